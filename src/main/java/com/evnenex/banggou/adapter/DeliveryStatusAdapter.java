/*
 * Draws a delivery tracking timeline in which each string in the list labels one step row, and the
 * delivery info's status list says how far the order has gone. A row whose position is below the
 * status count is a finished step showing its log time. The row at exactly the status count is the
 * current step and is highlighted, and rows past it are disabled. As the current step, position 1
 * shows either an add-address button or the saved address with confirm and change buttons, and
 * position 3 shows a confirm button. All taps go to the onConfirmListener set on the adapter.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.AddressInfo;
import com.evnenex.banggou.bean.DeliveryInfo;
import com.evnenex.banggou.bean.DeliveryStatus;
import com.evnenex.banggou.bean.RecyclerHolder;
import com.evnenex.banggou.util.AKString;
import com.evnenex.banggou.util.AKView;

import java.util.List;

/**
 * 单个订单的物流跟踪状态页
 */
public class DeliveryStatusAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Logged steps, one per finished row; null or empty disables every row.
     */
    private List<DeliveryStatus> mStatusList;
    /**
     * Holds the address shown on the address step; changeAddress rewrites it in place.
     */
    private DeliveryInfo deliveryInfo;
    /**
     * The address buttons call it without a null check, so it must be set before an address row
     * can be tapped.
     */
    private onConfirmListener mOnConfirmListener;

    public DeliveryStatusAdapter(Context context, List<String> data, DeliveryInfo deliveryInfo) {
        super(context, data);
        mStatusList = deliveryInfo.getInfo();
        this.deliveryInfo = deliveryInfo;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_delivery_status_list;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, String data) {
        TextView name = holder.getTextView(R.id.tv_delivery_status_name);
        View icon = holder.getView(R.id.iv_delivery_status_icon);
        TextView time = holder.getTextView(R.id.tv_delivery_status_time);
        RelativeLayout deliveryAdd = holder.getRelativeLayout(R.id.rel_delivery_status_all);
        RelativeLayout other = holder.getRelativeLayout(R.id.rel_delivery_status_other);
        View icon_big = holder.getView(R.id.iv_delivery_status_icon_big);
        Button add_delivery = holder.getButton(R.id.btn_delivery_add_delivery);
        Button confirm_delivery = holder.getButton(R.id.btn_delivery_confirm);
        Button change_delivery = holder.getButton(R.id.btn_delivery_change);
        TextView AUName = holder.getTextView(R.id.tv_delivery_status_names);
        TextView AUPhone = holder.getTextView(R.id.tv_delivery_status_phone);
        TextView AUAddress = holder.getTextView(R.id.tv_delivery_status_addr);

        name.setText(data);
        if (mStatusList != null && !mStatusList.isEmpty()) {
            // Rows past the end of the status list have no log entry, so only rows below the count
            // get a time.
            DeliveryStatus status = holder.getLayoutPosition() < mStatusList.size()
                    ? mStatusList.get(holder.getLayoutPosition())
                    : null;
            if (status != null) {
                time.setText(status.getLogtime());
            }

            name.setEnabled(true);

            // With three statuses, rows 0 to 2 are done, row 3 is current and row 4 onward are
            // disabled. An empty list never reaches here, so the current row is never position 0.
            if (holder.getLayoutPosition() == mStatusList.size()) {
                icon.setSelected(true);
                name.setSelected(true);
                time.setSelected(true);
                switch (holder.getLayoutPosition()) {
                    case 1:// 收货地址
                        // Name, phone and address must all be empty to offer adding an address;
                        // any one present shows the address panel instead.
                        if (AKString.isEmpty(deliveryInfo.getUname()) && AKString.isEmpty(deliveryInfo.getUtel()) && AKString.isEmpty(deliveryInfo.getAcontent())) {
                            icon_big.setVisibility(View.GONE);
                            icon.setVisibility(View.VISIBLE);
                            add_delivery.setVisibility(View.VISIBLE);
                            deliveryAdd.setVisibility(View.GONE);
                            other.setVisibility(View.GONE);
                            add_delivery.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mOnConfirmListener.addAddress();
                                }
                            });
                        } else {
                            icon_big.setSelected(true);
                            icon.setVisibility(View.GONE);
                            icon_big.setVisibility(View.VISIBLE);
                            add_delivery.setVisibility(View.GONE);
                            deliveryAdd.setVisibility(View.VISIBLE);
                            other.setVisibility(View.GONE);
                            AUName.setText(deliveryInfo.getUname());
                            AUPhone.setText(deliveryInfo.getUtel());
                            AUAddress.setText(deliveryInfo.getAcontent());
                            confirm_delivery.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mOnConfirmListener.confirmAddress();
                                }
                            });
                            change_delivery.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mOnConfirmListener.changeAddress();
                                }
                            });
                        }
                        break;
                    // The current step at position 3 hides its time and shows the confirm button
                    // in its place.
                    case 3:
                        time.setVisibility(View.GONE);
                        final Button confirm = holder.getButton(R.id.btn_delivery_status_confirm);
                        confirm.setVisibility(View.VISIBLE);
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnConfirmListener != null) {
                                    mOnConfirmListener.confirm();
                                }
                            }
                        });
                        break;
                }

            } else {
                icon.setSelected(false);
                name.setSelected(false);
                time.setSelected(false);
                // Rows before the current one stay enabled with their times; only rows after it
                // are disabled.
                if (holder.getLayoutPosition() > mStatusList.size()) {
                    name.setEnabled(false);
                    time.setVisibility(View.GONE);
                }
            }
        } else {
            // No logged status yet, so every row is drawn as a disabled step without a time.
            name.setEnabled(false);
            icon.setEnabled(false);
            time.setVisibility(View.GONE);
        }

        // The last row drops its divider so the timeline ends at that row.
        if (holder.getLayoutPosition() == getItemCount() - 1) {
            AKView.setViewVisible(holder.getView(R.id.view_delivery_divider), false);
        }
    }

    public void setOnConfirmListener(onConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    public interface onConfirmListener {
        void confirmAddress();

        void changeAddress();

        void addAddress();

        void confirm();
    }
    // 修改地址
    public void changeAddress(AddressInfo addressInfo) {
        // Copies the picked address into the shared delivery info and redraws every row, so a
        // current address step at position 1 re-runs its empty test with the new values.
        deliveryInfo.setUname(addressInfo.getName());
        deliveryInfo.setUtel(addressInfo.getPhone());
        // The address text is province, one space, city, two spaces, then the detail content.
        deliveryInfo.setAcontent(addressInfo.getProvince() + " " + addressInfo.getCity() + "  " + addressInfo.getContent());
        notifyDataSetChanged();
    }
}
