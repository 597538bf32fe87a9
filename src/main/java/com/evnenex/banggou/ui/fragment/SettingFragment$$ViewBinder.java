/*
 * Binds the setting screen's views into a SettingFragment's fields and sends their clicks back to
 * it. bind looks up each view by id in source through the finder and casts it into the matching
 * field. For five views it attaches a DebouncingOnClickListener that calls the target's onClick or
 * toCleanCache. unbind clears the four fields, so after it the fragment finds them null.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnenex.banggou.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, rather than leaving the field null.
        View view = (View) finder.findRequiredView(source, R.id.tv_setting_version, "field \'mTvVersion\'");
        target.mTvVersion = (TextView) finder.castView(view, R.id.tv_setting_version, "field \'mTvVersion\'");
        View view1 = (View) finder.findRequiredView(source, R.id.tv_setting_cache, "field \'mTvCache\'");
        target.mTvCache = (TextView) finder.castView(view1, R.id.tv_setting_cache, "field \'mTvCache\'");
        View view2 = (View) finder.findRequiredView(source, R.id.btn_setting, "field \'mButton\' and method \'onClick\'");
        target.mButton = (Button) finder.castView(view2, R.id.btn_setting, "field \'mButton\'");
        // The debouncing listener ignores further clicks until the first one has been handled, so
        // a double tap does not run onClick twice.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view3 = (View) finder.findRequiredView(source, R.id.llPhone, "field \'mLlPhone\' and method \'onClick\'");
        target.mLlPhone = (LinearLayout) finder.castView(view3, R.id.llPhone, "field \'mLlPhone\'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These two views get no field: they are looked up only to attach the click handler, so
        // unbind has nothing to clear for them.
        View view4 = (View) finder.findRequiredView(source, R.id.tv_setting_problem, "method \'onClick\'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view5 = (View) finder.findRequiredView(source, R.id.tv_setting_user_detail, "method \'onClick\'");
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The clean-cache row calls toCleanCache instead of the shared onClick switch.
        View view6 = (View) finder.findRequiredView(source, R.id.ll_setting_clean_cache, "method \'toCleanCache\'");
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toCleanCache(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTvVersion = null;
        target.mTvCache = null;
        target.mButton = null;
        target.mLlPhone = null;
    }
}
