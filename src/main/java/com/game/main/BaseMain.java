/*
 * Game activity that hands payment work to one IPay, made by the subclass's getPay2 and
 * initialized in onCreate; the static pay, gameMain and callPayBack forward to it, and the other
 * static methods report results to the script side as calls evaluated through the engine bridge.
 */
package com.game.main;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public abstract class BaseMain extends Cocos2dxActivity {
    private static BaseMain main;
    private IPay pay;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The static forwarders reach the IPay through this field, so calling them before onCreate
        // throws NullPointerException.
        main = this;
        this.pay = getPay2();
        this.pay.init();
    }

    public abstract IPay getPay2();

    public void exitGame() {
        this.pay.exit(null);
    }

    public static void pay(int actionCode) {
        main.pay.action(actionCode, null);
    }

    public static void gameMain() {
        main.pay.gameMain();
    }

    public static void callPayBack(int result) {
        main.pay.callPayBack(result);
    }

    public static void payCallResult(int actionCode, boolean success) {
        Cocos2dxJavascriptJavaBridge.evalString("payCallResult(" + actionCode + "," + success + ")");
    }

    public static void payResultCall(int actionCode, boolean success, String msg) {
        Cocos2dxJavascriptJavaBridge.evalString("payResultCall(" + actionCode + "," + success + ",\"" + msg + "\")");
    }

    public static void payResultByLost(int actionCode) {
        Cocos2dxJavascriptJavaBridge.evalString("payResultByLost(" + actionCode + ")");
    }
}
