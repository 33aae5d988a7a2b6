/*
 * Base for the payment back end that BaseMain drives: subclasses implement the four abstract
 * hooks, parse prepares the shared server client, and exit does nothing unless overridden.
 */
package com.game.main;

import android.app.Activity;

import com.xy.httpreq.AdReqUtils;
import com.zl.properties.ICall;

public abstract class IPay {
    public interface ExitListener {
        void exit();
    }

    public abstract void init();

    public abstract void action(int actionCode, ICall iCall);

    public abstract void gameMain();

    public abstract void callPayBack(int result);

    public void parse(Activity activity) {
        AdReqUtils.getInstance().init(activity);
    }

    public void exit(ExitListener exitListener) {
    }
}
