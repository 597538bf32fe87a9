/*
 * Binds ParticipationRecord items into rows showing the participant's name, time and a count
 * sentence with the number in red. Each row also shows an avatar loaded from the record, or the
 * bundled user icon when the record has none.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.ParticipationRecord;
import com.evnenex.banggou.bean.RecyclerHolder;
import com.evnenex.banggou.network.ImageLoader;

import java.util.List;

/**
 * 夺宝记录的Adapter
 */
public class ParticipationAdapter extends BaseRecyclerAdapter<ParticipationRecord> {

    /**
     * One static red span is shared by every row and every instance of this adapter.
     */
    private static final ForegroundColorSpan RED_SPAN = new ForegroundColorSpan(Color.RED);

    public ParticipationAdapter(Context context,
                                List<ParticipationRecord> data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, ParticipationRecord data) {
        holder.getTextView(R.id.tv_item_participation_user).setText(data.getName());
        holder.getTextView(R.id.tv_item_participation_time).setText(data.getTime());

        String numText = "参与了" + data.getCount() + "人次";
        SpannableStringBuilder ssb = new SpannableStringBuilder(numText);
        // The red range covers only the count: for count 12 the text is 参与了12人次, indexOf("了") + 1
        // is 3 and indexOf("人") is 5, so characters 3 and 4, "12", turn red.
        ssb.setSpan(RED_SPAN, numText.indexOf("了") + 1, numText.indexOf("人"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getTextView(R.id.tv_item_participation_num).setText(ssb);

        // Both branches load an image, so a recycled row never keeps the previous record's avatar.
        if (data.hasAvatar()) {
            ImageLoader.getInstance(getContext())
                    .load(holder.getImageView(R.id.iv_item_participation_user),
                            data.getAvatar());
        } else {
            ImageLoader.getInstance(getContext())
                    .load(holder.getImageView(R.id.iv_item_participation_user),
                            R.mipmap.ic_user);
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_participation;
    }
}
