/*
 * Lists the signed-in user's share entries in two containers: items not yet shared and shares
 * already published. On each resume it checks the login state, reads the UserInfo passed in the
 * arguments, and starts two independent CloudApi requests. Each successful response builds a fresh
 * adapter and sets it on its layout, so either list may appear first. Tapping an unshared item
 * opens the share editor; tapping a published one opens its detail.
 */
package com.evnenex.banggou.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.adapter.ShareAdapter;
import com.evnenex.banggou.adapter.UnshareAdapter;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.bean.Share;
import com.evnenex.banggou.bean.UserInfo;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.widget.AdapterLinearLayout;

import java.util.List;

/**
 * 获奖后晒单
 *
 */
public class MyShareFragment extends BaseFragment {

    /**
     * Key under which callers must put a serializable UserInfo in the arguments; onResume throws
     * without it.
     */
    public static String BUNDLE_KEY_USER_INFO = "BUNDLE_KEY_USER_INFO";
    @Bind(R.id.all_unshare_layout)
    AdapterLinearLayout mAllUnshareLayout;
    @Bind(R.id.all_share_layout)
    AdapterLinearLayout mAllShareLayout;

    private UnshareAdapter mUnshareAdapter;
    private ShareAdapter mShareAdapter;
    private String mUserId;
    private UserInfo mUserInfo;

    @Override
    public int getContentResource() {
        return R.layout.fragment_my_share;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();

        if (!AppContext.getInstance().isLogin()) {
            showToast("请先登录");
        } else {

            Bundle args = getArguments();
            // An absent Bundle or entry throws IllegalArgumentException on every resume while
            // logged in, instead of showing empty lists.
            if (args == null || (mUserInfo = (UserInfo) args.getSerializable(BUNDLE_KEY_USER_INFO)) == null)
                throw new IllegalArgumentException("argument is null in MyShareFragment");
            // Both requests use the session's user id rather than the id inside the passed
            // UserInfo.
            mUserId = AppContext.getInstance().getLoginUserId();

            CloudApi.getUnshareList(mUserId, new OKCallback<ResultData<List<Share>>>() {
                @Override
                public void onResponse(ResultData<List<Share>> response) {

                    if (response.getCode() == 1) {
                        setupUnshare(response.getData());
                    }
                }
            });


            // The arguments 0 and Integer.MAX_VALUE set no upper bound on how many shares this
            // single call requests.
            CloudApi.getMyShareList(mUserId, 0, Integer.MAX_VALUE,
                    new OKCallback<ResultData<List<Share>>>(getActivity()) {
                        @Override
                        public void onResponse(ResultData<List<Share>> response) {

                            if (response.getCode() == 1) {

                                setupShare(response.getData());
                            }
                        }
                    });

        }
    }

    private void setupUnshare(List<Share> data) {

        // A new adapter is built on every successful response, replacing the one from the previous
        // resume.
        mUnshareAdapter = new UnshareAdapter(getActivity(), data);
        mUnshareAdapter.setPublishShareListener(new UnshareAdapter.toPublishShareListener() {
            @Override
            public void toPublish(Share item) {
                UIHelper.showShareOrderEdit(getActivity(), item);
            }
        });
        mAllUnshareLayout.setAdapter(mUnshareAdapter);
    }

    private void setupShare(List<Share> list) {

        mShareAdapter = new ShareAdapter(getActivity(), list, mUserInfo);
        mShareAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, long id) {

                Share item = mShareAdapter.getItem(position);
                // The tapped Share is given the profile's name before the detail screen opens,
                // which changes the item held by the adapter.
                item.setUname(mUserInfo.getName());

                UIHelper.showShareDetail(getActivity(), item);
            }
        });
        mAllShareLayout.setAdapter(mShareAdapter);
    }


}
