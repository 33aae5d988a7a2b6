// Stand-in for the Xiaomi game center SDK.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.pay.QueryOrderCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Login and pay show no screens and charge nothing here; results come only from the agreed and
 * paid flags, unlike the SDK, which runs its own sign-in and payment flows.
 */
public class MiCommplatform {
    private static MiCommplatform instance;
    private boolean agreed;
    private boolean paid;
    private final Set<String> paidOrders = new HashSet<>();
    public final List<MiReportOrder> reports = new ArrayList<>();

    public static MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        this.agreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        boolean ok = this.agreed;
        post(() -> listener.finishLoginProcess(ok ? 0 : -102, ok ? new MiAccountInfo() : null));
    }

    public void miUniPay(Activity activity, MiBuyInfo miBuyInfo, OnPayProcessListener listener) {
        boolean ok = this.paid && this.paidOrders.add(miBuyInfo.cpOrderId);
        post(() -> listener.finishPayProcess(ok ? 0 : -18003));
    }

    public void queryOrderStatus(String cpOrderId, QueryOrderCallback callback) {
        String status = this.paidOrders.contains(cpOrderId) ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY";
        post(() -> callback.queryResult(status));
    }

    public void miReportOrder(MiReportOrder miReportOrder) {
        this.reports.add(miReportOrder);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        post(() -> listener.onExit(10001));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
