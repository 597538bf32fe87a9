/*
 * Binds the share-detail layout's nine views into a ShareDetailFragment's fields and wires clicks
 * on the user and product text views to the target's OnClick. Each view is fetched by id from
 * source as a required view and cast to its field type: AdapterLinearLayout for the photo list and
 * TextView for the rest. unbind nulls the same nine fields, so code that reaches the fragment
 * after unbind finds them null.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnenex.banggou.R;
import com.evnenex.banggou.widget.AdapterLinearLayout;

public class ShareDetailFragment$$ViewBinder<T extends ShareDetailFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.ll_share_detail, "field \'mAdapterLayout\'");
        target.mAdapterLayout = (AdapterLinearLayout) finder.castView(view, R.id.ll_share_detail, "field \'mAdapterLayout\'");
        View view1 = (View) finder.findRequiredView(source, R.id.tv_share_detail_comment_title, "field \'mTvCommentTitle\'");
        target.mTvCommentTitle = (TextView) finder.castView(view1, R.id.tv_share_detail_comment_title, "field \'mTvCommentTitle\'");
        // The user view is both stored and clickable, so its description names the field and the
        // method for the error a missing id produces.
        View view2 = (View) finder.findRequiredView(source, R.id.tv_item_share_user, "field \'mTvUser\' and method \'OnClick\'");
        target.mTvUser = (TextView) finder.castView(view2, R.id.tv_item_share_user, "field \'mTvUser\'");
        // Both listeners call the same OnClick, which tells the two views apart by id.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // The remaining views only display text and get no listener.
        View view3 = (View) finder.findRequiredView(source, R.id.tv_item_share_time, "field \'mTvTime\'");
        target.mTvTime = (TextView) finder.castView(view3, R.id.tv_item_share_time, "field \'mTvTime\'");
        View view4 = (View) finder.findRequiredView(source, R.id.tv_item_share_comment, "field \'mTvComment\'");
        target.mTvComment = (TextView) finder.castView(view4, R.id.tv_item_share_comment, "field \'mTvComment\'");
        View view5 = (View) finder.findRequiredView(source, R.id.tv_item_share_product, "field \'mTvProduct\' and method \'OnClick\'");
        target.mTvProduct = (TextView) finder.castView(view5, R.id.tv_item_share_product, "field \'mTvProduct\'");
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        View view6 = (View) finder.findRequiredView(source, R.id.tv_item_share_product_times, "field \'mTvTimes\'");
        target.mTvTimes = (TextView) finder.castView(view6, R.id.tv_item_share_product_times, "field \'mTvTimes\'");
        View view7 = (View) finder.findRequiredView(source, R.id.tv_item_share_lucky_num, "field \'mLuckyNum\'");
        target.mLuckyNum = (TextView) finder.castView(view7, R.id.tv_item_share_lucky_num, "field \'mLuckyNum\'");
        View view8 = (View) finder.findRequiredView(source, R.id.tv_item_share_announcement_time, "field \'mAnnouncementTime\'");
        target.mAnnouncementTime = (TextView) finder.castView(view8, R.id.tv_item_share_announcement_time, "field \'mAnnouncementTime\'");
    }

    @Override
    public void unbind(T target) {
        target.mAdapterLayout = null;
        target.mTvCommentTitle = null;
        target.mTvUser = null;
        target.mTvTime = null;
        target.mTvComment = null;
        target.mTvProduct = null;
        target.mTvTimes = null;
        target.mLuckyNum = null;
        target.mAnnouncementTime = null;
    }
}
