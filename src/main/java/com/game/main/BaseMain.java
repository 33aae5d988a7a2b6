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
        main = this;
        this.pay = getPay2();
        this.pay.init();
    }

    public abstract IPay getPay2();

    public void exitGame() {
        this.pay.exit(null);
    }

    public static void pay(int i) {
        main.pay.action(i, null);
    }

    public static void gameMain() {
        main.pay.gameMain();
    }

    public static void callPayBack(int i) {
        main.pay.callPayBack(i);
    }

    public static void payCallResult(int i, boolean z) {
        Cocos2dxJavascriptJavaBridge.evalString("payCallResult(" + i + "," + z + ")");
    }

    public static void payResultCall(int i, boolean z, String str) {
        Cocos2dxJavascriptJavaBridge.evalString("payResultCall(" + i + "," + z + ",\"" + str + "\")");
    }

    public static void payResultByLost(int i) {
        Cocos2dxJavascriptJavaBridge.evalString("payResultByLost(" + i + ")");
    }
}
