/*
 * Paged list of share posts for one user, one product, or all users, chosen by the type argument.
 * initData reads the type, user and product id from the arguments and loads the first page.
 * onRefresh clears the adapter and reloads page one, and onLoadMore loads the requested page. Each
 * response goes to setupShare, which stops the spinner, builds the adapter on the first non-empty
 * result, appends later pages, and for an empty first page shows an empty view with recommended
 * products. Swipe refresh is enabled only while the adapter holds items.
 */
package com.evnenex.banggou.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.adapter.GuessLikeProductAdapter;
import com.evnenex.banggou.adapter.ShareAdapter;
import com.evnenex.banggou.app.AppManager;
import com.evnenex.banggou.bean.Product;
import com.evnenex.banggou.bean.RecyclerFactory;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.bean.Share;
import com.evnenex.banggou.bean.UserInfo;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.widget.AdapterLinearLayout;

import java.util.List;

/**
 * 晒单列表 (网络请求)
 */
public class ShareFragment extends CustomEmptyRecyclerFragment {

    public static final String BUNDLE_KEY_TYPE = "BUNDLE_KEY_TYPE";
    public static final String BUNDLE_KEY_GOODSID = "BUNDLE_KEY_GOODSID";
    public static final String BUNDLE_KEY_USER = "BUNDLE_KEY_USER";

    /**
     * These values pick the CloudApi call in getShareList; any other value makes no request at
     * all.
     */
    public static final int TYPE_PERSON_SHARE = 0; // 个人
    public static final int TYPE_GOODS_SHARE = 1; // 单个商品
    public static final int TYPE_ALL_SHARE = 2; // 所有

    /**
     * Default kept when the arguments carry no type.
     */
    private int mType = TYPE_PERSON_SHARE;
    private String mProductId; // 商品id

    private ShareAdapter mAdapter;
    /**
     * Passed into the adapter, supplies the id for TYPE_PERSON_SHARE requests, and its name
     * replaces the item's name when a detail opens.
     */
    private UserInfo mUser;

    /**
     * Stores type and user under the keys read back by initData; BUNDLE_KEY_GOODSID is not written
     * here.
     */
    public static ShareFragment getNewInstance(int type, UserInfo user) {
        ShareFragment fragment = new ShareFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_TYPE, type);
        bundle.putSerializable(BUNDLE_KEY_USER, user);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle bundle = getArguments();
        // Only a missing bundle throws; a missing user or product id is left null.
        if (bundle == null) {
            throw new IllegalArgumentException("arguments is null in ShareFragment");
        }

        mUser = (UserInfo) bundle.getSerializable(BUNDLE_KEY_USER);

        // Passing mType as the default keeps TYPE_PERSON_SHARE when the key is absent.
        mType = bundle.getInt(BUNDLE_KEY_TYPE, mType);
        mProductId = bundle.getString(BUNDLE_KEY_GOODSID);

        getShareList(FIRST_PAGE);
    }

    @Override
    public void onLoadMore(int page) {
        super.onLoadMore(page);
        getShareList(page);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The list is cleared first because setupShare appends to an existing adapter, so page one
        // would otherwise be added after the old items.
        if (mAdapter != null) {
            mAdapter.clear();
        }
        getShareList(FIRST_PAGE);
    }

    private void getShareList(final int page) {
        // Only first-page requests give their callback the activity; later pages pass null.
        Activity activity = null;
        if (page == FIRST_PAGE) {
            activity = getActivity();
        }
        // The person type needs mUser to be non-null, since its id is read here.
        if (mType == TYPE_PERSON_SHARE) {
            CloudApi.getMyShareList(mUser.getId(), page, PAGE_SIZE, new OKCallback<ResultData<List<Share>>>(activity) {
                @Override
                public void onResponse(ResultData<List<Share>> response) {
                    setNoDataDisplay(response.getCode());
                    setupShare(response.getData(), page);
                }
            });

        } else if (mType == TYPE_GOODS_SHARE) {
            CloudApi.getProductShareList(mProductId, page, PAGE_SIZE, new OKCallback<ResultData<List<Share>>>(activity) {
                @Override
                public void onResponse(ResultData<List<Share>> response) {
                    setNoDataDisplay(response.getCode());
                    setupShare(response.getData(), page);
                }
            });
        } else if (mType == TYPE_ALL_SHARE) {
            CloudApi.getAllShare(page, PAGE_SIZE, new OKCallback<ResultData<List<Share>>>(activity) {
                @Override
                public void onResponse(ResultData<List<Share>> response) {
                    setNoDataDisplay(response.getCode());
                    setupShare(response.getData(), page);
                }
            });
        }
    }

    /**
     * Empty, so the response code passed to it has no effect.
     */
    private void setNoDataDisplay(int code) {
    }

    /**
     * 处理列表数据
     */
    private void setupShare(List<Share> list, int page) {
        //刷新/加载完成动画
        if (isRefreshing()) {
            // A refresh stops only its own spinner; otherwise load-more stops and is marked
            // finished on a short page, e.g. 7 items when PAGE_SIZE is 10, or on null data.
            setRefreshing(false);
        } else {
            setLoading(false);
            setLoadFinished(list == null || list.size() < PAGE_SIZE);
        }

        // An empty later page just returns; an empty first page shows the empty view and disables
        // swipe refresh unless the adapter still holds items, which after a refresh it does not.
        if (list == null || list.isEmpty()) {
            if (page == FIRST_PAGE) {
                showEmptyView();

                mSwipeRefreshLayout.setEnabled(mAdapter != null && !mAdapter.isEmpty());
            }
            return;
        }

        // The first non-empty result builds the adapter and hands it to the recycler through
        // setRecyclerOptions; later results are appended with addAll.
        if (mAdapter == null) {
            mAdapter = new ShareAdapter(getActivity(), list, mUser);
            // Outside a single person's list, tapping a post's user opens that user's page.
            if (mType != TYPE_PERSON_SHARE) {
                mAdapter.setOnUserClickListener(new ShareAdapter.OnUserClickListener() {
                    @Override
                    public void onUserClick(int position) {
                        Share share = mAdapter.getItem(position);
                        UIHelper.showUser(getActivity(), share.getUser());
                    }
                });
            }
            mAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, long id) {
                    Share item = mAdapter.getItem(position);
                    // In one person's list, the passed user's name overwrites the item's uname in
                    // the adapter before the detail opens.
                    if (mType == TYPE_PERSON_SHARE) {
                        if (mUser != null) { // 使用传入用户的名字
                            item.setUname(mUser.getName());
                        }
                    }
                    UIHelper.showShareDetail(getActivity(), item);
                }
            });

            RecyclerFactory.RecyclerOptions options = new RecyclerFactory.RecyclerOptions();
            options.adapter = mAdapter;
            options.layoutManager = new LinearLayoutManager(getActivity());

            setRecyclerOptions(options);
        } else {
            mAdapter.addAll(list);
        }

        // Refresh is enabled exactly when the adapter exists and holds items.
        mSwipeRefreshLayout.setEnabled(!(mAdapter == null || mAdapter.isEmpty()));
    }

    @Override
    protected RecyclerFactory.RecyclerOptions onCreateRecyclerOptions() {
        // Returns null because the options are supplied only once data arrives, through
        // setRecyclerOptions in setupShare.
        return null;
    }

    /**
     * Builds a new empty view on each call and installs it with setCustomView before the
     * recommendations arrive; setupRecommendProduct fills mLikeLayout later.
     */
    private void showEmptyView(){

        View viewEmpty = View.inflate(getActivity(),
                R.layout.recharge_empty_view, null);

        TextView tvTo = (TextView) viewEmpty.findViewById(R.id.tv_empty_text);
        TextView tvTip = (TextView) viewEmpty.findViewById(R.id.tv_tip);

        tvTip.setText("你没有晒单记录哦");
        tvTo.setText("立即夺宝");

        tvTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button leaves this screen and returns to the main activity.
                AppManager.getInstance().finishToMainActivity();
            }
        });

        mLikeLayout = (AdapterLinearLayout) viewEmpty.findViewById(R.id.recycler_view_like);

        // No activity is passed to this callback, unlike first-page share requests.
        CloudApi.getLikeProductList(new OKCallback<ResultData<List<Product>>>() {
            @Override
            public void onResponse(ResultData<List<Product>> response) {
                setupRecommendProduct(response.getData());
            }
        });


        setCustomView(viewEmpty);

    }

    private void setupRecommendProduct(List<Product> list) {

        // mLikeLayout is set only in showEmptyView, so nothing happens before an empty view has
        // been built; each call replaces the adapter.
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

    /**
     * 猜你喜欢推荐列表
     */
    AdapterLinearLayout mLikeLayout;
    /**
     * Kept as a field so the item click listener can look up the tapped product by position.
     */
    GuessLikeProductAdapter mGuessLikeProductAdapter;
}
