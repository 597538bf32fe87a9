/*
 * Lets a class, such as an Activity, show a progress dialog with a default, resource or text
 * message, and hide it again.
 */
package com.evnenex.banggou.interf;

import android.app.ProgressDialog;
import android.support.annotation.StringRes;

/**
 * 实现ProgressController接口可以快速显示进度dialog
 */
public interface ProgressController {

    public ProgressDialog showProgress();

    public ProgressDialog showProgress(@StringRes int resid);

    public ProgressDialog showProgress(CharSequence message);

    public void hideProgress();

}
