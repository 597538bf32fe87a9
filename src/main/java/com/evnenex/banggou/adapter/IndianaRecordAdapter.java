/*
 * Lists draw records, each row switching on the record's announcing flag between two layouts. The
 * in-progress layout has a progress bar, remaining count and buy button; the drawn layout has draw
 * time, winner, lucky code and the winner's count. Clicks for the detail toggle and the buy button
 * are wired once per holder in onCreateViewHolder, and they look up the record by the holder's
 * position when tapped. The panel's open state is kept on the record itself, so binding restores
 * it.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.IndianaRecord;
import com.evnenex.banggou.bean.RecyclerHolder;
import com.evnenex.banggou.network.ImageLoader;
import com.evnenex.banggou.util.AKView;

import java.util.List;

/**
 * 夺宝记录(参与记录/开奖列表/表扬方案)
 */
public class IndianaRecordAdapter extends BaseRecyclerAdapter<IndianaRecord> {
    /**
     * Read only when a holder is created, to label the buy button; call setIsMe before the list
     * shows rows.
     */
    private boolean mIsMe;//判断是否是自己的夺宝记录(主要解决“开奖列表”中的“追加”与“跟买”的问题

    /**
     * Also attached only at holder creation, so it must be set before rows are created.
     */
    private toBuyListener mBuyListener;

    private String mUserId;

    public IndianaRecordAdapter(Context context, List<IndianaRecord> data, String userId) {
        super(context, data);
        mUserId = userId;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_indiana_record;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerHolder holder = super.onCreateViewHolder(parent, viewType);
        final TextView textView = holder.getView(R.id.tv_indiana_record_detail);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is looked up at tap time from the holder's current position, so a
                // reused holder acts on its new record.
                IndianaRecord record = getItem(holder.getLayoutPosition());
                // A status 3 record whose countdown label shows takes no more taps.
                if (record.getStatus() == 3 && record.isShowingWinner()) {
                    return;
                }
                // Open state lives in the record, not the view, so onBindViewHolder restores the
                // panel and label when this view is reused.
                boolean showingWinner = !record.isShowingWinner();
                record.setShowingWinner(showingWinner);
                textView.setText(record.isShowingWinner() ? "收起" : "查看详情");

                // With status 3 the label is replaced by the countdown text, and later taps on this
                // record are ignored above. The panel still toggles on this tap.
                if (record.getStatus() == 3) {
                    textView.setText("倒计时中");
                }
                AKView.setViewVisible(holder.getView(R.id.ll_indiana_record_detail), showingWinner);
            }
        });

        Button btn = holder.getView(R.id.btn_item_indiana_record_buy);
        if (mBuyListener != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBuyListener.toBuy(getItem(holder.getLayoutPosition()));
                }
            });
        }
        // 追加 for the user's own records, 跟买 otherwise, fixed for the holder's lifetime.
        btn.setText(mIsMe ? "追加" : "跟买");

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, IndianaRecord data) {
        // The announcing flag picks the layout: buy button, progress bar and remaining count while
        // true; winner details and detail toggle once false.
        boolean announcing = data.isAnnouncing();

        // 是否在公示
        AKView.setViewVisible(holder.getView(R.id.btn_item_indiana_record_buy), announcing);
        // The detail toggle is also hidden for records whose statuscum is 3.
        AKView.setViewVisible(holder.getView(R.id.tv_indiana_record_detail), !announcing && data.getStatuscum() != 3);
        // An open panel only shows for drawn records; while announcing it stays hidden even if the
        // record is marked open.
        AKView.setViewVisible(holder.getView(R.id.ll_indiana_record_detail), !announcing && data.isShowingWinner());
        AKView.setViewVisible(holder.getView(R.id.iv_tenyuan), data.isTenYuanProduct());

        int max = data.getValue();
        int progress = data.getParticipationNum();

        ProgressBar progressBar = holder.getView(R.id.pb_item_indiana_record);
        TextView remainTextView = holder.getTextView(R.id.tv_item_indiana_record_remain_num);
        AKView.setViewVisible(progressBar, announcing);
        AKView.setViewVisible(remainTextView, announcing);
        AKView.setViewVisible(holder.getView(R.id.tv_item_indiana_record_remain_num_label), announcing);

        if (announcing) {
            // Value 100 with 40 participations shows 60 remaining and the bar at 40 of 100.
            remainTextView.setText(String.valueOf(max - progress));
            progressBar.setMax(max);
            progressBar.setProgress(progress);

        } else {
            // 开奖时间
            holder.getTextView(R.id.tv_indiana_record_time).setText(data.getWinTime());
            // 获得者昵称
            holder.getTextView(R.id.tv_indiana_record_winner).setText(data.getWinner());
            // 幸运编号
            holder.getTextView(R.id.tv_indiana_record_lucky_code).setText(data.getLuckyCode());

            // 用户参与次数,用户本期成功参与的份数
            holder.getTextView(R.id.tv_indiana_record_winner_participation_num).setText(String.valueOf(data.getNum()));
        }

        ImageLoader.getInstance(getContext()).load(holder.getImageView(R.id.iv_item_indiana_record_product),
                data.getImage(), R.mipmap.ic_placeholder, R.mipmap.ic_placeholder);

        // The label follows the stored open state, so a recycled view does not keep another
        // record's label.
        holder.getTextView(R.id.tv_indiana_record_detail).setText(data.isShowingWinner() ? "收起" : "查看详情");

        // 期号
        holder.getTextView(R.id.tv_item_indiana_record_product_times).setText("期号：" + data.getTimes());
        // 商品名称
        holder.getTextView(R.id.tv_item_indiana_record_product).setText(data.getName());
        // 总参与次数（商品价格）
        holder.getTextView(R.id.tv_item_indiana_record_people_num).setText(String.valueOf(max));

        holder.getTextView(R.id.tv_indianan_record_participation_num).setText(data.getUsum());
    }

    public void setIsMe(boolean isMe) {
        this.mIsMe = isMe;
    }

    public void setBuyListener(toBuyListener listener) {
        this.mBuyListener = listener;
    }

    public interface toBuyListener {
        void toBuy(IndianaRecord indianaRecord);
    }
}
