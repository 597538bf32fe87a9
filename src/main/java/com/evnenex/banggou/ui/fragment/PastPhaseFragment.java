/*
 * Lists the past phases of one product in a grid, paging with load-more and refresh from the base
 * recycler fragment. The product id comes from the arguments and is sent with every page request.
 * The first non-empty page fixes the grid's column count and builds the adapter; later pages are
 * appended. Tapping a phase opens the product detail for that product and phase. An empty page
 * sets the empty view's text, color and image.
 */
package com.evnenex.banggou.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.adapter.PastPhaseAdapter;
import com.evnenex.banggou.bean.RecyclerFactory;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.bean.Times;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;

import java.util.List;

public class PastPhaseFragment extends EmptyRecyclerFragment{

    /**
     * Argument key holding the product id.
     */
    public static final String BUNDLE_KEY_PRODUCT_ID = "BUNDLE_KEY_PRODUCT_ID";
    private PastPhaseAdapter mAdapter;
    private String mProductId;

    /**
     * Grid column count, chosen once from the size of the first non-empty page.
     */
    private int sizeAdapter = 0;

    @Override
    protected RecyclerFactory.RecyclerOptions onCreateRecyclerOptions() {
        return null;
    }

    /**
     * Only missing arguments throw; a bundle without the key leaves mProductId null and the
     * request still goes out.
     */
    @Override
    protected void initData() {
        Bundle data = getArguments();
        if (data == null) {
            throw new IllegalArgumentException("arguments is null in ProductDetailFragment");
        }
        mProductId = data.getString(BUNDLE_KEY_PRODUCT_ID);
        getProductList(FIRST_PAGE);
    }

    @Override
    public void onLoadMore(int page) {
        super.onLoadMore(page);
        getProductList(page);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (mAdapter != null) {
            mAdapter.clear();
        }

        getProductList(FIRST_PAGE);
    }

    /**
     * Overridden with no body, so tapping the empty view does nothing.
     */
    @Override
    public void onEmptyViewClick(View v) {
    }

    private void getProductList(int page) {
        // Only the first page passes the activity to the callback; later pages pass null.
        FragmentActivity context = page == FIRST_PAGE? getActivity() : null;
        CloudApi.getProductTimesList(mProductId, page, PAGE_SIZE,
                new OKCallback<ResultData<List<Times>>>(context) {
                    @Override
                    public void onResponse(ResultData<List<Times>> response) {
                        setLoading(false);
                        List<Times> list = response.getData();
                        if (isRefreshing()) {
                            setRefreshing(false);
                        } else {
                            setLoading(false);
                            // A null page, or one shorter than PAGE_SIZE, ends load-more.
                            setLoadFinished(list == null || list.size() < PAGE_SIZE);
                        }
                        setupProductTimes(list);
                    }
                });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        //设置一下背景色为白色
        getRecyclerView().setBackgroundColor(Color.WHITE);
    }

    private void setupProductTimes(List<Times> timesList) {
        if (timesList != null && !timesList.isEmpty()) {
            if (mAdapter == null) {
                RecyclerFactory.RecyclerOptions options = new RecyclerFactory.RecyclerOptions();
                // A first page of 20 items gives 2 columns and one of 21 gives 3; appended pages
                // never change the column count.
                sizeAdapter = 2;
                if (timesList.size() > 20){
                    sizeAdapter = 3;
                }
                options.layoutManager = new GridLayoutManager(getActivity(), sizeAdapter);
                mAdapter = new PastPhaseAdapter(getActivity(), timesList);
                options.adapter = mAdapter;
                mAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, View view, int position, long id) {
                        Times times = mAdapter.getItem(position);
                        // The tapped phase's times value is passed with the product id to the
                        // product detail screen.
                        UIHelper.showProductDetail(getActivity(),mProductId,times.getTimes());
                    }
                });
                setRecyclerOptions(options);
            } else {
                mAdapter.addAll(timesList);
            }

            mSwipeRefreshLayout.setEnabled(mAdapter == null
                    || mAdapter.isEmpty() ? false : true);
        } else {
            mSwipeRefreshLayout.setEnabled(mAdapter == null
                    || mAdapter.isEmpty() ? false : true);
            setEmptyText("没有往期揭晓");
            setEmptyTextColor(R.color.primary);
            setEmptyImageViewBackground(R.mipmap.back_place);
        }
    }

}
