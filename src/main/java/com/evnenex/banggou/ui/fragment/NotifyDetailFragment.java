/*
 * Shows one notice: a Notify passed in the arguments fills the title, time and HTML content at
 * once, then a detail request for its id refreshes them. Without a Notify in the arguments, the
 * screen shows a toast and closes its activity.
 */
package com.evnenex.banggou.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;

import com.evnenex.banggou.R;
import com.evnenex.banggou.app.AppManager;
import com.evnenex.banggou.bean.Notify;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.network.OKCallback;

public class NotifyDetailFragment extends BaseFragment {
	/**
	 * The argument key under which the caller stores the Notify as a Serializable.
	 */
	public static final String BUNDLE_KEY  ="key";
	@Bind(R.id.tv_notify_detail_title)
	TextView mTvTitle;
	@Bind(R.id.tv_notify_detail_time)
	TextView mTvTime;
	@Bind(R.id.wv_notify_detail_content)
	WebView  mWvContent;
	
	private Notify mNotify;
	@Override
	protected void initData() {
		super.initData();
		
		// Arguments may be absent, in which case mNotify stays null and the missing-parameter
		// branch below runs.
		Bundle bundle = getArguments();
		
		if (bundle != null) {
			mNotify = (Notify) bundle.getSerializable(BUNDLE_KEY);
			
		}
		
		if (mNotify == null) {
			 showToast("参数缺失");
			 // The fetch is skipped here because there is no id to request.
			 AppManager.getInstance().finishActivity(getActivity());
		} else {
			 // Fields from the passed Notify are shown right away. The fetched detail then
			 // overwrites them; a response without one (e.g. a notice deleted since) keeps them,
			 // and one that comes after onDestroyView has cleared the views is dropped.
			 initNotifyTitle(mNotify);
			 CloudApi.getNotifyDetail(mNotify.getNotifyId(), new OKCallback<ResultData<Notify>>(getActivity()) {
				@Override
				public void onResponse(ResultData<Notify> response) {
					if (response.getData() != null && mTvTitle != null) {
						initNotifyTitle(response.getData());
					}
				}
			 });
		}
	}
	
	/**
	 * Each field is written only when non-null, so a partial Notify leaves the earlier value of
	 * that view in place instead of blanking it.
	 */
	private void initNotifyTitle(Notify notify) {
		if (notify.getTitle() != null) {
			mTvTitle.setText(notify.getTitle());
		}
		
		if (notify.getTime() != null) {
			mTvTime.setText(notify.getTime());
		}
		
		if (notify.getContent()!=null) {
			// The content is HTML text, loaded with no base URL, so relative links or images in it
			// have nothing to resolve against.
			mWvContent.loadDataWithBaseURL(null, notify.getContent(), "text/html", "UTF-8", null);
		}
	}

	@Override
	public int getContentResource() {
		return R.layout.fragment_notify_detail;
	}

	/**
	 * Views come from the generated binder, so there is nothing to look up here.
	 */
	@Override
	protected void initView(View view) {
		
	}

	

}
