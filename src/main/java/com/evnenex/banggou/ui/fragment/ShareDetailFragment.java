/*
 * Shows one share post in detail. initData takes the Share passed in the arguments and requests
 * its detail from CloudApi by share id. On response, setupShareDetail copies title, user, time,
 * product, text, times, code and reach time into the bound text views and feeds the images to a
 * SharePhotoAdapter. OnClick reuses the stored share to open the product page, and only for a
 * logged-in user.
 */
package com.evnenex.banggou.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.SharePhotoAdapter;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.bean.Share;
import com.evnenex.banggou.bean.ShareDetail;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.util.AKLog;
import com.evnenex.banggou.widget.AdapterLinearLayout;

/**
 * 晒单详情页
 */
public class ShareDetailFragment extends BaseFragment {

    /**
     * Key under which callers put a Serializable Share; initData throws when it is missing.
     */
    public static final String BUNDLE_KEY_SHARE = "BUNDLE_KEY_SHARE";

    @Bind(R.id.ll_share_detail)
    AdapterLinearLayout mAdapterLayout;
    @Bind(R.id.tv_share_detail_comment_title)
    TextView mTvCommentTitle;
    @Bind(R.id.tv_item_share_user)
    TextView mTvUser;
    @Bind(R.id.tv_item_share_time)
    TextView mTvTime;
    @Bind(R.id.tv_item_share_comment)
    TextView mTvComment;
    @Bind(R.id.tv_item_share_product)
    TextView mTvProduct;
    @Bind(R.id.tv_item_share_product_times)
    TextView mTvTimes;
    @Bind(R.id.tv_item_share_lucky_num)
    TextView mLuckyNum;
    @Bind(R.id.tv_item_share_announcement_time)
    TextView mAnnouncementTime;

    private Share share;

    @Override
    public int getContentResource() {
        return R.layout.fragment_share_detail;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // The assignment inside the condition stores share; a missing bundle or a missing entry
        // throws IllegalArgumentException before any request is made.
        if (bundle == null || ((share = (Share) bundle.getSerializable(BUNDLE_KEY_SHARE)) == null)) {
            throw new IllegalArgumentException("argument is null in ShareDetailFragment");
        }

        AKLog.d("xxxxx", "share: " + share);
        // The response may carry null data, in which case a reload toast is shown and the views
        // keep whatever text they had.
        CloudApi.getShareDetail(share.getShareId(), new OKCallback<ResultData<ShareDetail>>(getActivity()) {
            @Override
            public void onResponse(ResultData<ShareDetail> response) {
                ShareDetail shareDetail = response.getData();
                if (shareDetail != null) {
                    setupShareDetail(shareDetail);
                } else {
                    showToast("请重新加载");
                }
            }
        });
    }

    /**
     * Empty because the views are filled only when the detail response arrives.
     */
    @Override
    protected void initView(View view) {
    }

    private void setupShareDetail(ShareDetail shareDetail) {
        mTvCommentTitle.setText(shareDetail.getTitle());
        mTvUser.setText(shareDetail.getUname());
        mTvTime.setText(shareDetail.getTime());
        mTvProduct.setText(shareDetail.getGname());
        mTvComment.setText(shareDetail.getContent());
        mTvTimes.setText(shareDetail.getTimes());
        mLuckyNum.setText(shareDetail.getCode());
        mAnnouncementTime.setText(shareDetail.getReachtime());

        SharePhotoAdapter adapter = new SharePhotoAdapter(getActivity(), shareDetail.getImg());
        adapter.setMode(SharePhotoAdapter.MODE_NORMAL);
        mAdapterLayout.setAdapter(adapter);
    }

    @OnClick({R.id.tv_item_share_user, R.id.tv_item_share_product})
    public void OnClick(View v){
        // Both clickable views first require a login, then a stored share.
        if (!AppContext.getInstance().isLogin()){
            showToast("请先登录");
            return;
        }

        if (share == null) {
            showToast("数据错误");
            return;
        }

        // Only the product view has an action here, opening its detail with the share's product id
        // and times.
        switch (v.getId()) {
            case R.id.tv_item_share_product:
                UIHelper.showProductDetail(getActivity(), share.getProductId(), share.getTimes());
                break;
        }
    }

}
