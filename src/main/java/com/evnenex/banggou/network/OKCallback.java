/*
 * Base request callback that ties a request's life to an optional Activity. When that Activity
 * implements ProgressController, a progress dialog is shown before the request runs, with the
 * given message or the default one, and hidden after it finishes. A failure is logged and, if the
 * Activity is still reachable, shown as a toast. The Activity is held weakly, so each hook first
 * checks that it can still be reached and otherwise does nothing. Subclasses add their own result
 * handling.
 */
package com.evnenex.banggou.network;

import android.app.Activity;
import android.util.Log;

import com.evnenex.banggou.interf.ProgressController;
import com.evnenex.banggou.util.AKLog;
import com.evnenex.banggou.util.AKToast;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

/**
 * okhttpfinal框架Callback
 */
public abstract class OKCallback<T> extends ResultCallback<T> {

    private static final String TAG = "OKCallback";

    /**
     * Held weakly so a pending request does not keep the Activity alive; the no-arg constructor
     * wraps null, so get() then returns null.
     */
    private WeakReference<Activity> mActivity;
    private String mDialogMsg;

    public OKCallback() {
        this(null);
    }

    public OKCallback(Activity activity) {
        this(activity, null);
    }

    public OKCallback(Activity activity, String msg) {
        mActivity = new WeakReference<>(activity);
        mDialogMsg = msg;

    }

    @Override
    public void onPreExecute(Request request) {
        // The parent hook runs first; the dialog step depends only on the Activity.
        super.onPreExecute(request);
        if (mActivity != null && mActivity.get() != null && mActivity.get() instanceof ProgressController) {
            // A null message picks the parameterless showProgress, which uses the controller's
            // default text.
            if (mDialogMsg == null) {
                ((ProgressController) mActivity.get()).showProgress();
            } else {
                ((ProgressController) mActivity.get()).showProgress(mDialogMsg);
            }
        }
    }

    @Override
    public void onAfterExecute() {
        super.onAfterExecute();
        // Hiding uses the same reachability check as showing, so an Activity gone mid-request is
        // simply skipped.
        if (mActivity != null && mActivity.get() != null && mActivity.get() instanceof ProgressController) {
            ((ProgressController) mActivity.get()).hideProgress();
        }
    }

    @Override
    public void onFailure(Request request, Exception e) {
        AKLog.e(TAG, "网络访问失败，Exception:" + e.toString());
        Log.d("DevTester", "网络访问失败，Exception:" + e.toString());
        // Logging always happens; the toast needs a live Activity as its context.
        if (mActivity != null && mActivity.get() != null) {
            AKToast.show(mActivity.get(), "网络访问失败,请重试 " + e.toString());
        }
    }

}
