/*
 * Binds the views of the product detail fragment's layout to the fragment's fields and wires its
 * click targets, implementing ButterKnife's ViewBinder contract for any subclass of
 * ProductDetailFragment. bind looks up each id in source and stores the view in target. Typed
 * fields are cast first, while the five include panels stay plain Views. Seven further ids get
 * debounced click listeners, and every one of them forwards to target.onClick. unbind nulls the
 * nine view fields, which the fragment's late network callbacks rely on to tell that the views are
 * gone.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.evnenex.banggou.R;
import com.evnenex.banggou.widget.AdapterLinearLayout;
import com.evnenex.banggou.widget.CirclePageIndicator;

public class ProductDetailFragment$$ViewBinder<T extends ProductDetailFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One View local is reused for every lookup. Each findRequiredView throws when the id is
        // absent from source, and the quoted string names the field or method in that error
        // message.
        View view;
        view = (View) finder.findRequiredView(source,
                R.id.ll_product_detail_record, "field 'mAdapterLayout'");
        // castView performs the typed cast so that a layout whose view has the wrong class fails
        // here, naming the field, rather than later in the fragment.
        target.mAdapterLayout = (AdapterLinearLayout) finder.castView(view,
                R.id.ll_product_detail_record, "field 'mAdapterLayout'");
        view = (View) finder.findRequiredView(source,
                R.id.include_announced_product, "field 'mAnnouncedView'");
        // The include panels and bars are kept as plain View because the fragment looks up their
        // children itself with findViewById.
        target.mAnnouncedView = view;
        view = (View) finder.findRequiredView(source,
                R.id.include_announcing_product, "field 'mAnnouncingView'");
        target.mAnnouncingView = view;
        view = (View) finder.findRequiredView(source,
                R.id.include_unannounce_product, "field 'mUnannouncedView'");
        target.mUnannouncedView = view;
        view = (View) finder.findRequiredView(source,
                R.id.include_announce_bar, "field 'mAnnounceBar'");
        target.mAnnounceBar = view;
        view = (View) finder.findRequiredView(source,
                R.id.include_unannounce_bar, "field 'mUnannounceBar'");
        target.mUnannounceBar = view;
        view = (View) finder.findRequiredView(source,
                R.id.vp_indiana, "field 'mViewPager'");
        target.mViewPager = (AutoScrollViewPager) finder.castView(view,
                R.id.vp_indiana, "field 'mViewPager'");
        view = (View) finder.findRequiredView(source,
                R.id.cpi_indiana, "field 'mPageIndicator'");
        target.mPageIndicator = (CirclePageIndicator) finder.castView(view,
                R.id.cpi_indiana, "field 'mPageIndicator'");
        view = (View) finder.findRequiredView(source,
                R.id.iv_tenyuan, "field 'mIvTenYuan'");
        target.mIvTenYuan = (ImageView) finder.castView(view,
                R.id.iv_tenyuan, "field 'mIvTenYuan'");
        view = (View) finder.findRequiredView(source,
                R.id.ll_product_detail_more, "method 'onClick'");
        // DebouncingOnClickListener filters rapid repeat clicks. Each of the seven listeners
        // passes the clicked view to target.onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view =
                (View) finder.findRequiredView(source, R.id.tv_product_detail_record,
                        "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view =
                (View) finder.findRequiredView(source, R.id.iv_announced_product_user,
                        "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view =
                (View) finder.findRequiredView(source, R.id.tv_product_detail_share,
                        "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view =
                (View) finder.findRequiredView(source, R.id.tv_product_detail_past,
                        "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view =
                (View) finder.findRequiredView(source, R.id.tv_announced_product_check_all,
                        "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view =
                (View) finder.findRequiredView(source,
                        R.id.tv_announcing_product_participation_check_all, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the nine fields are cleared and the click listeners stay on the views; the fragment
     * checks mAdapterLayout and mViewPager for null to drop responses that arrive after this.
     */
    @Override
    public void unbind(T target) {
        target.mAdapterLayout = null;
        target.mAnnouncedView = null;
        target.mAnnouncingView = null;
        target.mUnannouncedView = null;
        target.mAnnounceBar = null;
        target.mUnannounceBar = null;
        target.mViewPager = null;
        target.mPageIndicator = null;
        target.mIvTenYuan = null;
    }
}
