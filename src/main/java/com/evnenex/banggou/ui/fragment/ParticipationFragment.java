/*
 * Shows the participation records for one product and time, paging through them with load-more and
 * refresh from the base recycler fragment. Both values must come in the arguments or initData
 * throws. Each response goes to setParticipationRecord, which builds the adapter and recycler on
 * the first non-empty page and appends afterwards. Tapping a record converts it into a UserInfo
 * and opens that user. Failures stop the indicators and mark the list finished.
 */
package com.evnenex.banggou.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.adapter.ParticipationAdapter;
import com.evnenex.banggou.bean.ParticipationRecord;
import com.evnenex.banggou.bean.RecyclerFactory;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.bean.UserInfo;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;
import com.squareup.okhttp.Request;

import java.util.List;

public class ParticipationFragment extends EmptyRecyclerFragment {
	/**
	 * Argument keys for the product id and the time; both are required.
	 */
	public static final String BUNDLE_KEY_PRODUCT_ID = "BUNDLE_KEY_PRODUCT_ID";
	public static final String BUNDLE_KEY_TIME = "BUNDLE_KEY_TIME";
	private String mProductId;
	private String mTime;
	private ParticipationAdapter mAdapter;

	@Override
	protected RecyclerFactory.RecyclerOptions onCreateRecyclerOptions() {
		return null;
	}

	/**
	 * Either value missing, or no arguments at all, throws before any request is sent.
	 */
	@Override
	protected void initData() {
		Bundle data = getArguments();
		if (data != null) {
			mProductId = data.getString(BUNDLE_KEY_PRODUCT_ID, null);
			mTime = data.getString(BUNDLE_KEY_TIME, null);
		}
		if (mProductId == null || mTime == null) {
			throw new IllegalArgumentException(
					"illegal argument,you must provide a productId and time here");
		}
		getParticipationRecordList(FIRST_PAGE);
	}

	@Override
	public void onLoadMore(int page) {
		super.onLoadMore(page);
		getParticipationRecordList(page);
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		if (mAdapter != null) {
			mAdapter.clear();
		}
		// Refresh clears the adapter and asks again for the first page with the same product id
		// and time.
		getParticipationRecordList(FIRST_PAGE); 
	}

	private void getParticipationRecordList(int page) {
		// Only the first page passes the activity to the callback; load-more pages pass null.
		FragmentActivity context = page == FIRST_PAGE? getActivity() : null;
		CloudApi.getParticipationRecord(page, PAGE_SIZE,
				mProductId, mTime,
				new OKCallback<ResultData<List<ParticipationRecord>>>(context) {
					@Override
					public void onResponse(
							ResultData<List<ParticipationRecord>> response) {
						int code = response.getCode();
						// A response code of 0 sets the empty-list text before the data is
						// handled, whether or not the list is empty.
						if (code == 0) {
							setEmptyText("无参与记录~~");
						}
						setLoading(false);
						List<ParticipationRecord> list = response.getData();
						if (isRefreshing()) {
							setRefreshing(false);
						} else {
							setLoading(false);
							// A null page, or one shorter than PAGE_SIZE, ends load-more.
							setLoadFinished(list == null
									|| list.size() < PAGE_SIZE);
						}
						setParticipationRecord(list);
					}

					@Override
					public void onFailure(Request request, Exception e) {
						// A failure stops loading and any pull-to-refresh spinner, and marks the
						// list finished until the next pull.
						super.onFailure(request, e);
						setLoading(false);
						setLoadFinished(true);
						// The refresh spinner is stopped only if a refresh was in progress.
						if (isRefreshing()) {
							setRefreshing(false);
						}
					}

				});
	}

	/**
	 * The first non-empty list builds a vertical linear layout and the adapter; later lists are
	 * appended to it. A null or empty list adds nothing.
	 */
	private void setParticipationRecord(List<ParticipationRecord> list) {
		if (list != null && !list.isEmpty()) {
			if (mAdapter == null) {
				RecyclerFactory.RecyclerOptions options = new RecyclerFactory.RecyclerOptions();
				options.layoutManager = new LinearLayoutManager(getActivity());
				mAdapter = new ParticipationAdapter(getActivity(), list);
				options.adapter = mAdapter;
				mAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(ViewGroup parent, View view,
							int position, long id) {
						ParticipationRecord item = mAdapter.getItem(position);
						// The record's own createUserInfo supplies the user shown on tap.
						UserInfo info = item.createUserInfo();
						UIHelper.showUser(getActivity(), info);
					}
				});
				setRecyclerOptions(options);
			} else {
				mAdapter.addAll(list);
			}

			// Refresh is allowed only once the adapter has items.
			mSwipeRefreshLayout.setEnabled(mAdapter == null
					|| mAdapter.isEmpty() ? false : true);
		} else {
			mSwipeRefreshLayout.setEnabled(mAdapter == null
					|| mAdapter.isEmpty() ? false : true);
		}

	}
	/**
	 * The base view is set up first so the recycler view exists before its background is changed.
	 */
	@Override
	protected void initView(View view) {
		super.initView(view);
		//设置一下背景色为白色
		getRecyclerView().setBackgroundColor(Color.WHITE);
	}
	
}
