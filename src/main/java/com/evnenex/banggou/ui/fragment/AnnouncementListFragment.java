/*
 * Lists products in a grid: first those still being announced, then, once that feed runs out,
 * those already announced, both paged from CloudApi into one AnnouncementAdapter.
 * mLoadingAnnounced records which feed onLoadMore pages. It turns true when an announcing page
 * comes back null or shorter than PAGE_SIZE, and the same response then restarts paging at
 * FIRST_PAGE on the announced feed. Pull-to-refresh clears the adapter and reruns initData. The
 * adapter is created on the first non-empty page, and its count-down callback replaces an item
 * whose count-down ended with values from a detail request.
 */
package com.evnenex.banggou.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.adapter.AnnouncementAdapter;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.AnnouncementProduct;
import com.evnenex.banggou.bean.ProductDetail;
import com.evnenex.banggou.bean.RecyclerFactory;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.widget.DividerGridItemDecoration;

import java.util.List;

public class AnnouncementListFragment extends RefreshRecyclerFragment {

	private AnnouncementAdapter mAdapter;

	/**
	 * True once the announcing feed is exhausted; from then on, load-more requests go to the
	 * announced feed.
	 */
	private boolean mLoadingAnnounced;

	/**
	 * Read in initData and sent as the user id in the detail request made when a count-down ends.
	 */
	private String uId;
	@Override
	protected RecyclerFactory.RecyclerOptions onCreateRecyclerOptions() {
		RecyclerFactory.RecyclerOptions recyclerOption = new RecyclerFactory.RecyclerOptions();
		recyclerOption.hasItemAnimator = false;
		recyclerOption.layoutManager = new GridLayoutManager(getActivity(), AnnouncementAdapter.SPAN_COUNT);
		recyclerOption.itemDecoration = new DividerGridItemDecoration(getActivity());
		return recyclerOption;
	}

	@Override
	protected void initData() {
		getAnnouncingProductList(FIRST_PAGE);
		uId = AppContext.getInstance().getLoginUserId();
	}

	private void getAnnouncingProductList(int page){
		CloudApi.getAnnouncingProductList(page, PAGE_SIZE, new OKCallback<ResultData<List<AnnouncementProduct>>>(){
			@Override
			public void onResponse(ResultData<List<AnnouncementProduct>> rd) {
				List<AnnouncementProduct> products = rd.getData();
				// A missing page, or one shorter than PAGE_SIZE, means no more announcing items,
				// so this response also starts the announced feed.
				mLoadingAnnounced = (products == null || products.size() < PAGE_SIZE);
				// Whichever indicator started this request, refresh or load-more, is the one
				// switched off.
				if(isRefreshing()){
					setRefreshing(false);
				}else{
					setLoading(false);
				}
				setupAnnouncement(products);
				if(mLoadingAnnounced){
					// The page is set back to FIRST_PAGE because the announced feed starts over
					// from its own first page.
					setPage(FIRST_PAGE);
					getAnnouncedProductList(FIRST_PAGE);
				}
			}
		});
	}
	
	private void getAnnouncedProductList(int page){
		CloudApi.getAnnouncedProductList(page, PAGE_SIZE, new OKCallback<ResultData<List<AnnouncementProduct>>>(){
			@Override
			public void onResponse(ResultData<List<AnnouncementProduct>> rd) {
				List<AnnouncementProduct> products = rd.getData();
				if(isRefreshing()){
					setRefreshing(false);
				}else{
					setLoading(false);
					// Only the announced feed marks the list finished, and only on a load-more
					// response; a refresh response leaves the flag as it was.
					setLoadFinished(products == null || products.size() < PAGE_SIZE);
				}
				setupAnnouncement(products);
			}
		});
	}

	@Override
	public void onLoadMore(int page) {
		super.onLoadMore(page);
		// The flag is read when the call is made, so every page requested after the switch goes to
		// the announced feed.
		if(mLoadingAnnounced){
			getAnnouncedProductList(page);
		}else{
			getAnnouncingProductList(page);
		}
	}
	
	@Override
	public void onRefresh() {
		super.onRefresh();
		// The adapter is cleared before initData so the refreshed first pages are not appended
		// after the old items.
		if(mAdapter != null){
			mAdapter.clear();
		}
		initData();
	}

	private AnnouncementAdapter getAdapter() {
		if (mAdapter == null) {
			// Double-checked locking creates one adapter, so both listeners are attached and
			// setAdapter is called only once.
			synchronized (this) {
				if (mAdapter == null) {
					mAdapter = new AnnouncementAdapter(getActivity());
					mAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {

						@Override
						public void onItemClick(ViewGroup parent, View view, int position, long id) {
							AnnouncementProduct data = mAdapter.getItem(position);
							UIHelper.showProductDetail(getActivity(), data.getId(), data.getTimes());
						}
					});
			    mAdapter.setOntimerlistener(new AnnouncementAdapter.onTimerListener() {

						@Override
						public void oncancelCountDownListener(final AnnouncementProduct data) {
							    try{
							    	System.out.println("hello......123.....");
							    	// The item whose count-down ended is removed from the list
							    	// returned by getData; the indexOf check leaves the list
							    	// unchanged if the item is already gone.
							    	final List<AnnouncementProduct> temp_list = getAdapter().getData();

							        if(temp_list != null && temp_list.size() > 0){
							            if(temp_list.indexOf(data) > -1 )temp_list.remove(data);
							        }

									CloudApi.getProductDetail(uId, data.getId(), data.getTimes(), new OKCallback<ResultData<ProductDetail>>(){
									@Override
									public void onResponse(ResultData<ProductDetail> rd) {
									int code = rd.getCode();   //从返回结果获取到“已揭晓”的商品数据
									Log.d("Tester", "code:" + code);
									// The item is re-added only for code 1 with data, also when it
									// was the only item of the list.
									if (code == 1 && rd.getData() != null && temp_list != null) {
									    ProductDetail temp_product = rd.getData();
									    data.setWinner(temp_product.getWinner());
									    data.setTimes(temp_product.getTimes());
										data.setCount("" + temp_product.getValue());
										data.setLuckyNumber(temp_product.getLuckyCode());
										data.setReachAt(temp_product.getReach());
										data.setName(temp_product.getName());
										// openAt is cleared, and the item now carries the winner,
										// lucky code and reach time from the detail instead.
										data.setOpenAt(null);
										// The item is re-added at the end, after the remaining
										// items, and the adapter is handed the list again.
										temp_list.add(data);
										getAdapter().RefreshAnnouncementAdapter(temp_list);
            						        }
										}
										});
							        }catch (Exception ex) {
										// Only exceptions raised while removing the item or
										// starting the request reach this catch; the response runs
										// later, outside it.
										Toast.makeText(getActivity(), "获取揭晓数据失败", Toast.LENGTH_SHORT).show();
									}
							}
						});
					setAdapter(mAdapter);
				}
			}
		}
		return mAdapter;
	}

	private void setupAnnouncement(List<AnnouncementProduct> data) {
		// With nothing new to add, pull-to-refresh stays enabled only if the adapter already holds
		// items.
		if (data == null || data.isEmpty()) {
			if (mSwipeRefreshLayout != null) {
				mSwipeRefreshLayout.setEnabled((mAdapter != null && !mAdapter.isEmpty()));
			}
		} else {
			// The first non-empty page creates the adapter through getAdapter and attaches it to
			// the list.
			getAdapter().addAll(data);
			if (mSwipeRefreshLayout != null) {
				mSwipeRefreshLayout.setEnabled((mAdapter == null || mAdapter.isEmpty()) ? false : true);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mAdapter != null) {
			// The adapter's count-downs are cancelled together with the view, while the adapter
			// itself stays in mAdapter.
			mAdapter.cancelCountDown();
		}
	}
}
