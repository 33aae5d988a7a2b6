package com.xy.floatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class FloatUtils {
    public static void addFloat(Activity activity) {
        // The float's art is missing: a plain orange square stands in for it.
        View view = new View(activity);
        view.setBackgroundColor(0xFFFF8C00);
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        activity.addContentView(view, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
    }
}
