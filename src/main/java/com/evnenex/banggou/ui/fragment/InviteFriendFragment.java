/*
 * Shows the user's invitation link and the list of invited friends. Both are loaded by two
 * independent requests started in initView, so either can finish first. A failed link request
 * leaves the link text as laid out and shows a toast. A failed friend request passes null to the
 * adapter, and the empty hint then follows the adapter's isEmpty.
 */
package com.evnenex.banggou.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.InviteFriendAdapter;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.Friend;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.util.AKView;

import java.util.List;

/**
 * 邀请好友：邀请链接、已邀请的好友
 */
public class InviteFriendFragment extends BaseFragment {

    private TextView mUrlTextView;
    private TextView mEmptyTextView;
    private InviteFriendAdapter mAdapter;

    @Override
    public int getContentResource() {
        return R.layout.fragment_invite_friend;
    }

    @Override
    protected void initView(View view) {
        mUrlTextView = (TextView) view.findViewById(R.id.tv_invite_friend_url);
        mEmptyTextView = (TextView) view.findViewById(R.id.tv_invite_friend_empty);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_invite_friend);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no data; the friend-list response fills it.
        mAdapter = new InviteFriendAdapter(getActivity(), null);
        recyclerView.setAdapter(mAdapter);

        String uid = AppContext.getInstance().getLoginUserId();
        CloudApi.getInvitationUrl(uid, new OKCallback<ResultData<String>>(getActivity()) {
            @Override
            public void onResponse(ResultData<String> response) {
                if (response.getCode() == 1) {
                    mUrlTextView.setText(response.getData());
                } else {
                    showToast("获取邀请链接失败");
                }
            }
        });
        CloudApi.getFriendList(uid, new OKCallback<ResultData<List<Friend>>>(getActivity()) {
            @Override
            public void onResponse(ResultData<List<Friend>> response) {
                // Any code other than 1 passes null in place of the list, and the empty hint's
                // visibility is set from mAdapter.isEmpty() right after.
                mAdapter.setData(response.getCode() == 1 ? response.getData() : null);
                AKView.setViewVisible(mEmptyTextView, mAdapter.isEmpty());
            }
        });
    }
}
