/*
 * Shows a paged list of new products with pull-to-refresh and load-more, and lets each row add its
 * product to the cart or buy it directly. Page requests go through getNewProductList, whose
 * callback settles the refresh or load-more indicator and passes the page to
 * setupRecommendProduct. The first non-empty page creates the adapter and hands recycler options
 * to the base class; later pages are appended. A refresh clears the adapter before requesting the
 * first page again, so the fresh page goes into the emptied adapter. Cart and buy actions first
 * require a signed-in user.
 */
package com.evnenex.banggou.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.adapter.NewProductAdapter;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.BuyNowProduct;
import com.evnenex.banggou.bean.Product;
import com.evnenex.banggou.bean.RecyclerFactory;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.widget.DividerItemDecoration;

import java.util.List;

public class NewProductFragment
        extends EmptyRecyclerFragment
{
    private NewProductAdapter mAdapter;

    @Override
    protected RecyclerFactory.RecyclerOptions onCreateRecyclerOptions()
    {
        // No options exist before data arrives; setupRecommendProduct supplies them through
        // setRecyclerOptions once the first non-empty page loads.
        return null;
    }

    @Override
    protected void initData()
    {
        getNewProductList(FIRST_PAGE);
    }

    @Override
    public void onLoadMore(int page)
    {
        super.onLoadMore(page);
        getNewProductList(page);
    }

    @Override
    public void onRefresh()
    {
        super.onRefresh();
        if (mAdapter != null)
        {
            // Clearing keeps the existing adapter, so the refreshed first page goes through addAll
            // rather than building a new adapter.
            mAdapter.clear();
        }
        getNewProductList(FIRST_PAGE);
    }

    private void getNewProductList(int page)
    {
        // Only the first-page request gives the activity to its callback; pages fetched by
        // load-more pass null.
        FragmentActivity activity = page == FIRST_PAGE ? getActivity() : null;
        CloudApi.getNewProductList(page, PAGE_SIZE, new OKCallback<ResultData<List<Product>>>(activity)
        {
            @Override
            public void onResponse(ResultData<List<Product>> response)
            {

                List<Product> list = response.getData();
                // A response that arrives during a refresh only stops the refresh indicator and
                // leaves the load-finished state unchanged.
                if (isRefreshing())
                {
                    setRefreshing(false);
                }
                else
                {
                    setLoading(false);
                    // A short or missing page ends paging: if PAGE_SIZE were 20, a page of 13
                    // items marks loading finished, while exactly 20 allows one more request,
                    // which may come back empty.
                    setLoadFinished(list == null || list.size() < PAGE_SIZE);

                }
                setupRecommendProduct(list);
            }
        });
    }

    private void setupRecommendProduct(List<Product> list)
    {
        if (list != null && !list.isEmpty())
        {
            if (mAdapter == null)
            {
                RecyclerFactory.RecyclerOptions options = new RecyclerFactory.RecyclerOptions();
                options.layoutManager = new LinearLayoutManager(getActivity());
                options.itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
                mAdapter = new NewProductAdapter(getActivity(), list);
                mAdapter.setAddToCartListener(new NewProductAdapter.OnAddToCartListener()
                {

                    @Override
                    public void addToCart(Product product)
                    {
                        addProductToCart(product);
                    }
                });

                mAdapter.setOnBuyNowListener(new NewProductAdapter.OnBuyNowListener()
                {
                    @Override
                    public void buyNow(Product product)
                    {
                        buyProductNow(product);
                    }
                });

                mAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(ViewGroup parent, View view, int position, long id)
                    {
                        Product item = mAdapter.getItem(position);
                        UIHelper.showProductDetail(getActivity(), item.getId(), item.getTimes());
                    }
                });
                options.adapter = mAdapter;
                setRecyclerOptions(options);
            }
            else
            {
                mAdapter.addAll(list);
            }
            // Pull-to-refresh is enabled only while the adapter holds at least one item.
            mSwipeRefreshLayout.setEnabled(mAdapter != null && !mAdapter.isEmpty());
        }
        else
        {

            // An empty or missing page adds nothing and creates no adapter; if the adapter is
            // empty after a refresh, pull-to-refresh is turned off.
            mSwipeRefreshLayout.setEnabled(mAdapter != null && !mAdapter.isEmpty());
        }
    }

    private void buyProductNow(Product product)
    {
        if (isLogin())
        {
            // Buying now always orders a quantity of one.
            int num = 1;
            BuyNowProduct buyNowProduct = product.buyNow(num);
            UIHelper.showPlaceOrder(getActivity(), buyNowProduct);
        }
    }

    private void addProductToCart(Product product)
    {
        if (isLogin())
        {


            int num = 1;
            // The cart request also uses a fixed quantity of one, and the outcome is reported only
            // by toast.
            CloudApi.addProduct2Cart(AppContext.getInstance().getLoginUserId(), product.getId(), num,
                    new OKCallback<ResultData<String>>(getActivity(), "添加至购物车中...")
                    {
                        @Override
                        public void onResponse(ResultData<String> response)
                        {
                            if (response.getCode() == 1)
                            {
                                showToast("添加成功");
                            }
                            else
                            {
                                showToast("添加失败");
                            }
                        }
                    });
        }
    }

    private boolean isLogin()
    {
        // Shows the login prompt itself, so callers only need to check the result.
        if (!AppContext.getInstance().isLogin())
        {
            showToast("请先登录");
            return false;
        }
        return true;
    }
}
