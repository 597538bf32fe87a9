/*
 * Shows frequently asked questions as an expandable list in which only one group is open at a
 * time. initData requests the list from the cloud API. When the response code is 1, it stores the
 * data and calls initGroupList, which builds the adapter and the expand listener. The adapter
 * keeps the last expanded position, and the listener reads and updates it to collapse the previous
 * group.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Bind;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.CommonProblemAdapter;
import com.evnenex.banggou.bean.CommentProblem;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.network.OKCallback;

import java.util.List;

/**
 * 常见问题Fragment
 */
public class CommonProblemFragment extends BaseFragment {

    private List<CommentProblem> mGroupList;
    private CommonProblemAdapter mAdapter;

    @Bind(R.id.elv_common_problem)
    ExpandableListView mExpandableListView;

    @Override
    public int getContentResource() {
        return R.layout.fragment_common_problem;
    }

    @Override
    protected void initView(View view) {
        
    }

    @Override
    protected void initData() {
        super.initData();
        CloudApi.getCommentProblem(new OKCallback<ResultData<List<CommentProblem>>>(getActivity()) {
            @Override
            public void onResponse(ResultData<List<CommentProblem>> response) {
                // Any other code leaves the list without an adapter, so nothing is shown.
                if (response.getCode() == 1) {
                    mGroupList = response.getData();
                    initGroupList();
                }
            }
        });
    }

    /** 初始化组 */
    private void initGroupList() {
        
        // Each successful response builds a fresh adapter from the stored list.
        mAdapter = new CommonProblemAdapter(getActivity(), mGroupList);
        mExpandableListView.setAdapter(mAdapter);

        //二级列表只允许展开一个，其他自动合并
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Example: with group 2 open, expanding group 5 collapses 2 and records 5.
                // Re-expanding the recorded group, or a negative stored position, skips the
                // collapse.
                int position = mAdapter.getLastGroupExpandPosition();
                if (position >= 0 && position != groupPosition) {
                    mExpandableListView.collapseGroup(position);
                }
                mAdapter.setLastGroupExpandPosition(groupPosition);
            }

        });
        
    }

}
