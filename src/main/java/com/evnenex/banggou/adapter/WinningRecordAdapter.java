/*
 * Shows winning records, each with the product image, name, required and joined counts, lucky
 * code, open time, and a status area. The confirm button and delivery text are shown only when the
 * adapter's userId matches the logged-in user from AppContext. Their state then follows
 * getLogstatusCode. Taps on the confirm button, the delivery text and the product area go to
 * onConfirmListener with the row's record. These handlers are attached only if the listener is set
 * before rows are created.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.evnenex.banggou.R;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.IndianaRecord;
import com.evnenex.banggou.bean.RecyclerHolder;
import com.evnenex.banggou.network.ImageLoader;
import com.evnenex.banggou.util.AKView;

import java.util.List;

public class WinningRecordAdapter extends BaseRecyclerAdapter<IndianaRecord> {

    private onConfirmListener mOnConfirmListener;
    /**
     * Owner of the records shown. A null value is treated as another user, so the status actions
     * stay hidden.
     */
    private String mUserId;

    public WinningRecordAdapter(Context context, List<IndianaRecord> data, String userId) {
        super(context, data);
        mUserId = userId;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final RecyclerHolder holder = super.onCreateViewHolder(parent, viewType);
        // The listener is read once when the holder is created, and all three click handlers look
        // up the record at tap time by the holder's current position.
        if (mOnConfirmListener != null) {
            holder.getButton(R.id.btn_wining_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnConfirmListener.confirm(getItem(holder.getLayoutPosition()));
                }
            });
            holder.getTextView(R.id.tv_wining_delivery).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delivery text always calls toSubAddress, whatever status label it is
                    // showing.
                    mOnConfirmListener.toSubAddress(getItem(holder.getLayoutPosition()));
                }
            });
            holder.getRelativeLayout(R.id.relative_layout_product).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnConfirmListener.toProduct(getItem(holder.getLayoutPosition()));
                }
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, IndianaRecord data) {
        AKView.setViewVisible(holder.getImageView(R.id.iv_tenyuan), data.isTenYuanProduct());
        // Without an image, no load is started for this row.
        if (data.hasImage()) {
            ImageLoader.getInstance(getContext()).load(holder.getImageView(R.id.iv_winning_product_img), data.getImage(), R.mipmap.ic_placeholder, R.mipmap.ic_placeholder);
        }

        Log.d("RecordDebug", data.getLogstatusCode() + "");
        holder.getTextView(R.id.tv_winning_name).setText(data.getName());
        // The required and joined counts get the 人次 suffix appended.
        holder.getTextView(R.id.tv_winning_total_require).setText(data.getValue() + "人次");
        holder.getTextView(R.id.tv_winning_participate).setText(data.getParticipationNum() + "人次");
        holder.getTextView(R.id.tv_winning_luck_number).setText(data.getLuckyCode());
        holder.getTextView(R.id.tv_winning_publish_time).setText(data.getOpenTime());
        holder.getTextView(R.id.tv_winning_times).setText(data.getTimes());

        //只有本人能确认领取
        if (mUserId != null && mUserId.equals(AppContext.getInstance().getLoginUserId())) {
            // Code 3 is the only status that shows the confirm button and hides the delivery text.
            // Every other code shows the text with a label, and 4 has no case, so it falls to
            // default and shows 未知.
            switch (data.getLogstatusCode()) {
                case 0:
                    AKView.setViewVisible(holder.getView(R.id.btn_wining_confirm), false);
                    AKView.setViewVisible(holder.getView(R.id.tv_wining_delivery), true);
                    holder.getTextView(R.id.tv_wining_delivery).setText("获得奖品");
                    break;
                case 1: //待领取
                    AKView.setViewVisible(holder.getView(R.id.btn_wining_confirm), false);
                    AKView.setViewVisible(holder.getView(R.id.tv_wining_delivery), true);
                    holder.getTextView(R.id.tv_wining_delivery).setText("请确认收货地址");
                    break;
                case 2: //奖品派发中
                    AKView.setViewVisible(holder.getView(R.id.btn_wining_confirm), false);
                    AKView.setViewVisible(holder.getView(R.id.tv_wining_delivery), true);
                    holder.getTextView(R.id.tv_wining_delivery).setText("奖品派发中");
                    break;
                case 3: //待确认
                    AKView.setViewVisible(holder.getView(R.id.btn_wining_confirm), true);
                    AKView.setViewVisible(holder.getView(R.id.tv_wining_delivery), false);
                    break;
                case 5: //已签收
                    AKView.setViewVisible(holder.getView(R.id.btn_wining_confirm), false);
                    AKView.setViewVisible(holder.getView(R.id.tv_wining_delivery), true);
                    holder.getTextView(R.id.tv_wining_delivery).setText("已签收");
                    break;
                default:
                    AKView.setViewVisible(holder.getView(R.id.btn_wining_confirm), false);
                    AKView.setViewVisible(holder.getView(R.id.tv_wining_delivery), true);
                    holder.getTextView(R.id.tv_wining_delivery).setText("未知");
                    break;
            }
        } else { //别人只能看
            // Other users' records hide both controls, so the listener cannot be reached from
            // them.
            AKView.setViewVisible(holder.getView(R.id.btn_wining_confirm), false);
            AKView.setViewVisible(holder.getView(R.id.tv_wining_delivery), false);

        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_winning_record;
    }

    public interface onConfirmListener {
        void confirm(IndianaRecord request);

        void toSubAddress(IndianaRecord request);

        void toProduct(IndianaRecord request);
    }

    public void setOnConfirmListener(onConfirmListener onConfirmListener) {
        this.mOnConfirmListener = onConfirmListener;
    }

    /**
     * Rebinds every row, so each record's status and the logged-in user check are read again.
     */
    public void refreshData() {
        notifyDataSetChanged();
    }
}
