/*
 * Paged list of one user's recharge orders, built on the refresh and load-more base fragment.
 * newInstance stores the user id in the arguments, and initData reads it back and requests the
 * first page. onRefresh and onLoadMore request further pages through CloudApi. Each response first
 * updates the loading and refresh flags. setupRechargeRecord then builds the adapter and
 * RecyclerView options from the first non-empty page, or appends later pages to the adapter. An
 * empty page instead shows a custom view with a recharge shortcut and a list of recommended
 * products loaded by a separate request.
 */
package com.evnenex.banggou.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.adapter.GuessLikeProductAdapter;
import com.evnenex.banggou.adapter.RechargeRecordAdapter;
import com.evnenex.banggou.bean.Product;
import com.evnenex.banggou.bean.RechargeOrder;
import com.evnenex.banggou.bean.RecyclerFactory;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.widget.AdapterLinearLayout;
import com.evnenex.banggou.widget.DividerItemDecoration;

import java.util.List;

/**
 * 充值记录
 */
public class RechargeRecordFragment extends CustomEmptyRecyclerFragment {

    public static final String BUNDLE_KEY_USER_ID = "BUNDLE_KEY_USER_ID";

    private RechargeRecordAdapter mAdapter;
    private String mUserId;
    /**
     * The adapter and container for recommended products; they are set only after an empty view
     * has been shown.
     */
    GuessLikeProductAdapter mGuessLikeProductAdapter;
    AdapterLinearLayout mLikeLayout;

    public static Fragment newInstance(String uid) {
        // required
        Fragment fragment = new RechargeRecordFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_USER_ID, uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle args = getArguments();
        if (args == null) {
            // The fragment must be created through newInstance, because without arguments there is
            // no user id to query.
            throw new IllegalArgumentException("argument is null in WinningRecordFragment");
        }
        mUserId = args.getString(BUNDLE_KEY_USER_ID);
        getRechargeRecordList(FIRST_PAGE);
    }

    @Override
    public void onLoadMore(int page) {
        super.onLoadMore(page);
        getRechargeRecordList(page);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The adapter is cleared first so the reloaded first page replaces the old rows instead of
        // being appended to them. The page and flags were already reset by the base class before
        // this hook runs.
        if (mAdapter != null) {
            mAdapter.clear();
        }
        getRechargeRecordList(FIRST_PAGE);
    }

    /**
     * 获取充值记录
     *
     * @param page 页码
     */
    private void getRechargeRecordList(int page) {
        if (page == FIRST_PAGE) {
            getActivity();
        }
        CloudApi.getRechargeRecordList(mUserId, page, PAGE_SIZE,
                new OKCallback<ResultData<List<RechargeOrder>>>() {
                    @Override
                    public void onResponse(ResultData<List<RechargeOrder>> response) {
                        response.getCode();
                        setLoading(false);
                        List<RechargeOrder> list = response.getData();
                        // A refresh only stops the spinner, while a page load also records whether
                        // more pages exist. With PAGE_SIZE 10, a null list or a page of 7 marks
                        // loading finished, while a full page of 10 allows another request.
                        if (isRefreshing()) {
                            setRefreshing(false);
                        } else {
                            setLoading(false);
                            setLoadFinished(list == null || list.size() < PAGE_SIZE);
                        }

                        setupRechargeRecord(list);
                    }
                });
    }

    private void setupRechargeRecord(List<RechargeOrder> list) {
        // A null or empty page calls showEmptyView whether or not earlier pages are already
        // listed.
        if (list == null || list.isEmpty()) {
           showEmptyView();
           //  列表为空时禁用下拉刷新
            mSwipeRefreshLayout.setEnabled(!(mAdapter == null || mAdapter.isEmpty()));
        } else {
            // The first non-empty page creates the adapter and layout, and setRecyclerOptions
            // applies them to the RecyclerView; later pages are appended to this adapter.
            if (mAdapter == null) {
                RecyclerFactory.RecyclerOptions options = new RecyclerFactory.RecyclerOptions();
                mAdapter = new RechargeRecordAdapter(getActivity(), list, mUserId);
                options.adapter = mAdapter;
                options.layoutManager = new LinearLayoutManager(getActivity());
                options.itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
                setRecyclerOptions(options);
            } else {
                mAdapter.addAll(list);
            }

            //  列表为空时禁用下拉刷新
            mSwipeRefreshLayout.setEnabled(!(mAdapter == null || mAdapter.isEmpty()));
        }
    }

    @Override
    protected RecyclerFactory.RecyclerOptions onCreateRecyclerOptions() {
        // Returning null leaves the RecyclerView setup to setRecyclerOptions, which runs once data
        // arrives.
        return null;
    }


    /**
     * 显示空视图并加载推荐商品
     */
    private void showEmptyView(){

        View viewEmpty = View.inflate(getActivity(), R.layout.recharge_empty_view, null);
        TextView tvTo = (TextView) viewEmpty.findViewById(R.id.tv_empty_text);
        TextView tvTip = (TextView) viewEmpty.findViewById(R.id.tv_tip);
        tvTip.setText("你没有充值记录哦");
        tvTo.setText("立即充值");
        tvTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showRecharge(getActivity());
            }
        });

        // 加载推荐商品
        mLikeLayout = (AdapterLinearLayout) viewEmpty.findViewById(R.id.recycler_view_like);
        // The recommendation request is asynchronous; its result fills mLikeLayout, which was
        // found in this empty view just above.
        CloudApi.getLikeProductList(new OKCallback<ResultData<List<Product>>>() {
            @Override
            public void onResponse(ResultData<List<Product>> response) {
                setupRecommendProduct(response.getData());
            }
        });
        setCustomView(viewEmpty);
    }


    private void setupRecommendProduct(List<Product> list) {
        // Nothing is shown if the empty view had no recommendation layout.
        if (mLikeLayout != null) {
            mGuessLikeProductAdapter = new GuessLikeProductAdapter(getActivity(), list);
            mGuessLikeProductAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, long id) {
                    // The product at the tapped position supplies the id and times for the detail
                    // screen.
                    Product product = mGuessLikeProductAdapter.getItem(position);
                    UIHelper.showProductDetail(getActivity(), product.getId(), product.getTimes());
                }
            });
            mLikeLayout.setAdapter(mGuessLikeProductAdapter);
        }
    }

}
