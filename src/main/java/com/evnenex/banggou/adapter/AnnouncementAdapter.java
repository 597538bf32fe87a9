/*
 * Shows two kinds of rows, chosen by whether an item has an open time. Items with one are still
 * being announced and get a live countdown; items without one are already announced and show
 * winner, lucky number and times. The constructor starts a Handler loop that every INTERVAL ms
 * calls notifyItemChanged on each position in mVisiblePositionList. That list gains announcing
 * rows as they attach to the window and loses rows as they detach, so only on-screen countdowns
 * are redrawn. The loop stops only through cancelCountDown, and nothing restarts it.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.os.Handler;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.AnnouncementProduct;
import com.evnenex.banggou.bean.RecyclerHolder;
import com.evnenex.banggou.network.ImageLoader;
import com.evnenex.banggou.util.AKLog;
import com.evnenex.banggou.util.AKString;
import com.evnenex.banggou.util.AKView;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementAdapter extends BaseRecyclerAdapter<AnnouncementProduct> {
    private static final int TYPE_ANNOUNCING = 0;
    private static final int TYPE_ANNOUNCED = 1;
    /**
     * Refresh period of the countdown loop, in milliseconds.
     */
    private static final int INTERVAL = 68;
    public static final int SPAN_COUNT = 2;
    /**
     * Positions of announcing rows currently attached to the window. The timer refreshes these,
     * and binding uses them to tell a timer refresh from a first bind.
     */
    private final List<Integer> mVisiblePositionList = new ArrayList<>();
    /**
     * Built with no argument, so it posts to the looper of the thread that creates the adapter;
     * that thread must have a Looper.
     */
    private final Handler mHandler = new Handler();
    private boolean mCancelled;

    public AnnouncementAdapter(Context context) {
        this(context, null);
    }

    public AnnouncementAdapter(Context context, List<AnnouncementProduct> data) {
        super(context, data);
        // The loop starts at once, even with no data, and reposts itself until cancelled.
        mHandler.post(mRunnable);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only announcing rows are tracked; announced rows have nothing to count down.
        int pos = holder.getLayoutPosition();
        if (isPositionAnnouncing(pos)) {
            mVisiblePositionList.add(pos);
        }
    }

    /**
     * Writes each tracked position to the debug log between begin and end markers.
     */
    private void log() {
        AKLog.d("xxxx", "============begin=============");
        for (Integer pos : mVisiblePositionList) {
            AKLog.d("xxxx", " visible pos : " + pos);
        }
        AKLog.d("xxxx", "===========end==============");
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Boxing to Integer makes List.remove(Object) remove the value rather than an index. With
        // list [3, 5] and pos 5, it removes the entry 5, where remove(int) would try index 5.
        Integer pos = holder.getLayoutPosition();
        mVisiblePositionList.remove(pos);
    }

    private final Runnable mRunnable = new Runnable() {
        public void run() {
            if (!mCancelled) {
                // 每隔INTERVAL毫秒刷新所有可见的正在揭晓项
                for (int i = 0; i < mVisiblePositionList.size(); i++) {
                    // Each notify rebinds the row, which reruns bindAnnouncingView and updates the
                    // countdown text.
                    notifyItemChanged(mVisiblePositionList.get(i));
                }
                // Reposting happens only inside the not-cancelled branch, so setting mCancelled
                // ends the chain after the current run.
                mHandler.postDelayed(this, INTERVAL);
            }
        }
    };

    @Override
    public int getLayoutRes(int viewType) {
        return viewType == TYPE_ANNOUNCING ? R.layout.item_announcing : R.layout.item_announced;
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionAnnouncing(position) ? TYPE_ANNOUNCING : TYPE_ANNOUNCED;
    }

    /**
     * position must be a valid index into the data.
     */
    public boolean isPositionAnnouncing(int position) {
        // 如果开奖时间字段不为空, 则属于正在揭晓
        return getItem(position).getOpenAt() != null;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, AnnouncementProduct data) {
        AKView.setViewVisible(holder.getImageView(R.id.iv_tenyuan), data.isTenYuanProduct());
        if (isPositionAnnouncing(holder.getLayoutPosition())) {
            bindAnnouncingView(holder, data);
        } else {
            bindAnnouncedView(holder, data);
        }
    }

    /**
     * Integer == int unboxes the list value, so the comparison is by value. Returns true only for
     * attached announcing rows, which are the rows the timer refreshes.
     */
    private boolean isItemViewNeedRefresh(int position) {
        for (int i=0;i<mVisiblePositionList.size();i++){
            if (mVisiblePositionList.get(i)==position){
                return true;
            }
        }
        return false;
    }

    private void bindAnnouncingView(RecyclerHolder holder, AnnouncementProduct data) {

        // Time left in ms, open time minus now. For example, 5000 ms left is formatted by
        // milliSecond2Time; 0 or less shows "已结束".
        long length = data.getOpen() - System.currentTimeMillis();
        String timeText = length <= 0 ? "已结束" :
                AKString.milliSecond2Time(length);
        holder.getTextView(R.id.tv_item_announcing_time).setText(timeText);
        // This runs on every bind while time is up, including each timer tick for a visible row.
        // The listener can therefore be called many times for the same item.
        if (length <= 0){
            System.out.println("hello...........");
            if (ontimerlistener != null) {
                ontimerlistener.oncancelCountDownListener(data);
            }
        }
        // 倒计时需要定时刷新, 然而在bind默认图片会导致图片反复加载出现闪烁的情况, 因此, 仅将倒计时的TextView重置,其余的view不动.
        int position = holder.getLayoutPosition();
        // The first bind comes before the row attaches, so its position is not yet tracked and the
        // image and texts are set in full. Later timer rebinds skip them.
        if(!isItemViewNeedRefresh(position)) {
            ImageLoader.getInstance(getContext()).load(holder.getImageView(R.id.iv_item_announcing_product), data.getImage(),
                    R.mipmap.ic_placeholder, R.mipmap.ic_placeholder);
            holder.getTextView(R.id.tv_item_announcing_product).setText(data.getName());
            holder.getTextView(R.id.tv_item_announcing_product_times).setText("期号：" + data.getTimes());
        }
    }


    private void bindAnnouncedView(RecyclerHolder holder, AnnouncementProduct data) {
        holder.getTextView(R.id.tv_item_announced_winner).setText(data.getWinner());
        holder.getTextView(R.id.tv_item_announced_times).setText(data.getTimes());
        holder.getTextView(R.id.tv_item_announced_people_num).setText(data.getCount());
        holder.getTextView(R.id.tv_item_announced_lucky_num).setText(data.getLuckyNumber());
        holder.getTextView(R.id.tv_item_announced_time).setText(data.getReachAt());
        holder.getTextView(R.id.tv_item_announced_product).setText(data.getName());
        ImageLoader.getInstance(getContext()).load(holder.getImageView(R.id.iv_item_announced_product), data.getImage(),
                R.mipmap.ic_placeholder, R.mipmap.ic_placeholder);
    }

    /**
     * The flag stops a run that is already executing from reposting, and removeCallbacks drops the
     * pending one.
     */
    public void cancelCountDown() {
        mCancelled = true;
        mHandler.removeCallbacks(mRunnable);
    }

    private onTimerListener ontimerlistener;
    /**
     * Receives the item whose countdown has reached zero.
     */
    public void setOntimerlistener(onTimerListener ontimerlistener) {
        this.ontimerlistener = ontimerlistener;
    }
    public interface onTimerListener{
        void oncancelCountDownListener(AnnouncementProduct data);
    }

    /**
     * Replaces the data and redraws every row. Tracked visible positions change only as rows
     * detach and attach.
     */
    public void RefreshAnnouncementAdapter(List<AnnouncementProduct> data){
        setData(data);
        notifyDataSetChanged();
    }
}
