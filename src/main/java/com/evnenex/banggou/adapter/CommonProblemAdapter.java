/*
 * Backs an expandable FAQ list in which each group is a question title and has exactly one child
 * holding the answer text. Group rows are numbered from 1 and reuse a cached TextView stored in
 * the view's tag. Child rows cannot be selected. lastGroupExpandPosition is only stored and
 * returned here, for callers that track which group was expanded last.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.CommentProblem;

import java.util.List;

public class CommonProblemAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<CommentProblem> mGroupList;
    /**
     * -1 means no group recorded; the adapter itself never changes it.
     */
    private int lastGroupExpandPosition = -1;

    public CommonProblemAdapter(Context context, List<CommentProblem> groupList) {
        this.mContext = context;
        this.mGroupList = groupList;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group: the answer text.
        return 1;
    }

    @Override
    public String getGroup(int groupPosition) {
        return mGroupList.get(groupPosition).getTitle();
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return mGroupList.get(groupPosition).getText();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so ids change if the list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getGroupView(convertView, groupPosition, mGroupList.get(groupPosition).getTitle(), isExpanded);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return getChildView(convertView, mGroupList.get(groupPosition).getText());
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private View getGroupView(View convertView, int position, String text, boolean isExpanded) {
        if (convertView == null) {
            // The TextView is found once and kept as the tag, so reused views skip findViewById.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_common_problem_group, null, false);
            TextView textView = (TextView) convertView.findViewById(R.id.tv_common_problem_expended);
            convertView.setTag(textView);
        }
        ((TextView)convertView.getTag()).setText((position + 1) +"、" + text);
        return convertView;
    }

    private View getChildView(View convertView, String text) {
        if (convertView == null) {
            // The child layout's root is cast to TextView below, so item_common_problem_child must
            // have a TextView as its root.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_common_problem_child, null, false);
        }
        ((TextView) convertView).setText(text);
        return convertView;
    }

    public int getLastGroupExpandPosition() {
        return lastGroupExpandPosition;
    }

    public void setLastGroupExpandPosition(int lastGroupExpandPosition) {
        // The adapter only stores the value; the caller sets it, for example when a group expands.
        this.lastGroupExpandPosition = lastGroupExpandPosition;
    }
}
