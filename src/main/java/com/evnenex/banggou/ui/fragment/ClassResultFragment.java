/*
 * Shows a paged product list for one category, read from the arguments, inside the pull-to-refresh
 * recycler supplied by EmptyRecyclerFragment. initData and onRefresh request FIRST_PAGE, and
 * onLoadMore requests the page it is given. Every response updates the refresh and loading state
 * in getClassResult, then goes to initList, which builds the adapter on the first non-empty page
 * and appends later pages. Items can be opened for detail or added to the cart; adding requires a
 * logged-in user.
 */
package com.evnenex.banggou.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.adapter.ClassResultAdapter;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.Category;
import com.evnenex.banggou.bean.Product;
import com.evnenex.banggou.bean.RecyclerFactory;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.widget.DividerItemDecoration;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 分类结果
 */
public class ClassResultFragment extends EmptyRecyclerFragment {

    public static final String BUNDLE_KEY = "BUNDLE_KEY";
    private ClassResultAdapter mAdapter;
    private Category mClassType;
    /**
     * Package-private and kept between requests; it stays null when there is no category or the
     * category lacks a type id, and is then sent as null.
     */
    String typeID = null;

    @Override protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument may be absent or null, for example when opened from ClassFragment's
            // tv_class_all click; the title changes only when a name exists.
            mClassType = (Category) bundle.getSerializable(BUNDLE_KEY);
            if (mClassType != null && mClassType.getName() != null) {
                getActivity().setTitle(mClassType.getName());
            }
        }
        getClassResult(FIRST_PAGE);
    }

    @Override public void onLoadMore(int currentPage) {
        super.onLoadMore(currentPage);
        getClassResult(currentPage);
    }

    @Override public void onRefresh() {
        super.onRefresh();
        if (mAdapter != null) {
            // Clearing keeps the adapter instance, so the new first page is appended through
            // addAll in initList instead of creating a new adapter.
            mAdapter.clear();
        }
        getClassResult(FIRST_PAGE);
    }

    private void getClassResult(final int currentPage) {
        if (mClassType != null && mClassType.getTypeId() != null) {
            typeID = mClassType.getTypeId();
        }
        // Only the first page gives OKCallback the activity; later pages pass null.
        CloudApi.getClassResult(typeID, currentPage, PAGE_SIZE,
                new OKCallback<ResultData<List<Product>>>(currentPage == FIRST_PAGE ? getActivity() : null) {
                    @Override public void onResponse(ResultData<List<Product>> response) {
                        setLoading(false);
                        List<Product> data = response.getData();
                        // A refresh only stops its spinner. A page load also decides whether more
                        // pages exist: a null page or one shorter than PAGE_SIZE ends paging, for
                        // example 7 items when PAGE_SIZE is 10.
                        if (isRefreshing()) {
                            setRefreshing(false);
                        } else {
                            setLoading(false);
                            setLoadFinished(data == null || data.size() < PAGE_SIZE);
                        }
                        // The empty text is set for any empty page, not only the first.
                        if (data == null || data.isEmpty()) {
                            setEmptyText("无该分区商品信息~");
                        }
                        initList(response.getData());
                    }

                    // A failed request stops both indicators and marks loading as finished.
                    @Override public void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        setLoading(false);
                        setLoadFinished(true);
                        setRefreshing(false);
                    }
                });
    }

    private void initList(List<Product> data) {
        if (null == data || data.isEmpty()) {
            // An empty page adds nothing; pull-to-refresh stays enabled only if earlier pages
            // already filled the adapter.
            mSwipeRefreshLayout.setEnabled(!(mAdapter == null || mAdapter.isEmpty()));
            return;
        }
        if (mAdapter == null) {
            mAdapter = new ClassResultAdapter(getContext(), data);
            mAdapter.setAddToCartListener(new ClassResultAdapter.OnAddToCartListener() {
                @Override public void addToCart(Product product) {
                    addProductToCart(product);
                }
            });
            mAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
                @Override public void onItemClick(ViewGroup parent, View view, int position, long id) {
                    Product product  = mAdapter.getItem(position);
                    UIHelper.showProductDetail(getActivity(), product.getId(), product.getTimes());
                }
            });

            // The recycler is configured here, once, as a vertical list with dividers, because
            // onCreateRecyclerOptions supplies no options.
            RecyclerFactory.RecyclerOptions options = new RecyclerFactory.RecyclerOptions();
            options.adapter = mAdapter;
            options.itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
            options.layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            RecyclerFactory.loadOptions(getRecyclerView(), options);
        } else {
            mAdapter.addAll(data);
        }
        mSwipeRefreshLayout.setEnabled(!(mAdapter == null || mAdapter.isEmpty()));
    }

    private void addProductToCart(Product product) {
        if (!isLogin()) {
            return;
        }
        // Products for which isTenRMBType is true go into the cart with quantity 10; all others go
        // in with 1.
        int num = 1;
        if (product.isTenRMBType()) {
            num = 10;
        }
        CloudApi.addProduct2Cart(AppContext.getInstance().getLoginUserId(),
                product.getId(), num,
                new OKCallback<ResultData<String>>(getActivity(), "添加至购物车中...") {
                    @Override public void onResponse(ResultData<String> response) {
                        // Only response code 1 counts as added; any other code shows the failure
                        // toast.
                        if (response.getCode() == 1) {
                            showToast("添加成功");
                        } else {
                            showToast("添加失败");
                        }
                    }
                });
    }

    @Override protected RecyclerFactory.RecyclerOptions onCreateRecyclerOptions() {
        return null;
    }

    /**
     * When the user is not logged in, this also shows a login prompt toast before returning false.
     */
    private boolean isLogin() {
        if (!AppContext.getInstance().isLogin()) {
            showToast("请先登录");
            return false;
        }
        return true;
    }
}
