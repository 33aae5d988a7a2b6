/*
 * Runs the Xiaomi login and purchase flow for the game and keeps at most one unfinished order,
 * whose id is stored as "orderSn" in SpUtils. init may schedule an automatic login, and a
 * successful login enables action. action either rechecks a stored order through setQueryOrder or
 * starts a purchase: getGameGoodsID fetches the goods, getGoodsSend creates the server order, and
 * setPay stores its orderSn and opens the SDK payment. The stored orderSn is cleared when a
 * payment fails, when a query returns any status other than TRADE_SUCCESS or an error, or after
 * callPayBack(1) reports delivery.
 */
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
    /**
     * Built only on the first TRADE_SUCCESS query and then reused, so later queries show a new
     * dialog from the same builder.
     */
    private AlertDialog.Builder alertDialog;
    private Activity act;
    /**
     * Startup mode read from the "initial" config. Only 0 schedules the automatic login in init,
     * and old users are forced to 1.
     */
    int intype = 0;
    /**
     * Seconds to wait before that automatic login; init multiplies it by 1000, so 3 waits 3000 ms.
     */
    int time = 0;
    /**
     * Every login callback first resets this to false, and only code 0 sets it back to true.
     */
    private boolean isLogin = false;
    /**
     * Set by gameMain, so that a later successful login also checks for an unfinished order.
     */
    private boolean isGame = false;

    public MiPay(Activity activity) {
        this.act = activity;
    }

    @Override
    public void init() {
        super.parse(this.act);
        MiCommplatform.getInstance().onUserAgreed(this.act);
        try {
            // If the config is missing or not valid JSON, the exception is swallowed and both
            // fields stay 0, which means a login with no delay.
            JSONObject initial = new JSONObject(Configure.getString(this.act, "initial"));
            this.intype = initial.getInt("type");
            this.time = initial.getInt("time");
        } catch (Exception unused) {
        }
        if (Configure.isOldUser(this.act)) {
            this.intype = 1;
        }
        if (this.intype == 0) {
            // The no-argument Handler binds to the calling thread's Looper, so init must run on a
            // thread that has one, such as the main thread.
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
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                MiPay.this.isLogin = false;
                // These two codes open the retry dialog. Any other nonzero code leaves the user
                // logged out without any message.
                if (code == -102 || code == -12) {
                    MiPay.this.setTips();
                } else if (code == 0) {
                    MiPay.this.isLogin = true;
                    SpUtils.put(MiPay.this.act, "isUserLogin", 1);
                    AdReqUtils.getInstance().getPlatform();
                    // Recovery of a stored order is attempted only after gameMain has run;
                    // otherwise gameMain does it itself once login has succeeded.
                    if (MiPay.this.isGame) {
                        String orderSn = SpUtils.getStr(MiPay.this.act, "orderSn");
                        if (orderSn != null && !orderSn.equals("")) {
                            MiPay.this.setQueryOrder(orderSn);
                        }
                    }
                }
            }
        });
    }

    private void setTips() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.act, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // The dialog cannot be dismissed, so the user must either retry the login or quit the
        // process.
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
    public void action(int actionCode, ICall iCall) {
        if (!this.isLogin) {
            // The purchase request is dropped rather than queued, so the caller must trigger
            // action again after the login succeeds.
            login();
            return;
        }
        String orderSn = SpUtils.getStr(this.act, "orderSn");
        // A stored orderSn means an earlier order is unresolved, so it is queried instead of
        // starting a second purchase.
        if (orderSn != null && !orderSn.equals("")) {
            setQueryOrder(orderSn);
        } else {
            getGameGoodsID(actionCode);
        }
    }

    @Override
    public void gameMain() {
        this.isGame = true;
        String orderSn = SpUtils.getStr(this.act, "orderSn");
        if (this.isLogin && orderSn != null && !orderSn.equals("")) {
            setQueryOrder(orderSn);
        }
    }

    @Override
    public void callPayBack(int result) {
        // Only result 1 completes the order: the delivery is reported to the SDK, the server order
        // gets status 4, and the stored id is cleared so the next action starts a new purchase.
        if (result == 1) {
            String orderSn = SpUtils.getStr(this.act, "orderSn");
            if (orderSn != null && !orderSn.equals("")) {
                setReportOrder(orderSn, true);
                setUpAppOrder(orderSn, 4);
                SpUtils.put(this.act, "orderSn", "");
            }
        }
    }

    private void setPay(final int actionCode, final String orderSn, String goods) {
        int price = 0;
        try {
            JSONObject json = new JSONObject(goods);
            // getString throws when a key is missing, which skips reading the price; goods without
            // either key are charged as if the price were 0.
            json.getString("name");
            json.getString("goodsDesc");
            price = json.getInt("price");
        } catch (Exception unused) {
        }
        // Stored before the SDK call so that an interrupted payment can still be found later by
        // setQueryOrder.
        SpUtils.put(this.act, "orderSn", orderSn);
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(orderSn);
        miBuyInfo.setCpUserInfo("cpUserInfo");
        // Integer division with a floor of 1: a price of 600 gives 6, 150 gives 1, and 50 or a
        // parse failure gives 0, which is raised to 1.
        int amount = price / 100;
        if (amount <= 0) {
            amount = 1;
        }
        miBuyInfo.setAmount(amount);
        MiCommplatform.getInstance().miUniPay(this.act, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                // Codes -18006, -12, -18004 and -18003 fall through to the shared failure block,
                // -102 clears the order with its own toast, 0 succeeds, and any other code returns
                // with the orderSn still stored.
                if (code != -18006) {
                    if (code == -102) {
                        SpUtils.put(MiPay.this.act, "orderSn", "");
                        Toast.makeText(MiPay.this.act, "login fail", Toast.LENGTH_LONG).show();
                        return;
                    } else if (code != -12) {
                        if (code == 0) {
                            ((BaseMain) MiPay.this.act).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (JsUtil.islib() == 2) {
                                        BaseMain.payCallResult(actionCode, true);
                                    } else {
                                        BaseMain.payResultCall(actionCode, true, "支付成功");
                                    }
                                    MiPay.this.setUpAppOrder(orderSn, 1);
                                }
                            });
                            return;
                        } else if (code != -18004 && code != -18003) {
                            return;
                        }
                    }
                }
                // The shared failure path drops the stored order so the next action can start a
                // fresh purchase.
                SpUtils.put(MiPay.this.act, "orderSn", "");
                Toast.makeText(MiPay.this.act, "支付失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setReportOrder(String orderSn, boolean delivered) {
        MiReportOrder miReportOrder = new MiReportOrder();
        miReportOrder.setCpOrderId(orderSn);
        miReportOrder.setDelivery(delivered);
        miReportOrder.setErrMsg(delivered ? "发货成功" : "发货失败");
        MiCommplatform.getInstance().miReportOrder(miReportOrder);
    }

    private void setQueryOrder(String orderSn) {
        if (orderSn == null || orderSn.equals("")) {
            return;
        }
        MiCommplatform.getInstance().queryOrderStatus(orderSn, new QueryOrderCallback() {
            @Override
            public void queryResult(String status) {
                // On a paid order the orderSn is kept, so the order stays pending until delivery
                // is confirmed through callPayBack.
                if (status.equals("TRADE_SUCCESS")) {
                    if (MiPay.this.alertDialog == null) {
                        MiPay.this.alertDialog = new AlertDialog.Builder(MiPay.this.act).setTitle("提示").setMessage("您有一个订单付费成功，礼品未发放，点击领取礼品会自动发放！").setNegativeButton("领取礼品", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ((BaseMain) MiPay.this.act).runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Uses the action code saved by getGoodsSend, so delivery
                                        // goes to the last purchase that was started, not
                                        // necessarily the one this order belongs to.
                                        BaseMain.payResultByLost(SpUtils.getInt(MiPay.this.act, "pay_actioncode"));
                                    }
                                });
                            }
                        }).setCancelable(false);
                    }
                    MiPay.this.alertDialog.create().show();
                    return;
                }
                // Any other status means no payment to deliver, so the stored order is dropped;
                // onError does the same.
                SpUtils.put(MiPay.this.act, "orderSn", "");
            }

            @Override
            public void onError(int code) {
                SpUtils.put(MiPay.this.act, "orderSn", "");
            }
        });
    }

    private void getGameGoodsID(final int actionCode) {
        AdReqUtils.getInstance().getGameGoodsID(actionCode + "", new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("------------>查询商品成功", response + "");
                try {
                    JSONObject json = new JSONObject(response);
                    // Only code 200 goes on to order creation with the AES-decoded goods JSON.
                    // Other codes and any parse or decode exception end the purchase with no
                    // message to the user.
                    if (json.getInt("code") == 200) {
                        MiPay.this.getGoodsSend(actionCode, AES.decode(json.getString("data")));
                    }
                } catch (Exception unused) {
                }
            }

            @Override
            public void OnFailure(String error) {
                Log.i("------------>查询商品失败", error + "");
            }
        });
    }

    private void getGoodsSend(final int actionCode, final String goods) {
        AdReqUtils.getInstance().getGoodsSend(actionCode + "", new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("------------>创建订单成功", response + "");
                try {
                    // Saved before the response is checked, so it is updated even when order
                    // creation fails.
                    SpUtils.put(MiPay.this.act, "pay_actioncode", actionCode);
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("code") == 200) {
                        // The decoded data must hold an "orderSn" key; if it does not, the
                        // exception is swallowed and no payment starts.
                        MiPay.this.setPay(actionCode, new JSONObject(AES.decode(json.getString("data"))).getString("orderSn"), goods);
                    }
                } catch (Exception unused) {
                }
            }

            @Override
            public void OnFailure(String error) {
                Log.i("------------>创建订单失败", error + "");
            }
        });
    }

    /**
     * Reports the order state to the server: status 1 after a successful SDK payment and 4 from
     * callPayBack. The outcome is only logged.
     */
    private void setUpAppOrder(String orderSn, int status) {
        AdReqUtils.getInstance().setUpAppOrder(orderSn, status, new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("------------>修改订单成功", response + "");
            }

            @Override
            public void OnFailure(String error) {
                Log.i("------------>消耗失败", error + "");
            }
        });
    }

    @Override
    public void exit(final ExitListener exitListener) {
        super.exit(exitListener);
        try {
            MiCommplatform.getInstance().miAppExit(this.act, new OnExitListner() {
                @Override
                public void onExit(int code) {
                    // Only code 10001 acts: the activity finishes when there is no listener, and
                    // otherwise the listener runs on the UI thread.
                    if (code == 10001) {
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
            // If the SDK exit call throws, the exit is handed to Configure.exitAd instead.
            Configure.exitAd(this.act, true);
        }
    }
}
