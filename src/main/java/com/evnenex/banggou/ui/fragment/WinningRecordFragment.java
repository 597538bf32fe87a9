/*
 * Lists a user's winning records in pages and lets the user act on each one. The user ID comes
 * from the fragment arguments. Each fetch calls CloudApi with a page number and PAGE_SIZE, and the
 * response updates the refresh and load-more state. The first non-empty batch creates the adapter
 * and installs the list options, and later batches are appended. An empty first page swaps in a
 * custom empty view that fetches a second list of suggested products. Confirming receipt on a
 * record posts to the server and, on success, marks that record signed and redraws the list.
 */
package com.evnenex.banggou.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.adapter.GuessLikeProductAdapter;
import com.evnenex.banggou.adapter.WinningRecordAdapter;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.app.AppManager;
import com.evnenex.banggou.bean.IndianaRecord;
import com.evnenex.banggou.bean.Product;
import com.evnenex.banggou.bean.RecyclerFactory;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.util.AKString;
import com.evnenex.banggou.widget.AdapterLinearLayout;
import com.evnenex.banggou.widget.DividerItemDecoration;

import java.util.List;

/**
 * 中奖记录Fragment
 */
public class WinningRecordFragment extends CustomEmptyRecyclerFragment {

	/**
	 * Argument key for the user ID; newInstance stores it and initData reads it back.
	 */
	public static final String BUNDLE_KEY_USER_ID = "BUNDLE_KEY_USER_ID";
	private WinningRecordAdapter mAdapter;
	private String mUserId;


	/**
	 * Builds the fragment with the ID in its arguments; initData throws if the arguments are
	 * missing.
	 */
	public static Fragment newInstance(String uid) {
		Fragment fragment = new WinningRecordFragment();
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_KEY_USER_ID, uid);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getArguments();
		if (bundle == null) {
			throw new IllegalArgumentException("argument is null in WinningRecordFragment");
		}
		mUserId = bundle.getString(BUNDLE_KEY_USER_ID);
		// Loading starts as soon as the arguments are read, so mUserId must be set before this
		// call.
		getWinningRecordList(FIRST_PAGE);
	}

	@Override
	public void onLoadMore(int page) {
		// The page number comes from the base class and is passed straight through as the page to
		// fetch.
		super.onLoadMore(page);
		getWinningRecordList( page);
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		// The adapter is null until a non-empty first page has arrived, hence the guard; clearing
		// first keeps the reloaded first page from being appended to old rows.
		if (mAdapter != null) {
			mAdapter.clear();
		}
		getWinningRecordList(FIRST_PAGE);
	}




	@Override
	protected RecyclerFactory.RecyclerOptions onCreateRecyclerOptions() {
		// Returns no options up front; the list is configured later by setRecyclerOptions when the
		// first records arrive.
		return null;
	}

	private void getWinningRecordList(final int page) {
		// Only first-page requests get the activity passed to the callback; load-more requests
		// pass null.
		FragmentActivity context = (page == FIRST_PAGE ? getActivity() : null);
		CloudApi.getWinningRecordList(mUserId, page, PAGE_SIZE, new OKCallback<ResultData<List<IndianaRecord>>>(context) {
			@Override
			public void onResponse(ResultData<List<IndianaRecord>> response) {

				response.getCode();
				setLoading(false);
				final List<IndianaRecord> list = response.getData();
				if (isRefreshing()) {
					setRefreshing(false);
				} else {
					setLoading(false);
					// A short page ends paging; for example, with PAGE_SIZE 10 a reply of 7
					// records marks loading finished, and so does a null list.
					setLoadFinished(null == list || list.size() < PAGE_SIZE);
				}
				setupWinningRecord(list,page);
			}
		});
	}

	private void showEmptyView()
	{
		// Inflated with no parent, then handed to setCustomView as the replacement content for the
		// empty list.
		View viewEmpty = View.inflate(getActivity(), R.layout.recharge_empty_view,null);
		TextView tvTo = (TextView) viewEmpty.findViewById(R.id.tv_empty_text);
		TextView tvTip = (TextView) viewEmpty.findViewById(R.id.tv_tip);
		tvTip.setText("你没有中奖记录哦");
		tvTo.setText("立即夺宝");
		tvTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the main screen, then closes the hosting activity through AppManager.
				UIHelper.showMain(getActivity());
                AppManager.getInstance().finishActivity(getActivity());

			}
		});
        // Assigned before the product request starts, so setupRecommendProduct finds the layout
        // when the reply arrives.
        mLikeLayout = (AdapterLinearLayout) viewEmpty.findViewById(R.id.recycler_view_like);
        CloudApi.getLikeProductList(new OKCallback<ResultData<List<Product>>>() {
            @Override
            public void onResponse(ResultData<List<Product>> response) {
                setupRecommendProduct(response.getData());
            }
        });
		setCustomView(viewEmpty);
	}



    AdapterLinearLayout mLikeLayout;
	private static BackToMain backToMain ;
    public static void setBackToMain(BackToMain backToMain_temp){
        backToMain = backToMain_temp;
    }
    public BackToMain getBackToMain(){
        return backToMain;
    }

    GuessLikeProductAdapter mGuessLikeProductAdapter;
    private void setupRecommendProduct(List<Product> list) {

        // Recommendations are shown only after showEmptyView has set mLikeLayout; otherwise the
        // list is dropped.
        if(mLikeLayout != null){
            mGuessLikeProductAdapter = new GuessLikeProductAdapter(getActivity(), list);
            mGuessLikeProductAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, long itemId) {
                    Product p = mGuessLikeProductAdapter.getItem(position);
                    UIHelper.showProductDetail(getActivity(),p.getId(),p.getTimes());

                }
            });
            mLikeLayout.setAdapter(mGuessLikeProductAdapter);
        }
    }


	private void setupWinningRecord(List<IndianaRecord> list,int page){
		// An empty or null result on the first page shows the empty view; on a later page it just
		// stops, leaving earlier rows in place.
		if (list == null || list.isEmpty()) {
			if (page == FIRST_PAGE ) {
				showEmptyView();
				// Pull-to-refresh is disabled whenever there is no adapter or it holds no rows.
				mSwipeRefreshLayout.setEnabled(mAdapter == null || mAdapter.isEmpty() ? false : true);
			}
			return;
		}

		// The first non-empty batch builds the adapter, a vertical linear layout manager and
		// divider decoration in one options object; later batches only append.
		if (mAdapter == null) {
			RecyclerFactory.RecyclerOptions options = new RecyclerFactory.RecyclerOptions();
			mAdapter = new WinningRecordAdapter(getActivity(), list,mUserId);
			options.adapter = mAdapter;
			options.layoutManager = new LinearLayoutManager(getActivity());
			options.itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
			setRecyclerOptions(options);
			mAdapter.setOnConfirmListener(new WinningRecordAdapter.onConfirmListener() {
				@Override
				public void confirm(IndianaRecord data) {
					if (!AKString.isEmpty(mUserId)) {
						CloudApi.confirmGoods(mUserId, data.getLuckyCode(), data.getProductId(),data.getTimes(), new OKCallback<ResultData<String>>(getActivity()) {
							@Override
							public void onResponse(ResultData<String> response) {
								// A code of 1 is treated as success; any other code shows the
								// failure toast and leaves the record unchanged.
								if (response.getCode() == 1) {
									showToast("确认成功");
									//更新数据
									data.setLogstatus(IndianaRecord.LOG_STATUS_SIGN);
									mAdapter.refreshData();
								}else {
									showToast("确认失败");
								}
							}
						});
					} else {
						showToast("数据错误");
					}

				}

				@Override
				public void toProduct(IndianaRecord data) {
					UIHelper.showProductDetail(getActivity(),data.getProductId(),data.getTimes());

				}

				@Override
				public void toSubAddress(IndianaRecord data) {
					UIHelper.showDeliveryInfo(getActivity(),data);
				}
			});
			String me = AppContext.getInstance().getLoginUserId();
			if (TextUtils.equals(mUserId,me)) {
			}
		} else {
			mAdapter.addAll(list);
		}

		// Refresh stays enabled only while the adapter has at least one row.
		mSwipeRefreshLayout.setEnabled(mAdapter == null || mAdapter.isEmpty() ? false : true);
	}


	/**
	 * Callback with one method, held in the static backToMain field shared by every instance of
	 * this fragment.
	 */
	public interface BackToMain
    {
        void onGoToIndiana();
    }

}
