// Stand-in for the Xiaomi game center SDK.
package com.xiaomi.gamecenter.sdk.entry;

public class MiReportOrder {
    public String cpOrderId;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setDelivery(boolean delivery) {
    }

    public void setErrMsg(String errMsg) {
    }
}
