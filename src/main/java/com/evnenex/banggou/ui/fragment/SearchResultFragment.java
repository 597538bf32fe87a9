/*
 * Runs a product search for the term passed in the fragment arguments and shows the results page
 * by page. initData reads the term and fetches the first page, onLoadMore fetches later pages, and
 * onRefresh clears the adapter and starts again from the first page. Each response updates the
 * refresh and load state, decides whether more pages remain, and passes the products to
 * loadSearchList. loadSearchList builds the adapter on the first non-empty page and appends later
 * pages. Tapping an item opens its details, and each item's cart action adds one unit for the
 * logged-in user.
 */
package com.evnenex.banggou.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.adapter.AllProductAdapter;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.Product;
import com.evnenex.banggou.bean.RecyclerFactory;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;

import java.util.List;

/**
 * 搜索结果界面
 */
public class SearchResultFragment extends EmptyRecyclerFragment {

    /**
     * Key under which the caller puts the search term in the arguments bundle.
     */
    public static final String BUNDLE_KEY_SEARCH_RESULT = "BUNDLE_KEY_SEARCH_RESULT";

    private String mSearchContent;

    private AllProductAdapter mAdapter;

    @Override
    protected RecyclerFactory.RecyclerOptions onCreateRecyclerOptions() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Without arguments there is no term to search, so the fragment fails at once with an
        // exception.
        if (null == bundle) {
            throw new IllegalArgumentException("arguments is null in SearchResultFragment");
        }
        mSearchContent = bundle.getString(BUNDLE_KEY_SEARCH_RESULT);
        toSearch(FIRST_PAGE);
    }

    @Override
    public void onLoadMore(int page) {
        super.onLoadMore(page);
        toSearch(page);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The adapter is null until the first non-empty page arrives, so a refresh before then has
        // nothing to clear.
        if (null != mAdapter) {
            mAdapter.clear();
        }
        // Clearing before reloading from FIRST_PAGE keeps the first page from being appended to
        // old results.
        toSearch(FIRST_PAGE);
    }

    @Override
    public void onEmptyViewClick(View v) {

    }

    private void toSearch(final int page) {
        // Only first-page requests give OKCallback the activity; load-more requests give it null.
        FragmentActivity context = null;
        if (page == FIRST_PAGE) {
            context = getActivity();
        }
        CloudApi.search(mSearchContent, page, PAGE_SIZE,
                new OKCallback<ResultData<List<Product>>>(context) {
                    @Override
                    public void onResponse(ResultData<List<Product>> response) {
                        int code = response.getCode();
                        // Code 0 sets an empty-view message, which the later check overwrites if
                        // the data list is also null or empty.
                        if (code == 0) {
                            setEmptyText("无该搜索结果~~");
                        }
                        setLoading(false);
                        // Processing goes on for every code, so the list is still passed to
                        // loadSearchList even for code 0.
                        List<Product> productList = response.getData();
                        // 是否正在刷新
                        if (isRefreshing()) {
                            // During a pull-to-refresh only the refreshing indicator is reset, and
                            // the end-of-data flag is left as it was.
                            setRefreshing(false);
                        } else {
                            // For page loads, a null list or one shorter than PAGE_SIZE marks the
                            // data as fully loaded; a full page of exactly PAGE_SIZE allows
                            // another request, which may come back empty.
                            setLoading(false);
                            // 数据是否加载完毕
                            setLoadFinished(null == productList || productList.size() < PAGE_SIZE);
                        }
                        // Sets the message the empty view shows when this page brought no
                        // products.
                        if (null == productList || productList.isEmpty()) {
                            setEmptyText("无搜索结果~~");
                        }
                        loadSearchList(productList);
                    }
                });
    }

    private void loadSearchList(List<Product> productList) {
        // A null or empty page changes no data; only whether pull-to-refresh is enabled is
        // recomputed.
        if (null != productList && !productList.isEmpty()) {
            // The first non-empty page creates the adapter and hands the options to
            // setRecyclerOptions; onCreateRecyclerOptions supplies none, so no list is shown
            // before this.
            if (null == mAdapter) {
                RecyclerFactory.RecyclerOptions options = new RecyclerFactory.RecyclerOptions();
                options.layoutManager = new LinearLayoutManager(getActivity());
                mAdapter = new AllProductAdapter(getActivity(), productList);
                options.adapter = mAdapter;
                mAdapter.setCartListener(new AllProductAdapter.AddToCartListener() {
                    @Override
                    public void addToCart(Product data) {
                        // Adding to the cart needs a logged-in user, whose id is sent with the
                        // product id and a quantity of one.
                        if (!AppContext.getInstance().isLogin()) {
                            showToast("请先登录");
                            return;
                        }
                        int num = 1; // 默认加一
                        CloudApi.addProduct2Cart(AppContext.getInstance().getLoginUserId(), data.getId(),
                                num, new OKCallback<ResultData<String>>() {
                                    @Override
                                    public void onResponse(ResultData<String> response) {
                                        if (response.getCode() == 1) {
                                            showToast("添加成功");
                                        } else {
                                            showToast("添加失败");
                                        }
                                    }
                                });
                    }
                });
                mAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, View view, int position, long id) {
                        // Opens the product's detail screen with its id and times value.
                        Product product = mAdapter.getItem(position);
                        UIHelper.showProductDetail(getActivity(), product.getId(),
                                product.getTimes());
                    }
                });
                setRecyclerOptions(options);
            } else {
                // Later pages are appended to the existing adapter, so the results keep page
                // order.
                mAdapter.addAll(productList);
            }
            // 设置是否能下拉刷新
            mSwipeRefreshLayout.setEnabled(null != mAdapter && !mAdapter.isEmpty());
        } else {
            // 设置是否能下拉刷新
            mSwipeRefreshLayout.setEnabled(null != mAdapter && !mAdapter.isEmpty());
        }
    }
}
