/*
 * getInstance creates a horizontal, indeterminate bar and adds it straight to the activity's decor
 * view. The bar is pinned to the top at full width and 4 dp tall, so it overlays the content
 * without changing any layout.
 */
package com.peltenor.view;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A thin indeterminate progress bar along the top of an activity's window.
 */
public class ButteryProgressBar extends ProgressBar {

    public ButteryProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(true);
    }

    public static ButteryProgressBar getInstance(Activity activity) {
        ButteryProgressBar progressBar = new ButteryProgressBar(activity);
        // Converts 4 dp to pixels, e.g. 8 px at density 2.0. The cast truncates any fraction.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                activity.getResources().getDisplayMetrics());
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        return progressBar;
    }
}
