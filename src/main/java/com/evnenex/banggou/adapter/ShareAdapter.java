/*
 * Lists shares, each row showing the poster's name and avatar, time, comment, title, phase number,
 * product title and a photo grid. Taps on the avatar or the name report the holder's current
 * position to a listener. That listener is attached only to holders created after it is set. Photo
 * grid adapters are looked up by position in a lazily created sparse array, and a new one is built
 * from the share's images when none is found.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.RecyclerHolder;
import com.evnenex.banggou.bean.Share;
import com.evnenex.banggou.bean.UserInfo;
import com.evnenex.banggou.network.ImageLoader;
import com.evnenex.banggou.widget.AdapterGridLayout;

import java.util.List;

/**
 * 最新晒单列表中的适配器
 */
public class ShareAdapter extends BaseRecyclerAdapter<Share> {

    private UserInfo mUser;
    private SparseArray<SharePhotoAdapter> mAdapterArray;
    private OnUserClickListener mUserClickListener;

    public ShareAdapter(Context context, List<Share> data) {
        super(context, data);
    }

    /**
     * When a user is given, their name and avatar (where set) replace each share's own in every row.
     */
    public ShareAdapter(Context context, List<Share> data, UserInfo user) {
        super(context, data);
        mUser = user;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerHolder holder = super.onCreateViewHolder(parent, viewType);
        if (mUserClickListener != null) {
            holder.getView(R.id.iv_item_share_user).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Avatar and name taps report the same position, read at tap time so it
                    // follows the row the holder now shows.
                    mUserClickListener.onUserClick(holder.getLayoutPosition());
                }
            });
            holder.getView(R.id.tv_item_share_user).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUserClickListener.onUserClick(holder.getLayoutPosition());
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, Share data) {
        holder.getTextView(R.id.tv_item_share_user)
                .setText(mUser != null && mUser.hasName() ? mUser.getName() : data.getUname());
        holder.getTextView(R.id.tv_item_share_time).setText(data.getCreateAt());
        holder.getTextView(R.id.tv_item_share_comment).setText(data.getContent());
        holder.getTextView(R.id.tv_item_share_comment_title).setText(data.getTitle());
        holder.getTextView(R.id.tv_item_share_comment_times).setText("期号：" + data.getTimes());
        holder.getTextView(R.id.tv_item_share_comment_product).setText(data.getProductTitle());

        ImageView iv = holder.getImageView(R.id.iv_item_share_user);
        // Avatar priority is the given user's avatar, then the share's own, then the bundled user
        // icon, so every branch sets an image and a recycled row never keeps an earlier avatar.
        if (mUser != null && mUser.hasAvatar()) {
            ImageLoader.getInstance(getContext()).load(iv, mUser.getAvatar());
        } else {
            if (data.hasAvatar()) {
                ImageLoader.getInstance(getContext()).load(iv, data.getAvatar());
            } else {
                ImageLoader.getInstance(getContext()).load(iv, R.mipmap.ic_user);
            }
        }

        AdapterGridLayout grid = holder.getView(R.id.gl_item_share);
        // An adapter found for this position is reused; otherwise a new SharePhotoAdapter is built
        // from this share's images and set on the grid.
        SharePhotoAdapter adapter = getAdapterArray().get(holder.getLayoutPosition());
        if (adapter == null) {
            adapter = new SharePhotoAdapter(getContext(), data.getImage());
        }
        grid.setAdapter(adapter);
    }

    /**
     * Creates the array on the first call and returns that same instance on every later call.
     */
    private SparseArray<SharePhotoAdapter> getAdapterArray() {
        if (mAdapterArray == null) {
            mAdapterArray = new SparseArray<>();
        }
        return mAdapterArray;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_share;
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        mUserClickListener = listener;
    }

    public interface OnUserClickListener {
        void onUserClick(int position);
    }
}
