/*
 * Shows a category column and a product list side by side, with products fetched from CloudApi
 * page by page for the selected category. initData loads the categories, and setupCategory selects
 * the first one and requests its first page. Clicking another category resets paging and clears
 * the products before requesting that category's first page. Scrolling the product list drives
 * mOnLoadMoreListener, which posts mLoadMoreRunnable to advance mPage and fetch the next page
 * until a short page sets mLoadFinished. mCategoryId is shared state: it chooses what to fetch,
 * and it filters out responses for a category no longer selected.
 */
package com.evnenex.banggou.ui.fragment;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.adapter.AllProductAdapter;
import com.evnenex.banggou.adapter.CategoryAdapter;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.Category;
import com.evnenex.banggou.bean.Product;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.util.AKString;
import com.evnenex.banggou.util.AKSystem;
import com.evnenex.banggou.util.AKView;
import com.evnenex.banggou.widget.DividerItemDecoration;
import com.evnenex.banggou.widget.OnLoadMoreListener;

import java.util.List;

public class AllProductsFragment extends BaseFragment {

	@Bind(R.id.rv_all_products_category)
	RecyclerView mCategoryRecyclerView;

	@Bind(R.id.rv_all_products_product)
	RecyclerView mProductRecyclerView;

	/**
	 * The Handler binds to the looper of the thread that constructs the fragment, and onLoadMore
	 * posts to it so the page request runs after the scroll callback returns.
	 */
	private Handler mHandler = new Handler();
	private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Once the last page has arrived, further scroll events request nothing.
			if (!mLoadFinished) {
				mHandler.post(mLoadMoreRunnable);
			}
		}

	};

	private Runnable mLoadMoreRunnable = new Runnable() {
		@Override
		public void run() {
			// mPage is the page already shown, so it is advanced first and the scroll asks for
			// the following page.
			mPage++;
			AllProductsFragment.this.onLoadMore(mPage);
		}
	};

	CategoryAdapter mCategoryAdapter;
	AllProductAdapter mProductAdapter;

	/**
	 * Set when a page comes back shorter than PAGE_SIZE, and cleared only by reset.
	 */
	private boolean mLoadFinished;
	/**
	 * Index of the last page requested for mCategoryId, starting at FIRST_PAGE (0).
	 */
	private int mPage = FIRST_PAGE;
	private String mCategoryId;

	static final int FIRST_PAGE = 0;
	static final int PAGE_SIZE = 10;

	@Override
	public int getContentResource() {
		return R.layout.fragment_all_products;
	}

	@Override
	protected void initData() {
		CloudApi.getCategoryList(new OKCallback<ResultData<List<Category>>>() {

			@Override
			public void onResponse(ResultData<List<Category>> rd) {
				// Only code 1 counts as success; any other code shows a toast and leaves both
				// lists empty.
				if (rd.getCode() == 1) {
					setupCategory(rd.getData());
				} else {
					showToast("获取分类信息失败");
				}
			}
		});

	}

	// 上拉加載更多
	private void onLoadMore(int page) {
		getProductByCategory(mCategoryId, page);
	}

	public boolean isLoading() {
		return mOnLoadMoreListener.isLoading();
	}

	/**
	 * The loading flag lives in the scroll listener; reset and setProductList clear it so a later
	 * scroll can ask for another page.
	 */
	public void setLoading(boolean loading) {
		mOnLoadMoreListener.setLoading(loading);
	}

	public void setLoadFinished(boolean loadFinished) {
		mLoadFinished = loadFinished;
	}

	private void setupCategory(List<Category> data) {
		// The views may already be unbound when the categories arrive; in that case nothing is
		// built and no products are requested.
		if (mCategoryRecyclerView == null) {
			return;
		}
		// The first category becomes the selection, and its products are requested with the
		// current mPage before the category adapter is built.
		mCategoryId = data.get(0).getTypeId();
		getProductByCategory(mCategoryId, mPage);

		mCategoryAdapter = new CategoryAdapter(getActivity(), data);
		mCategoryRecyclerView.setAdapter(mCategoryAdapter);
		mCategoryRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
		mCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mCategoryAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(ViewGroup parent, View view, int position, long id) {
				// Clicks are ignored until the product adapter exists, because reset and
				// setProductList work on it.
				if (mProductAdapter != null) {
					Category category = mCategoryAdapter.getItem(position);
					mCategoryId = category.getTypeId();
					// Reset comes first: it sets mPage back to 0, clears the flags and empties the
					// products, so the new category's first page is not appended to the old list.
					reset();
					getProductByCategory(mCategoryId, mPage);
					mCategoryAdapter.setNowSelectedPosition(position);
				}
			}
		});

		mCategoryAdapter.setNowSelectedPosition(0);
	}

	public void reset() {
		mPage = FIRST_PAGE;
		mLoadFinished = false;
		setLoading(false);
		if (mProductAdapter != null) {
			mProductAdapter.clear();
		}
	}

	/**
	 * categoryId is final so the callback can compare it with mCategoryId on arrival. For example,
	 * page 2 of category A requested before the user switches to B is dropped when it returns.
	 */
	private void getProductByCategory(final String categoryId, int page) {
		CloudApi.getProductByCategory(categoryId, page, PAGE_SIZE, new OKCallback<ResultData<List<Product>>>() {

			@Override
			public void onResponse(ResultData<List<Product>> rd) {
				// A page of a category the user has since left is dropped, not mixed into the list.
				if (!categoryId.equals(mCategoryId)) {
					return;
				}
				setProductList(rd.getData());
			}
		});
	}

	private void setProductList(List<Product> products) {
		// A null or empty page adds nothing and leaves the paging flags as they are.
		if (products == null || products.isEmpty()) {
			return;
		}
		// With PAGE_SIZE 10, a page of 7 products marks the list finished, so the next scroll
		// posts nothing; a full page of 10 keeps paging open.
		if (products.size() < PAGE_SIZE) {
			setLoadFinished(true);
		}
		setLoading(false);
		mProductAdapter.addAll(products);
	}

	@Override
	protected void initView(View view) {
		int screenWidth = AKSystem.getScreenWidth(getActivity());
		// Integer division gives the category column a third of the width, and the products take
		// the remainder. For example, 1080 px splits into 360 and 720, and 1081 px into 360 and
		// 721.
		int categoryWidth = screenWidth / 3;
		AKView.updateLayoutParams(mCategoryRecyclerView, categoryWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		AKView.updateLayoutParams(mProductRecyclerView, (screenWidth - categoryWidth), ViewGroup.LayoutParams.MATCH_PARENT);

		mProductAdapter = new AllProductAdapter(getActivity());
		mProductRecyclerView.setAdapter(mProductAdapter);
		mProductRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
		mProductRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// This scroll listener is the only path that leads to onLoadMore and the later pages.
		mProductRecyclerView.addOnScrollListener(mOnLoadMoreListener);
		mProductAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(ViewGroup parent, View view, int position, long id) {
				Product product = mProductAdapter.getItem(position);
				UIHelper.showProductDetail(getActivity(), product.getId(), product.getTimes());
			}
		});
		mProductAdapter.setCartListener(new AllProductAdapter.AddToCartListener() {
			@Override
			public void addToCart(Product product) {
				String uid = AppContext.getInstance().getLoginUserId();
				// An empty user id means nobody is logged in, so the user gets a toast and no cart
				// request is made.
				if (AKString.isEmpty(uid)) {
					showToast("请先登录");
				} else {
					int count = 1;
					// Products of the ten-RMB type are added ten units at a time; every other
					// product adds one.
					if (product.isTenRMBType()) {
						count = 10;
					}
					CloudApi.addProduct2Cart(uid, product.getId(), count, new OKCallback<ResultData<String>>(getActivity(), "添加至购物车中...") {
						@Override
						public void onResponse(ResultData<String> rd) {
							if (rd.getCode() == 1) {
								showToast("添加成功");
							} else {
								showToast("添加失败");
							}
						}
					});

				}

			}
		});

	}
}
