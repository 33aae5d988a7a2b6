package com.game.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.play.sdk.Configure;
import com.util.JsUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.pay.QueryOrderCallback;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.HttpReqUtils;
import com.xy.utils.AES;
import com.xy.utils.SpUtils;
import com.zl.properties.ICall;

import org.json.JSONObject;

public class MiPay extends IPay {
    private AlertDialog.Builder alertDialog;
    private Activity act;
    int intype = 0;
    int time = 0;
    private boolean isLogin = false;
    private boolean isGame = false;

    public MiPay(Activity activity) {
        this.act = activity;
    }

    @Override
    public void init() {
        super.parse(this.act);
        MiCommplatform.getInstance().onUserAgreed(this.act);
        try {
            JSONObject jSONObject = new JSONObject(Configure.getString(this.act, "initial"));
            this.intype = jSONObject.getInt("type");
            this.time = jSONObject.getInt("time");
        } catch (Exception unused) {
        }
        if (Configure.isOldUser(this.act)) {
            this.intype = 1;
        }
        if (this.intype == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MiPay.this.login();
                }
            }, this.time * 1000);
        }
    }

    public void login() {
        MiCommplatform.getInstance().miLogin(this.act, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int i, MiAccountInfo miAccountInfo) {
                MiPay.this.isLogin = false;
                if (i == -102 || i == -12) {
                    MiPay.this.setTips();
                } else if (i == 0) {
                    MiPay.this.isLogin = true;
                    SpUtils.put(MiPay.this.act, "isUserLogin", 1);
                    AdReqUtils.getInstance().getPlatform();
                    if (MiPay.this.isGame) {
                        String str = SpUtils.getStr(MiPay.this.act, "orderSn");
                        if (str != null && !str.equals("")) {
                            MiPay.this.setQueryOrder(str);
                        }
                    }
                }
            }
        });
    }

    private void setTips() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.act, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setCancelable(false);
        builder.setTitle("登录提示").setMessage("您没有登录成功，是否重新登录 ?").setNegativeButton(" 重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                MiPay.this.login();
            }
        }).setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                MiPay.this.act.finish();
                System.exit(0);
            }
        }).create().show();
    }

    @Override
    public void action(int i, ICall iCall) {
        if (!this.isLogin) {
            login();
            return;
        }
        String str = SpUtils.getStr(this.act, "orderSn");
        if (str != null && !str.equals("")) {
            setQueryOrder(str);
        } else {
            getGameGoodsID(i);
        }
    }

    @Override
    public void gameMain() {
        this.isGame = true;
        String str = SpUtils.getStr(this.act, "orderSn");
        if (this.isLogin && str != null && !str.equals("")) {
            setQueryOrder(str);
        }
    }

    @Override
    public void callPayBack(int i) {
        if (i == 1) {
            String str = SpUtils.getStr(this.act, "orderSn");
            if (str != null && !str.equals("")) {
                setReportOrder(str, true);
                setUpAppOrder(str, 4);
                SpUtils.put(this.act, "orderSn", "");
            }
        }
    }

    private void setPay(final int i, final String str, String str2) {
        int i2 = 0;
        try {
            JSONObject jSONObject = new JSONObject(str2);
            jSONObject.getString("name");
            jSONObject.getString("goodsDesc");
            i2 = jSONObject.getInt("price");
        } catch (Exception unused) {
        }
        SpUtils.put(this.act, "orderSn", str);
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(str);
        miBuyInfo.setCpUserInfo("cpUserInfo");
        int i3 = i2 / 100;
        if (i3 <= 0) {
            i3 = 1;
        }
        miBuyInfo.setAmount(i3);
        MiCommplatform.getInstance().miUniPay(this.act, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int i4) {
                if (i4 != -18006) {
                    if (i4 == -102) {
                        SpUtils.put(MiPay.this.act, "orderSn", "");
                        Toast.makeText(MiPay.this.act, "login fail", Toast.LENGTH_LONG).show();
                        return;
                    } else if (i4 != -12) {
                        if (i4 == 0) {
                            ((BaseMain) MiPay.this.act).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (JsUtil.islib() == 2) {
                                        BaseMain.payCallResult(i, true);
                                    } else {
                                        BaseMain.payResultCall(i, true, "支付成功");
                                    }
                                    MiPay.this.setUpAppOrder(str, 1);
                                }
                            });
                            return;
                        } else if (i4 != -18004 && i4 != -18003) {
                            return;
                        }
                    }
                }
                SpUtils.put(MiPay.this.act, "orderSn", "");
                Toast.makeText(MiPay.this.act, "支付失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setReportOrder(String str, boolean z) {
        MiReportOrder miReportOrder = new MiReportOrder();
        miReportOrder.setCpOrderId(str);
        miReportOrder.setDelivery(z);
        miReportOrder.setErrMsg(z ? "发货成功" : "发货失败");
        MiCommplatform.getInstance().miReportOrder(miReportOrder);
    }

    private void setQueryOrder(String str) {
        if (str == null || str.equals("")) {
            return;
        }
        MiCommplatform.getInstance().queryOrderStatus(str, new QueryOrderCallback() {
            @Override
            public void queryResult(String str2) {
                if (str2.equals("TRADE_SUCCESS")) {
                    if (MiPay.this.alertDialog == null) {
                        MiPay.this.alertDialog = new AlertDialog.Builder(MiPay.this.act).setTitle("提示").setMessage("您有一个订单付费成功，礼品未发放，点击领取礼品会自动发放！").setNegativeButton("领取礼品", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ((BaseMain) MiPay.this.act).runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BaseMain.payResultByLost(SpUtils.getInt(MiPay.this.act, "pay_actioncode"));
                                    }
                                });
                            }
                        }).setCancelable(false);
                    }
                    MiPay.this.alertDialog.create().show();
                    return;
                }
                SpUtils.put(MiPay.this.act, "orderSn", "");
            }

            @Override
            public void onError(int i) {
                SpUtils.put(MiPay.this.act, "orderSn", "");
            }
        });
    }

    private void getGameGoodsID(final int i) {
        AdReqUtils.getInstance().getGameGoodsID(i + "", new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String str) {
                Log.i("------------>查询商品成功", str + "");
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    if (jSONObject.getInt("code") == 200) {
                        MiPay.this.getGoodsSend(i, AES.decode(jSONObject.getString("data")));
                    }
                } catch (Exception unused) {
                }
            }

            @Override
            public void OnFailure(String str) {
                Log.i("------------>查询商品失败", str + "");
            }
        });
    }

    private void getGoodsSend(final int i, final String str) {
        AdReqUtils.getInstance().getGoodsSend(i + "", new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String str2) {
                Log.i("------------>创建订单成功", str2 + "");
                try {
                    SpUtils.put(MiPay.this.act, "pay_actioncode", i);
                    JSONObject jSONObject = new JSONObject(str2);
                    if (jSONObject.getInt("code") == 200) {
                        MiPay.this.setPay(i, new JSONObject(AES.decode(jSONObject.getString("data"))).getString("orderSn"), str);
                    }
                } catch (Exception unused) {
                }
            }

            @Override
            public void OnFailure(String str2) {
                Log.i("------------>创建订单失败", str2 + "");
            }
        });
    }

    private void setUpAppOrder(String str, int i) {
        AdReqUtils.getInstance().setUpAppOrder(str, i, new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String str2) {
                Log.i("------------>修改订单成功", str2 + "");
            }

            @Override
            public void OnFailure(String str2) {
                Log.i("------------>消耗失败", str2 + "");
            }
        });
    }

    @Override
    public void exit(final ExitListener exitListener) {
        super.exit(exitListener);
        try {
            MiCommplatform.getInstance().miAppExit(this.act, new OnExitListner() {
                @Override
                public void onExit(int i) {
                    if (i == 10001) {
                        if (exitListener == null) {
                            MiPay.this.act.finish();
                            return;
                        }
                        MiPay.this.act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                exitListener.exit();
                            }
                        });
                    }
                }
            });
        } catch (Exception unused) {
            Configure.exitAd(this.act, true);
        }
    }
}
