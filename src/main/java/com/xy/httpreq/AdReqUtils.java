/*
 * Singleton client for the game's server: init stores the application context and the configured
 * base url, and every request method appends a path and query to that url and hands it to
 * HttpReqUtils; getPlatform saves the decrypted settings that Configure.getString reads first.
 */
package com.xy.httpreq;

import android.content.Context;

import com.play.sdk.Configure;
import com.xy.utils.AES;
import com.xy.utils.SpUtils;

import org.json.JSONObject;

public class AdReqUtils {
    private static AdReqUtils instance;
    private Context context;
    private String url;

    public static AdReqUtils getInstance() {
        if (instance == null) {
            instance = new AdReqUtils();
        }
        return instance;
    }

    /**
     * Must run before any request, since each one builds on url.
     */
    public void init(Context context) {
        // The application context is kept so the singleton holds no activity.
        this.context = context.getApplicationContext();
        this.url = Configure.getString(context, "url");
    }

    public void setEventsOther(Action type, Action name) {
        // No callback is passed, so the reply is ignored.
        HttpReqUtils.get(this.url + "events?type=" + type + "&name=" + name, null);
    }

    public void getPlatform() {
        HttpReqUtils.get(this.url + "platform", new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Only code 200 stores data; other codes, bad JSON or failed decryption change
                    // nothing.
                    if (json.getInt("code") == 200) {
                        SpUtils.put(AdReqUtils.this.context, "platform", AES.decode(json.getString("data")));
                    }
                } catch (Exception unused) {
                }
            }

            @Override
            public void OnFailure(String error) {
            }
        });
    }

    public void getGameGoodsID(String id, HttpReqUtils.HttpCallBack httpCallBack) {
        HttpReqUtils.get(this.url + "goods?id=" + id, httpCallBack);
    }

    public void getGoodsSend(String id, HttpReqUtils.HttpCallBack httpCallBack) {
        HttpReqUtils.get(this.url + "order?id=" + id, httpCallBack);
    }

    public void setUpAppOrder(String orderSn, int status, HttpReqUtils.HttpCallBack httpCallBack) {
        HttpReqUtils.get(this.url + "status?orderSn=" + orderSn + "&status=" + status, httpCallBack);
    }
}
