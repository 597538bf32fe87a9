/*
 * Feeds a list view with Notice items, each drawn into a single TextView as a congratulation line.
 * The line is a fixed prefix, then the user name in a blue span, then the minutes-ago text and
 * goods name in the textColor resource color. The inflater and both color spans are built in the
 * constructor only when the context is non-null; without an inflater, getView returns null for a
 * fresh row. A row click hands the notice and its position to the listener when one is set.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.Notice;

import java.util.List;

// 中奖公告的适配器
public class NoticeAdapter extends BaseAdapter {
    private Context mContext;
    private List<Notice> mList;
    private int defColor;

    private LayoutInflater mInflater;
    public OnNoticeListener mOnNoticeListener;

    /**
     * These two span objects are created once and reused for every row.
     */
    private ForegroundColorSpan nameFcs;
    private ForegroundColorSpan defFcs;

    public NoticeAdapter(Context context, List<Notice> list) {
        mContext = context;
        mList = list;
        if (mContext != null) {
            mInflater = LayoutInflater.from(mContext);
            defColor = mContext.getResources().getColor(R.color.textColor);
            nameFcs = new ForegroundColorSpan(Color.rgb(63, 125, 200));
            defFcs = new ForegroundColorSpan(defColor);
        }
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list never asks for an item.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Notice getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (mInflater != null)
                convertView = mInflater.inflate(R.layout.item_notice, parent, false);
            else return null;
        }
        TextView tv = (TextView) convertView;
        // setText replaces whatever a recycled view held, so the appends below always start from
        // the prefix rather than adding to the previous row's text.
        tv.setText("恭喜 ");

        String name = mList.get(position).getUserName();
        // A notice without a user name shows its line without the name.
        if (name != null) {
            SpannableString nameSsb = new SpannableString(name);
            nameSsb.setSpan(nameFcs, 0, name.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv.append(nameSsb);
        }
        // Example: minutes 5 and goods name "Phone" give " 5分钟前获得 Phone", and the whole of it gets
        // the default color span.
        String text = " " + mList.get(position).getMinutes() + "分钟前获得 " + mList.get(position).getGoodsName();
        SpannableString textSsb = new SpannableString(text);
        textSsb.setSpan(defFcs, 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.append(textSsb);

        // A fresh listener is attached on each bind so the captured position matches the row this
        // view now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNoticeListener != null) {
                    mOnNoticeListener.noticeClick(mList.get(position), position);
                }
            }
        });
        return convertView;
    }

    public void setOnNoticeListener(OnNoticeListener listener) {
        mOnNoticeListener = listener;
    }

    public interface OnNoticeListener {
        void noticeClick(Notice notice, int position);
    }
}
