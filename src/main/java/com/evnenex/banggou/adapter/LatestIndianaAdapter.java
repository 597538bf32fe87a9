/*
 * Shows recently drawn products in equal-width cells, three across the screen, each with a live
 * countdown to its open time. Every bind starts a new CountDownTimer and stores it both on the
 * time view's tag and in a map by position. Later binds of either the view or the position can
 * then cancel it, and cancelCountDown can stop them all.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.AnnouncementProduct;
import com.evnenex.banggou.bean.RecyclerHolder;
import com.evnenex.banggou.network.ImageLoader;
import com.evnenex.banggou.util.AKString;
import com.evnenex.banggou.util.AKSystem;
import com.evnenex.banggou.util.AKView;

import java.util.List;

/**
 * 最新揭晓的Adapter
 */
public class LatestIndianaAdapter extends BaseRecyclerAdapter<AnnouncementProduct> {
    // 倒计时刷新间隔（毫秒）
    private static final int INTERVAL = 68;
    // 显示的商品种类数目
    private static final int PRODUCT_NUM = 3;

    /**
     * Keyed by adapter position; the starting capacity is the item count at construction, and the
     * map grows as needed.
     */
    private SparseArray<CountDownTimer> mTimerArray = new SparseArray<>(getItemCount());

    public LatestIndianaAdapter(Context context) {
        this(context, null);
    }

    public LatestIndianaAdapter(Context context, List<AnnouncementProduct> data) {
        super(context, data);
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerHolder holder = super.onCreateViewHolder(parent, viewType);

        // A 1080-pixel screen gives each cell 360 pixels, so three cells fill the width.
        int width = AKSystem.getScreenWidth(getContext()) / PRODUCT_NUM;
        AKView.updateLayoutParams(holder.getView(R.id.ll_indiana), width, ViewGroup.LayoutParams.WRAP_CONTENT);

        return holder;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_indiana_latest;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, AnnouncementProduct data) {
        int position = holder.getLayoutPosition();

        holder.getTextView(R.id.tv_indiana_goods).setText(data.getTitle());
        ImageLoader.getInstance(getContext()).load(holder.getImageView(R.id.iv_indiana_goods),
                data.getImage(), R.mipmap.ic_placeholder, R.mipmap.ic_placeholder);

        final TextView timeTextView = holder.getTextView(R.id.tv_indiana_time);
        // Each bind starts a new timer on this row's view, from the time left now. The timer this
        // position had (maybe on another row) and the one this row had (maybe for another
        // position) are cancelled.
        CountDownTimer timer = mTimerArray.get(position);
        if (timer != null) {
            timer.cancel();
        }
        if (timeTextView.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) timeTextView.getTag()).cancel();
        }
        // Counts down from open time minus now: an open time 5000 ms from now gives a 5000 ms
        // timer. If the open time has passed, the length is zero or negative and the timer
        // finishes at once, showing 已结束.
        timer = new CountDownTimer(data.getOpen() - System.currentTimeMillis(), INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeTextView.setText(AKString.milliSecond2Time(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                timeTextView.setText("已结束");
            }
        };

        // The tag lets the next bind of this view find and cancel this timer.
        timeTextView.setTag(timer);
        mTimerArray.put(position, timer);
        timer.start();

    }

    public void cancelCountDown() {
        // Every stored timer is cancelled, also those of positions past a shrunk item count.
        for (int i = 0; i < mTimerArray.size(); i++) {
            CountDownTimer timer = mTimerArray.valueAt(i);
            if (timer != null) {
                timer.cancel();
            }
        }
        // Nulls the map after clearing it, so the adapter must not bind again after this call.
        mTimerArray.clear();
        mTimerArray = null;
    }
}
