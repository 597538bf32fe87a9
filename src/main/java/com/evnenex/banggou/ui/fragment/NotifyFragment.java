/*
 * Lists notices page by page, with pull-to-refresh and load-more handled by the base recycler
 * fragment. Each page request ends in initList, which builds the adapter and recycler on the first
 * non-empty page and appends on later ones. A tap opens the detail screen for that notice. The
 * refresh gesture is enabled only while the adapter holds items.
 */
package com.evnenex.banggou.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.adapter.NotifyAdapter;
import com.evnenex.banggou.bean.Notify;
import com.evnenex.banggou.bean.RecyclerFactory;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.widget.DividerItemDecoration;
import com.squareup.okhttp.Request;

import java.util.List;

public class NotifyFragment extends EmptyRecyclerFragment {

	private NotifyAdapter mAdapter;

	/**
	 * Returning null leaves the recycler unconfigured until initList builds its options from the
	 * first non-empty page.
	 */
	@Override
	protected  RecyclerFactory.RecyclerOptions onCreateRecyclerOptions() {
		return null;
	}

	@Override
	protected void initData() {
		super.initData();
		// Both the first load and every refresh enter through here, always asking for the first
		// page.
		getNotifyList(FIRST_PAGE);
	}

	private void getNotifyList(final int page) {
		CloudApi.getNotifyList(page, PAGE_SIZE,
				new OKCallback<ResultData<List<Notify>>>() {
					@Override
					public void onResponse(ResultData<List<Notify>> response) {
						// Loading is cleared in both branches; for load-more the end-of-list flag
						// is also decided.
						setLoading(false);
						List<Notify> list = response.getData();
						if (isRefreshing()) {
							setRefreshing(false);
						} else {
							setLoading(false);
							// A page shorter than PAGE_SIZE, or a null one, means no further page
							// is requested; for example 7 items when PAGE_SIZE is 10 marks the
							// list finished.
							setLoadFinished(list == null || list.size() < PAGE_SIZE);
						}
						// The empty text is set for any empty page, including one that follows
						// pages already shown.
						if (list == null || list.isEmpty()) {
							setEmptyText("无通知信息哟~~~");
						}
						initList(list);
					}

					// A failure stops all loading indicators and marks the list finished, so
					// load-more stops until the next refresh.
					@Override
					public void onFailure(Request request, Exception e) {
						super.onFailure(request, e);
						setLoading(false);
						setLoadFinished(true);
						setRefreshing(false);
					}
				});
	}

	/**
	 * The adapter is emptied before refetching, so the new first page rebuilds the list from
	 * scratch through addAll.
	 */
	@Override
	public void onRefresh() {
		super.onRefresh();
		if (mAdapter != null) {
			mAdapter.clear();
		}
		initData();
	}

	@Override
	public void onLoadMore(int page) {
		super.onLoadMore(page);
		getNotifyList(page);
	}

	/**
	 * The adapter is created from the first non-empty list; later lists are appended. An empty or
	 * null list changes no items.
	 */
	private void initList(List<Notify> notifyList) {
		if (notifyList != null && !notifyList.isEmpty()) {
			if (mAdapter == null) {
				mAdapter = new NotifyAdapter(getActivity(), notifyList);
				mAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
					
					@Override
					public void onItemClick(ViewGroup parent, View view, int position, long id) {
						UIHelper.showNotifyDetail(getActivity(), mAdapter.getItem(position));
					}
				});
				RecyclerFactory.RecyclerOptions options = new RecyclerFactory.RecyclerOptions();
				options.adapter = mAdapter;
				options.layoutManager = new LinearLayoutManager(getActivity());
				options.itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
				RecyclerFactory.loadOptions(getRecyclerView(), options);
			} else {
				mAdapter.addAll(notifyList);
			}
			// Refresh stays enabled only when the adapter exists and holds items, so an empty list
			// cannot be pulled.
			mSwipeRefreshLayout.setEnabled(mAdapter == null
					|| mAdapter.isEmpty() ? false : true);
		} else {
			mSwipeRefreshLayout.setEnabled(mAdapter == null
					|| mAdapter.isEmpty() ? false : true);
		}
	}
}
