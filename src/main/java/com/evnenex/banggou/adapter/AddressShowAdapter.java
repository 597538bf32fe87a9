/*
 * Shows the user's saved addresses as a list, one row each with the address line, name, phone, a
 * default checkbox and edit and delete buttons. Clicks on edit, delete and the checkbox go to the
 * AddressEditListener with the holder and the item at the row's current position. The listener is
 * checked at click time, so it may be set before or after rows exist. The default row is tracked
 * in defaultPosition, which setDefaultPosition sets directly and binding also updates whenever it
 * draws a default item.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.AddressInfo;
import com.evnenex.banggou.bean.RecyclerHolder;
import com.evnenex.banggou.util.AKString;

import java.util.Collection;
import java.util.List;

public class AddressShowAdapter  extends BaseRecyclerAdapter<AddressInfo> {

    /**
     * -1 until a default item is bound or chosen; afterwards it holds the position of the last
     * default row bound or set.
     */
    private int defaultPosition = -1; // 默认地址
    private AddressEditListener mEditListener;

    public AddressShowAdapter(Context context) {
        super(context);
    }

    public AddressShowAdapter(Context context, List<AddressInfo> data) {
        super(context, data);
    }

    public AddressShowAdapter(Context context, Collection<? extends AddressInfo> collection) {
        super(context, collection);
    }

    public int getDefaultPosition() {
        return defaultPosition;
    }

    /**
     * nowDefaultPosition must be a valid index, because getItem is called on it. Every item is
     * cleared, not only the old default. For example, with three items and item 0 as default, a
     * call with 2 sets items 0 and 1 to NO_DEFAULT and item 2 to IS_DEFAULT.
     */
    public void setDefaultPosition(int nowDefaultPosition) {
        // 上次设定的默认地址, also when its row was never bound and defaultPosition is -1
        for (int i = 0; i < getItemCount(); i++) {
            getItem(i).setIsDefault(AddressInfo.NO_DEFAULT);
        }
        // 现在设定的默认地址
        getItem(nowDefaultPosition).setIsDefault(AddressInfo.IS_DEFAULT);
        defaultPosition = nowDefaultPosition;
        // A full redraw is needed because the old default row must also show its checkbox
        // unchecked.
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerHolder holder = super.onCreateViewHolder(parent, viewType);
        final CheckBox defaultBox = holder.getView(R.id.chk_address_show_default);
        // Listeners are attached once per holder, and the position is read when the click happens.
        // A recycled holder therefore reports the item it shows now, not the one it was created
        // for.
        holder.getView(R.id.tv_address_show_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditListener != null) {
                    mEditListener.toEdit(holder, getItem(holder.getLayoutPosition()));
                }
            }
        });
        holder.getView(R.id.tv_address_show_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditListener != null) {
                    mEditListener.toDelete(holder, getItem(holder.getLayoutPosition()));
                }
            }
        });
        defaultBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditListener != null) {
                    // The clicked CheckBox is passed on, so the listener can set its checked
                    // state; the click has already toggled it.
                    mEditListener.toChangeDefault(holder, getItem(holder.getLayoutPosition()), (CheckBox) v);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, AddressInfo data) {
        // Province, city and content are joined with single spaces.
        holder.getTextView(R.id.tv_address_show_addr).setText(data.getProvince() + " " + data.getCity() + " " + data.getContent());
        // 空判断
        holder.getTextView(R.id.tv_address_show_name).setText(AKString.isEmpty(data.getName()) ? "" : data.getName());
        holder.getTextView(R.id.tv_address_show_phone).setText(AKString.isEmpty(data.getPhone()) ? "" : data.getPhone());

        final CheckBox defaultBox = holder.getView(R.id.chk_address_show_default);
        // Both branches set the box explicitly, because a recycled row keeps the checked state of
        // the item it showed before.
        if (data.isDefault()) {
            defaultBox.setChecked(true);
            defaultPosition = holder.getLayoutPosition();
        } else {
            defaultBox.setChecked(false);
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_address_show;
    }

    public void setEditListener(AddressEditListener editListener) {
        mEditListener = editListener;
    }

    /**
     * Callbacks for the three row actions; each gets the row's holder and the item at its position
     * when clicked.
     */
    public interface AddressEditListener {
        void toEdit(RecyclerHolder holder, AddressInfo data);
        void toDelete(RecyclerHolder holder, AddressInfo data);
        void toChangeDefault(RecyclerHolder holder, AddressInfo data, CheckBox cb);
    }
}
