package com.evnenex.banggou.util;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * View 工具
 */
public class AKView {

    /**
     * Installs the toolbar as action bar only once per activity, so later calls just change the
     * title and keep options such as home-as-up. A titleRes of 0 leaves the title unchanged.
     * The title is set as the activity's title, so a screen's later Activity.setTitle still shows.
     */
    public static void setToolbar(AppCompatActivity activity, int toolbarId, int titleRes) {
        if (activity == null) {
            return;
        }
        if (activity.getSupportActionBar() == null) {
            Toolbar toolbar = (Toolbar) activity.findViewById(toolbarId);
            if (toolbar == null) {
                return;
            }
            activity.setSupportActionBar(toolbar);
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null && titleRes != 0) {
            activity.setTitle(titleRes);
        }
    }

    public static void updateLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }

    public static void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static String getText(TextView textView) {
        return textView.getText().toString().trim();
    }
}
