/*
 * Shows a home list of products in a two-column grid, topped by a header holding an auto-scrolling
 * banner, a flipping notice strip, shortcut buttons and four sort tabs. initData inflates the
 * header and requests banner and notice data. initView builds the grid adapter around that header
 * and clicks the popularity tab, which sends the first product request. Each tab click resets to
 * the first page, cancels any request under NETWORK_REQUEST_TAG, and sets sortType and
 * require_order_type, which getRecommendToNetwork reads for that page and every load-more page.
 * Lifecycle callbacks pause and resume the header animations and cancel pending product requests
 * on stop.
 */
package com.evnenex.banggou.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.adapter.BannerAdapter;
import com.evnenex.banggou.adapter.IndianaAdapter;
import com.evnenex.banggou.adapter.NoticeAdapter;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.Banner;
import com.evnenex.banggou.bean.Category;
import com.evnenex.banggou.bean.Notice;
import com.evnenex.banggou.bean.Product;
import com.evnenex.banggou.bean.RecyclerFactory;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.util.AKString;
import com.evnenex.banggou.widget.CirclePageIndicator;
import com.evnenex.banggou.widget.DividerGridItemDecoration;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 夺宝以及推荐商品Fragment
 *
 */
public class IndianaFragment extends RefreshRecyclerFragment implements View.OnClickListener {
    /**
     * Tag attached to every product list request, so a new sort choice or onStop can cancel one
     * still in flight with CloudApi.cancelConnection.
     */
    private static final String NETWORK_REQUEST_TAG = "RECOMMEND_TAG";

    private AutoScrollViewPager mViewPager;
    private CirclePageIndicator mPageIndicator;
    private AdapterViewFlipper mNotice;
    private NoticeAdapter mNoticeAdapter;
    private TextView mTvIndianaClass, mTvIndianaTenZoom, mTvIndianaShare;
    private TextView mTvIndianaRecharge, mTvIndianaQuestion, mTvIndianaPopularity;
    private TextView mTvIndianaNew, mTvIndianaProgress;
    private TextView mTvIndianaRequire;
    private ImageView mIvIndianaRequireArrow;
    private View mHeaderView;

    /**
     * Sort key sent with each product request; set only in initRecommend from the tapped tab, to
     * one of the GOODS_ constants below.
     */
    private int sortType;
    public static final int GOODS_EFFE = 1;//人气
    public static final int GOODS_SCHEDULE = 2;//进度
    public static final int GOODS_CREATE = 3;//最新
    public static final int GOODS_LAST = 4;//需要

    /**
     * Sort direction for the require tab; only that tab moves it off NORMAL, and it is sent to the
     * server as a boolean that is false only for ASC.
     */
    private final int REQUIRE_ORDER_NORMAL = 0;
    private final int REQUIRE_ORDER_ASC = 1;
    private final int REQUIRE_ORDER_DES = 2;
    private int require_order_type = REQUIRE_ORDER_NORMAL;
    /**
     * Tab currently shown as selected; initRecommend compares it by identity to tell a new tab
     * from a repeated tap.
     */
    private View lastView;
    /**
     * Kept in a field so the span lookup can read the span count of the manager it belongs to.
     */
    private GridLayoutManager glm;
    IndianaAdapter mRecommendProductAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    protected void initData() {
        initHeader();
        initBannerAndHomeNotice();
    }

    /**
     * Sends the banner and notice requests independently; each result rebuilds only its own widget
     * when it arrives, so either may finish first.
     */
    private void initBannerAndHomeNotice() {
        CloudApi.getBanner(new OKCallback<ResultData<List<Banner>>>() {
            @Override
            public void onResponse(ResultData<List<Banner>> data) {
                setupBanner(data.getData());
            }
        });
        CloudApi.getHomeNotice(new OKCallback<ResultData<List<Notice>>>() {
            @Override
            public void onResponse(ResultData<List<Notice>> data) {
                initNotice(data.getData());
            }
        });
    }

    /**
     * Pull-to-refresh reloads the header data and re-sends the product request through the
     * popularity tab; if another tab was active, this moves the selection back to popularity and
     * resets the require direction to NORMAL.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        initBannerAndHomeNotice();
        onClick(mTvIndianaPopularity);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The first time, an empty adapter is built so the header shows before any products. A
        // new view (the adapter outlives the old one) gets an adapter with the items already
        // loaded, the new header and its own layout manager.
        if (mRecommendProductAdapter == null) {
            setupRecommendProduct(null);
        } else {
            setupRecommendProduct(mRecommendProductAdapter.getData());
        }
        onClick(mTvIndianaPopularity);
    }

    /**
     * Builds the header and wires every shortcut and tab to onClick. Popularity starts selected
     * and lastView points at it, so the first initRecommend on it counts as a repeated tap and
     * leaves require_order_type unchanged.
     */
    private void initHeader() {
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.header_indiana, null, false);
        mViewPager = (AutoScrollViewPager) mHeaderView.findViewById(R.id.vp_indiana);
        mPageIndicator = (CirclePageIndicator) mHeaderView.findViewById(R.id.cpi_indiana);
        mTvIndianaClass = (TextView) mHeaderView.findViewById(R.id.tv_indiana_class);
        mTvIndianaTenZoom = (TextView) mHeaderView.findViewById(R.id.tv_indiana_ten_zoom);
        mTvIndianaShare = (TextView) mHeaderView.findViewById(R.id.tv_indiana_share);
        mTvIndianaRecharge = (TextView) mHeaderView.findViewById(R.id.tv_indiana_recharge);
        mTvIndianaQuestion = (TextView) mHeaderView.findViewById(R.id.tv_indiana_question);
        mTvIndianaPopularity = (TextView) mHeaderView.findViewById(R.id.tv_indiana_popularity);
        mTvIndianaNew = (TextView) mHeaderView.findViewById(R.id.tv_indiana_new);
        mTvIndianaProgress = (TextView) mHeaderView.findViewById(R.id.tv_indiana_progress);
        mTvIndianaRequire = (TextView) mHeaderView.findViewById(R.id.tv_indiana_require);
        mIvIndianaRequireArrow = (ImageView) mHeaderView.findViewById(R.id.iv_indiana_order);
        mNotice = (AdapterViewFlipper) mHeaderView.findViewById(R.id.avf_notice);
        mNotice.setInAnimation(getActivity(), R.anim.anim_notice_slide_in);
        mNotice.setOutAnimation(getActivity(), R.anim.anim_notice_slide_out);

        mTvIndianaClass.setOnClickListener(this);
        mTvIndianaTenZoom.setOnClickListener(this);
        mTvIndianaShare.setOnClickListener(this);
        mTvIndianaRecharge.setOnClickListener(this);
        mTvIndianaQuestion.setOnClickListener(this);
        mTvIndianaPopularity.setOnClickListener(this);
        mTvIndianaNew.setOnClickListener(this);
        mTvIndianaProgress.setOnClickListener(this);
        mTvIndianaRequire.setOnClickListener(this);

        mTvIndianaPopularity.setSelected(true);
        lastView = mTvIndianaPopularity;
    }

    /**
     * A new NoticeAdapter is built on every response, so a refresh replaces the old notices;
     * tapping one opens the product detail for its goods id and times.
     */
    private void initNotice(List<Notice> data) {
        mNoticeAdapter = new NoticeAdapter(getActivity(), data);
        mNoticeAdapter.setOnNoticeListener(new NoticeAdapter.OnNoticeListener() {
            @Override
            public void noticeClick(Notice data, int position) {
                UIHelper.showProductDetail(getActivity(), data.getGoodsId(), data.getTimes());
            }
        });
        mNotice.setAdapter(mNoticeAdapter);
        mNotice.startFlipping();
    }

    /**
     * Returns null; the grid's options come from setupRecommendProduct, which passes them to
     * RecyclerFactory.loadOptions itself.
     */
    @Override
    protected RecyclerFactory.RecyclerOptions onCreateRecyclerOptions() {
        return null;
    }

    /**
     * A null or empty list returns early and leaves the pager as it was. A click looks up the
     * banner by position in this same list; product banners open a product, URL banners open a web
     * page, and any other kind does nothing.
     */
    private void setupBanner(final List<Banner> list) {
        if (list == null || list.isEmpty()) return;
        BannerAdapter bannerAdapter = new BannerAdapter(getActivity(), list);
        bannerAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, long id) {
                Banner banner = list.get(position);
                if (banner.isProduct()) {
                    UIHelper.showProductDetail(getActivity(), banner.getGid(), banner.getTimes());
                } else if (banner.isUrl()) {
                    UIHelper.showWebView(getActivity(), banner.getUrl());
                }
            }
        });
        // The pager moves to the next page every 3000 ms; the indicator is bound after the adapter
        // is set.
        mViewPager.setAdapter(bannerAdapter);
        mViewPager.startAutoScroll();
        mViewPager.setInterval(3000);

        mPageIndicator.setViewPager(mViewPager);
    }

    /**
     * Replaces the grid's adapter, header and layout manager with new ones holding list, which may
     * be null for an empty grid. It is called from initView, and from a product response when no
     * adapter exists yet.
     */
    private void setupRecommendProduct(List<Product> list) {
        RecyclerFactory.RecyclerOptions options = new RecyclerFactory.RecyclerOptions();
        mRecommendProductAdapter = new IndianaAdapter(getActivity(), list);
        mRecommendProductAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, long id) {
                Product product = mRecommendProductAdapter.getItem(position);
                UIHelper.showProductDetail(getActivity(), product.getId(), product.getTimes());
            }
        });

        // Adding to the cart needs a logged-in user. An item whose adapter entry reports
        // isTenRMBType is added in a quantity of 10; every other item is added in a quantity of 1.
        mRecommendProductAdapter.setOnCartClickListener(new IndianaAdapter.OnCartClickListener() {
            @Override
            public void onCartClick(Product product, int position) {
                String userId = AppContext.getInstance().getLoginUserId();
                if (AKString.isEmpty(userId)) {
                    showToast("请先登录");
                    return;
                }
                Product p = mRecommendProductAdapter.getItem(position);
                if (p.isTenRMBType()) {
                    add2Cart(userId, product, 10);
                    return;
                }
                add2Cart(userId, product, 1);
            }
        });

        mRecommendProductAdapter.setHeaderView(mHeaderView);
        options.adapter = mRecommendProductAdapter;
        glm=new GridLayoutManager(getActivity(), 2);
        // The header position spans the full row (2 columns, read from glm.getSpanCount()) while
        // each product takes one cell, so products sit two per row below it.
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                return (mRecommendProductAdapter.isPositionHeader(position)) ? glm.getSpanCount() : 1;
            }
        });

        options.layoutManager = glm;
        // The divider decoration needs a context, so it is skipped when the fragment has no
        // activity.
        if (getActivity() != null) {
            options.itemDecoration = new DividerGridItemDecoration(getActivity());
        }
        RecyclerFactory.loadOptions(getRecyclerView(), options);
    }

    /**
     * A reply code of 1 shows the success toast; any other code shows the failure toast.
     */
    private void add2Cart(String userId, Product product, int num) {
        CloudApi.addProduct2Cart(userId, product.getId(), num, new OKCallback<ResultData<String>>() {
            @Override
            public void onResponse(ResultData<String> data) {
                if (data.getCode() == 1) {
                    showToast("添加成功");
                } else {
                    showToast("添加失败");
                }
            }
        });
    }

    /**
     * The null checks cover the case where the header views have not been created yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mViewPager != null)
            mViewPager.startAutoScroll();
        if (mNotice != null)
            mNotice.startFlipping();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mViewPager != null)
            mViewPager.stopAutoScroll();
        if (mNotice != null)
            mNotice.stopFlipping();
    }

    /**
     * Routes header taps: shortcut buttons open other screens, and all four sort tabs go to
     * initRecommend. The ten zoom shortcut builds a Category with type id "1" before opening its
     * result screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_indiana_class:
                UIHelper.showClassify(getActivity());
                break;
            case R.id.tv_indiana_ten_zoom:
                Category category = new Category();
                category.setTypeId("1");
                category.setName("10元专区");
                UIHelper.showClassResultTen(getActivity(), category);
                break;
            case R.id.tv_indiana_share:
                UIHelper.showAllShare(getActivity());
                break;
            case R.id.tv_indiana_recharge:
                UIHelper.showRecharge(getActivity());
                break;
            case R.id.tv_indiana_question:
                UIHelper.showCommonProblem(getActivity());
                break;
            case R.id.tv_indiana_popularity:
            case R.id.tv_indiana_new:
            case R.id.tv_indiana_progress:
            case R.id.tv_indiana_require:
                initRecommend(view);
                break;
        }
    }

    /**
     * Require tab example: the first tap from another tab selects it with DES, a second tap flips
     * to ASC, and a third goes back to DES. Tapping popularity, new or progress selects that tab
     * and resets the order to NORMAL; tapping one of those that is already selected only reloads
     * page one.
     */
    private void initRecommend(View view) {
        // Every tab tap starts over at page one, and any product request still pending under the
        // tag is cancelled before the new one is sent.
        setPage(FIRST_PAGE);
        CloudApi.cancelConnection(NETWORK_REQUEST_TAG);
        switch (view.getId()) {
            case R.id.tv_indiana_popularity:
                sortType = GOODS_EFFE;
                break;
            case R.id.tv_indiana_new:
                sortType = GOODS_CREATE;
                break;
            case R.id.tv_indiana_progress:
                sortType = GOODS_SCHEDULE;
                break;
            case R.id.tv_indiana_require:
                sortType = GOODS_LAST;
                break;
        }

        if (lastView != view) {
            view.setSelected(true);
            if (view == mTvIndianaRequire)
                setRequireOrder(REQUIRE_ORDER_DES);
            else
                setRequireOrder(REQUIRE_ORDER_NORMAL);
            if (lastView != null)
                lastView.setSelected(false);
            lastView = view;
        } else {
            if (view == mTvIndianaRequire) {
                if (require_order_type == REQUIRE_ORDER_ASC) {
                    setRequireOrder(REQUIRE_ORDER_DES);
                } else {
                    setRequireOrder(REQUIRE_ORDER_ASC);
                }
            }
        }

        getRecommendToNetwork(getPage());
    }

    /**
     * Requests one page in the current sort. On a response, refreshing or loading is cleared, and
     * when not refreshing, a null page or one shorter than PAGE_SIZE marks the list as fully
     * loaded. Page one replaces the adapter's items, later pages append, and a null list leaves
     * the items untouched.
     */
    private void getRecommendToNetwork(final int page) {
        CloudApi.getRecommendProductList(NETWORK_REQUEST_TAG, page, PAGE_SIZE, sortType, require_order_type == REQUIRE_ORDER_NORMAL || require_order_type == REQUIRE_ORDER_DES, new OKCallback<ResultData<List<Product>>>() {
            @Override
            public void onResponse(ResultData<List<Product>> data) {
                setLoading(false);
                List<Product> list = data.getData();
                if (isRefreshing()) {
                    setRefreshing(false);
                } else {
                    setLoading(false);
                    setLoadFinished(list == null || list.size() < PAGE_SIZE);
                }
                if (list != null) {
                    if (mRecommendProductAdapter != null) {
                        if (page > FIRST_PAGE) {
                            mRecommendProductAdapter.addAll(list);
                        } else {
                            mRecommendProductAdapter.setData(list);
                        }
                    } else {
                        // Fallback for a response that arrives when no adapter has been built yet.
                        setupRecommendProduct(data.getData());
                    }
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // A failure stops loading and any pull-to-refresh spinner, and marks the list
                // finished, so load-more does not keep retrying.
                super.onFailure(request, e);
                setLoading(false);
                setLoadFinished(true);
                if (isRefreshing()) {
                    setRefreshing(false);
                }
            }
        });
    }

    /**
     * Load-more reuses the current sortType and direction, so the next page continues the list in
     * the same order.
     */
    @Override
    public void onLoadMore(int page) {
        super.onLoadMore(page);
        getRecommendToNetwork(page);
    }

    /**
     * Stores the direction and shows the matching arrow icon; a value other than the three
     * constants leaves the icon unchanged.
     */
    private void setRequireOrder(int require_order_type) {
        this.require_order_type = require_order_type;
        if (this.require_order_type == REQUIRE_ORDER_ASC) {
            mIvIndianaRequireArrow.setImageResource(R.mipmap.ic_indiana_require_checked);
        } else
        if (this.require_order_type == REQUIRE_ORDER_DES) {
            mIvIndianaRequireArrow.setImageResource(R.mipmap.ic_indiana_require_selected);
        } else
        if (this.require_order_type == REQUIRE_ORDER_NORMAL) {
            mIvIndianaRequireArrow.setImageResource(R.mipmap.ic_indiana_require_normal);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_indiana, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            UIHelper.showSearch(getActivity());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancels any product request still pending under the tag when the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        CloudApi.cancelConnection(NETWORK_REQUEST_TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
