/*
 * Base for the app's fragments. onCreateView inflates the layout the subclass names and binds
 * ButterKnife to it, then calls initData before initView so that views can be filled from
 * arguments already read. It also offers a toast helper that does nothing once the fragment is
 * detached, and a soft-keyboard watcher. The watcher keeps at most one global-layout listener
 * registered, and onDestroyView removes it along with the ButterKnife binding.
 */
package com.evnenex.banggou.ui.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.ButterKnife;

import com.evnenex.banggou.util.AKToast;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Root view and listener of the current keyboard watch, kept as a pair so removeInputListener
     * can unregister from the same ViewTreeObserver; both are null while no watch is active.
     */
    private View mInputRootView;
    private ViewTreeObserver.OnGlobalLayoutListener mInputListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentResource(), container, false);
        ButterKnife.bind(this, view);
        // Order matters: subclasses such as DeliveryInfoFragment read their arguments in initData
        // and use them in initView.
        initData();
        initView(view);
        return view;
    }

    /** 布局资源 */
    public abstract int getContentResource();

    protected abstract void initView(View view);

    protected void initData() {
    }

    public void showToast(String msg) {
        Activity activity = getActivity();
        if (activity != null) {
            AKToast.show(activity, msg);
        }
    }

    /**
     * 监听软键盘显示/隐藏：可见区域比根视图矮出屏幕 1/4 以上即视为键盘显示，状态变化时回调
     */
    public void setListener(final View rootView, final OnInputStatusChange listener) {
        // Drops any earlier watch first, so calling setListener twice leaves one listener
        // registered, not two.
        removeInputListener();
        mInputRootView = rootView;
        mInputListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so nothing is reported until the keyboard first appears; after that
            // only real flips reach the callback.
            private boolean mShown;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int rootHeight = rootView.getRootView().getHeight();
                // Compares the gap between the full root height and the visible frame with a
                // quarter of the screen height. On a 1920-pixel screen with a visible frame of
                // 1200, the gap of 720 exceeds 480, so the keyboard counts as shown.
                boolean shown = rootHeight - r.height() > rootView.getResources().getDisplayMetrics().heightPixels / 4;
                if (shown != mShown) {
                    mShown = shown;
                    listener.InputStatusChange(shown);
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(mInputListener);
    }

    @SuppressWarnings("deprecation")
    private void removeInputListener() {
        if (mInputRootView != null) {
            mInputRootView.getViewTreeObserver().removeGlobalOnLayoutListener(mInputListener);
            mInputRootView = null;
            mInputListener = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the keyboard watch while the root view still exists, so its callback cannot
        // fire for a destroyed layout.
        removeInputListener();
        ButterKnife.unbind(this);
    }
}
