/*
 * Shows a user's records for one filter type, paging through CloudApi.getIndianaRecordList.
 * newInstance stores the user id and type as arguments; initData reads them and loads page one.
 * Refresh clears the adapter and reloads page one, while load-more appends later pages. The first
 * non-empty page creates the adapter and its recycler options, and an empty first page instead
 * shows an empty view filled with suggested products from a second request. Tapping a record opens
 * its product detail, and the adapter's buy callback opens an order for one unit.
 */
package com.evnenex.banggou.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.adapter.GuessLikeProductAdapter;
import com.evnenex.banggou.adapter.IndianaRecordAdapter;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.app.AppManager;
import com.evnenex.banggou.bean.BuyNowProduct;
import com.evnenex.banggou.bean.IndianaRecord;
import com.evnenex.banggou.bean.Product;
import com.evnenex.banggou.bean.RecyclerFactory;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.widget.AdapterLinearLayout;
import com.evnenex.banggou.widget.DividerItemDecoration;

import java.util.List;

public class IndianaRecordFragment extends CustomEmptyRecyclerFragment
            implements IndianaRecordAdapter.toBuyListener {

    /**
     * Filter types sent to the server as mType; TYPE_ALL is also the default when the argument is
     * absent.
     */
    public static final int TYPE_ALL = -1;
    public static final int TYPE_ANNOUNCED = 1;         // 已公布
    public static final int TYPE_ANNOUNCING = 2;        // 揭晓中

    public static final String BUNDLE_KEY_USER_ID = "BUNDLE_KEY_USER_ID";
    public static final String BUNDLE_KEY_TYPE = "BUNDLE_KEY_TYPE";

    private IndianaRecordAdapter mAdapter;
    private String mUserId;
    private int mType;
    AdapterLinearLayout mLikeLayout;
    GuessLikeProductAdapter mGuessLikeProductAdapter;

    /**
     * Arguments are the only route for the user id and type into the fragment, since initData
     * reads them from the bundle.
     */
    public static Fragment newInstance(String uid, int type) {
        IndianaRecordFragment fragment = new IndianaRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_USER_ID, uid);
        bundle.putInt(BUNDLE_KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing bundle or user id throws IllegalArgumentException before any request is sent,
        // so mUserId is non-null for every later use, such as the equals call in
        // setupIndianaRecord.
        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new IllegalArgumentException("argument is null in IndianaRecordFragment");
        }
        mUserId = bundle.getString(BUNDLE_KEY_USER_ID, null);
        if (mUserId == null) {
            throw new IllegalArgumentException("argument is null in IndianaRecordFragment");
        }
        mType = bundle.getInt(BUNDLE_KEY_TYPE, TYPE_ALL);
        getIndianaRecordList(FIRST_PAGE);
    }


    private void getIndianaRecordList(final int page) {
        // Only the first-page request passes the activity to OKCallback; load-more pages pass
        // null.
        FragmentActivity ctx = (page == FIRST_PAGE) ? getActivity() : null;
        CloudApi.getIndianaRecordList(mUserId, mType, page, PAGE_SIZE,
                new OKCallback<ResultData<List<IndianaRecord>>>(ctx) {
                    @Override
                    public void onResponse(ResultData<List<IndianaRecord>> data) {
                        List<IndianaRecord> list = data.getData();
                        if (isRefreshing()) {
                            setRefreshing(false);
                        } else {
                            setLoading(false);
                            setLoadFinished(list == null || list.size() < PAGE_SIZE);
                        }
                        // The list is passed on even when it is null or short; setupIndianaRecord
                        // decides between adding items and showing the empty view.
                        setupIndianaRecord(list, page);
                    }
                });
    }

    /**
     * The adapter is cleared first, so setupIndianaRecord appends the returned first page to the
     * same, now empty, adapter rather than building a second one.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        if (mAdapter != null)
            mAdapter.clear();
        getIndianaRecordList(FIRST_PAGE);
    }

    @Override
    public void onLoadMore(int page) {
        super.onLoadMore(page);
        getIndianaRecordList(page);
    }

    /**
     * Example: a first page of 20 records builds the adapter with a vertical layout and dividers,
     * and a later page of 5 is appended with addAll. An empty or null page after the first changes
     * nothing.
     */
    private void setupIndianaRecord(List<IndianaRecord> list, int page) {
        if (list != null && !list.isEmpty()) {
            if (mAdapter == null) {
                RecyclerFactory.RecyclerOptions options = new RecyclerFactory.RecyclerOptions();
                mAdapter = new IndianaRecordAdapter(getActivity(), list, mUserId);
                // Marks whether the records belong to the logged-in user by comparing the two ids.
                mAdapter.setIsMe(mUserId.equals(AppContext.getInstance().getLoginUserId()));
                mAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, View view, int position, long id) {
                        IndianaRecord record = mAdapter.getItem(position);
                        UIHelper.showProductDetail(getActivity(), record.getProductId(), record.getTimes());
                    }
                });
                mAdapter.setBuyListener(this);
                options.adapter = mAdapter;
                options.layoutManager = new LinearLayoutManager(getActivity());
                options.itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
                setRecyclerOptions(options);
            } else {
                mAdapter.addAll(list);
            }
        } else {
            // Only an empty first page shows the empty view. Swipe refresh is then turned off
            // unless the adapter still holds items, so after a refresh that cleared the adapter
            // the list can no longer be pulled.
            if (page == FIRST_PAGE)
            {
                showEmptyView();
                mSwipeRefreshLayout.setEnabled(mAdapter != null && !mAdapter.isEmpty());
            }
        }
    }
    /**
     * Each call inflates a new empty view, points mLikeLayout at its suggestions list, and
     * requests suggested products that setupRecommendProduct binds when they arrive; the button
     * returns to the main activity.
     */
    private void showEmptyView() {
        View viewEmpty = View.inflate(getActivity(), R.layout.recharge_empty_view, null);
        final TextView tvTo = (TextView) viewEmpty.findViewById(R.id.tv_empty_text);
        final TextView tv_tip = (TextView) viewEmpty.findViewById(R.id.tv_tip);
        tv_tip.setText("你没有夺宝记录哦");
        tvTo.setText("立即夺宝");
        tvTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishToMainActivity();
            }
        });
        mLikeLayout = (AdapterLinearLayout) viewEmpty.findViewById(R.id.recycler_view_like);
        CloudApi.getLikeProductList(new OKCallback<ResultData<List<Product>>>() {
            @Override
            public void onResponse(ResultData<List<Product>> data) {
                setupRecommendProduct(data.getData());
            }
        });
        setCustomView(viewEmpty);
    }

    private void setupRecommendProduct(List<Product> list) {
        // mLikeLayout is set in showEmptyView before the suggestions request is sent.
        if (mLikeLayout != null) {
            mGuessLikeProductAdapter = new GuessLikeProductAdapter(getActivity(), list);
            mGuessLikeProductAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, long id) {
                    Product product = mGuessLikeProductAdapter.getItem(position);
                    UIHelper.showProductDetail(getActivity(), product.getId(), product.getTimes());
                }
            });
            mLikeLayout.setAdapter(mGuessLikeProductAdapter);
        }
    }
    @Override
    protected RecyclerFactory.RecyclerOptions onCreateRecyclerOptions() {
        return null;
    }

    /**
     * Buying requires login; the record becomes a BuyNowProduct with a quantity of 1, which is
     * passed to the order screen.
     */
    @Override
    public void toBuy(IndianaRecord data) {
        if (!AppContext.getInstance().isLogin()) {
            showToast("请先登录");
            return;
        }
        BuyNowProduct product = data.createBuyNowProduct(1);
        UIHelper.showPlaceOrder(getActivity(), product);
    }
}
