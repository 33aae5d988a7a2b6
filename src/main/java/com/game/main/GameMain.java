/*
 * Sets up the game's full-screen activity, attaches the floating and audit views, reports an
 * activity event and uses MiPay as its payment handler. The back key calls exitGame instead of the
 * default handling. When JsUtil.islib() returns 1, any configuration change relaunches the app
 * through restart.
 */
package com.game.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.util.JsUtil;
import com.xy.customview.ViewUtils;
import com.xy.floatview.FloatUtils;
import com.xy.httpreq.Action;
import com.xy.httpreq.AdReqUtils;

public class GameMain extends BaseMain {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().getDecorView().setSystemUiVisibility(5894);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The SDK check keeps this cutout field, which exists only from API 28, from being
            // touched on older devices; it lets content fill the short-edge cutout areas.
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        FloatUtils.addFloat(this);
        ViewUtils.setAuditview(this);
        AdReqUtils.getInstance().setEventsOther(Action.activity, Action.gamemain);
    }

    @Override
    public IPay getPay2() {
        return new MiPay(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitGame();
            // Returning false after exitGame keeps the default back handling from finishing the
            // activity directly.
            return false;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (JsUtil.islib() == 1) {
            // Relaunches instead of adapting to the new configuration, only in this islib mode.
            restart();
        }
    }

    public void restart() {
        finish();
        try {
            // If the package has no launch intent, nothing is started, but the process is still
            // killed below.
            Intent launchIntentForPackage = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            if (launchIntentForPackage != null) {
                launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(launchIntentForPackage);
            }
            // Killing the current process after queuing the launch intent keeps no in-memory state
            // from this process in the relaunched app; any exception is swallowed, leaving the
            // activity finished.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception unused) {
        }
    }
}
