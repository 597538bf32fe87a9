/*
 * Lists recommended friends, one row each, filling avatar, name, id, join count and register time
 * from the Friend bean. The avatar comes from the friend's own avatar value or the bundled user
 * icon.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.Friend;
import com.evnenex.banggou.bean.RecyclerHolder;
import com.evnenex.banggou.network.ImageLoader;

import java.util.List;

/**
 * 邀请好友的好友推荐列表
 */
public class InviteFriendAdapter extends BaseRecyclerAdapter<Friend> {

    public InviteFriendAdapter(Context context, List<Friend> data) {
        super(context, data);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_invite_friend;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, Friend data) {
        // Both branches load into the image view, so every bind requests a new image for a reused
        // row.
        if (data.hasAvatar()) {
            ImageLoader.getInstance(getContext()).load(holder.getImageView(R.id.civ_invite_friend_avatar),
                    data.getAvatar());
        } else {
            ImageLoader.getInstance(getContext()).load(holder.getImageView(R.id.civ_invite_friend_avatar),
                    R.mipmap.ic_user);
        }
        holder.getTextView(R.id.tv_invite_friend_name).setText(data.getName());
        holder.getTextView(R.id.tv_invite_friend_id).setText(data.getId());

        holder.getTextView(R.id.tv_invite_friend_people).setText(data.getJoinTimes());
        holder.getTextView(R.id.tv_invite_friend_time).setText(data.getRegisterTime());
    }
}
