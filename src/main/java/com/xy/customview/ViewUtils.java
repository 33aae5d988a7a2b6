/*
 * Overlays the configured audit text on an activity's content.
 */
package com.xy.customview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.play.sdk.Configure;

public class ViewUtils {
    public static void setAuditview(Activity activity) {
        String audit = Configure.getString(activity, "audit");
        // With no audit setting nothing is added.
        if (audit.equals("")) {
            return;
        }
        TextView textView = new TextView(activity);
        textView.setText(audit);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0x99000000);
        // Added over the content frame, sized to its text and pinned bottom-centre on a
        // translucent black backing.
        activity.addContentView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }
}
