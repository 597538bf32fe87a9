/*
 * Shows the user's point balance, total income and yesterday's income with a list of earning
 * records, and exchanges a typed number of points. initView builds the list adapter and calls
 * load, which fills all four areas from one getIntegration response. exchange validates the number
 * and posts it. On success it clears the input and calls load again so the balance reflects the
 * exchange.
 */
package com.evnenex.banggou.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.BaseRecyclerAdapter;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.EarnInfo;
import com.evnenex.banggou.bean.Integration;
import com.evnenex.banggou.bean.RecyclerHolder;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.util.AKView;

/**
 * 积分明细：当前积分、累计/昨日收入、收入记录；输入积分数兑换
 */
public class IntegralDetailFragment extends BaseFragment {

    private TextView mBalanceTextView;
    private TextView mTotalTextView;
    private TextView mYesterdayTextView;
    private EditText mExchangeEditText;
    /**
     * Inline adapter over EarnInfo items, one row per record showing its time and status.
     */
    private BaseRecyclerAdapter<EarnInfo> mAdapter;

    @Override
    public int getContentResource() {
        return R.layout.fragment_integral_detail;
    }

    @Override
    protected void initView(View view) {
        mBalanceTextView = (TextView) view.findViewById(R.id.tv_integral_balance);
        mTotalTextView = (TextView) view.findViewById(R.id.tv_integral_total);
        mYesterdayTextView = (TextView) view.findViewById(R.id.tv_integral_yesterday);
        mExchangeEditText = (EditText) view.findViewById(R.id.et_integral_exchange);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_integral_earn);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Every view type uses the item_integral_earn row layout.
        mAdapter = new BaseRecyclerAdapter<EarnInfo>(getActivity()) {
            @Override
            public int getLayoutRes(int viewType) {
                return R.layout.item_integral_earn;
            }

            @Override
            public void onBindViewHolder(RecyclerHolder holder, EarnInfo data) {
                holder.getTextView(R.id.tv_item_integral_time).setText(data.getEarnTime());
                holder.getTextView(R.id.tv_item_integral_status).setText(data.getEarnsStatus());
            }
        };
        recyclerView.setAdapter(mAdapter);
        view.findViewById(R.id.btn_integral_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchange();
            }
        });
        load();
    }

    private void load() {
        CloudApi.getIntegration(AppContext.getInstance().getLoginUserId(), new OKCallback<ResultData<Integration>>(getActivity()) {
            @Override
            public void onResponse(ResultData<Integration> response) {
                // A failed request leaves any previously loaded figures on screen and only shows a
                // toast.
                if (response.getCode() == 1 && response.getData() != null) {
                    Integration data = response.getData();
                    mBalanceTextView.setText(String.valueOf(data.getCreditBalance()));
                    mTotalTextView.setText("累计收入：" + data.getCreditTotalIncome());
                    mYesterdayTextView.setText("昨日收入：" + data.getYesterdayCreditIncome());
                    mAdapter.setData(data.getEarnDetails());
                } else {
                    showToast("获取积分信息失败");
                }
            }
        });
    }

    private void exchange() {
        int num;
        // Empty, non-numeric and out-of-range input all throw NumberFormatException and become 0,
        // so they share the rejection of zero and negatives. For example, "abc" gives 0 and "-5"
        // gives -5, and both are rejected. "20" sends 20, while "3000000000" exceeds int, becomes
        // 0 and is rejected.
        try {
            num = Integer.parseInt(AKView.getText(mExchangeEditText));
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (num <= 0) {
            showToast("请输入要兑换的积分数");
            return;
        }
        CloudApi.exchangeIntegration(AppContext.getInstance().getLoginUserId(), num, new OKCallback<ResultData<Integration>>(getActivity()) {
            @Override
            public void onResponse(ResultData<Integration> response) {
                // On success the input is cleared so a second tap cannot resend the same amount,
                // and load refreshes the balance and records.
                if (response.getCode() == 1) {
                    showToast("兑换成功");
                    mExchangeEditText.setText("");
                    load();
                } else {
                    showToast("兑换失败");
                }
            }
        });
    }
}
