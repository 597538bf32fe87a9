/*
 * Shows one period of one product, loading its participation records and its detail from CloudApi
 * on every resume and rebuilding the screen from each response. The product id and period come
 * from the arguments, and the login user id is read once when data is initialised. The detail's
 * status chooses one of three panels and one of two bottom bars: announced, in its countdown, or
 * still selling. The countdown reloads everything when it ends, and leaving the view cancels it.
 * Clicks bound by the view binder, the bar buttons and the options menu lead to other screens
 * through UIHelper or add the product to the cart.
 */
package com.evnenex.banggou.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.adapter.ParticipationAdapter;
import com.evnenex.banggou.adapter.ProductDetailAdapter;
import com.evnenex.banggou.app.AppConfig;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.LuckyCode;
import com.evnenex.banggou.bean.ParticipationRecord;
import com.evnenex.banggou.bean.ProductDetail;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.bean.UserInfo;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.ImageLoader;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.ui.activity.FragmentContainerActivity;
import com.evnenex.banggou.util.AKLog;
import com.evnenex.banggou.util.AKString;
import com.evnenex.banggou.util.AKView;
import com.evnenex.banggou.widget.AdapterLinearLayout;
import com.evnenex.banggou.widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailFragment extends BaseFragment {

    /**
     * Both keys hold strings read in initData; a missing key leaves the field null, and null is
     * then passed as is to every CloudApi and UIHelper call.
     */
    public static final String BUNDLE_KEY_PRODUCT_ID = "BUNDLE_KEY_PRODUCT_ID";

    public static final String BUNDLE_KEY_TIME = "BUNDLE_KEY_TIME";

    /**
     * These are the values of ProductDetail.getStatus that setupProductDetail checks; any other
     * status leaves every panel and bar hidden after the reset.
     */
    public static final int STATUS_ANNOUNCED = -1; // 开奖

    public static final int STATUS_ANNOUNCING = 0; // 火热

    public static final int STATUS_UNANNOUNCE = 1; // 最新

    @Bind(R.id.ll_product_detail_record)
    AdapterLinearLayout mAdapterLayout;

    @Bind(R.id.include_announced_product)
    View mAnnouncedView; // 状态-1

    @Bind(R.id.include_announcing_product)
    View mAnnouncingView; // 状态0

    @Bind(R.id.include_unannounce_product)
    View mUnannouncedView; // 状态1

    @Bind(R.id.include_announce_bar)
    View mAnnounceBar;

    @Bind(R.id.include_unannounce_bar)
    View mUnannounceBar;

    @Bind(R.id.vp_indiana)
    AutoScrollViewPager mViewPager;

    @Bind(R.id.cpi_indiana)
    CirclePageIndicator mPageIndicator;

    @Bind(R.id.iv_tenyuan)
    ImageView mIvTenYuan;

    private String mProductId; // 商品ID

    private String mTimes; // 商品期数

    /**
     * Holds at most one running countdown; setupAnnouncingProduct cancels the old one before
     * replacing it, and onDestroyView cancels it and clears the field.
     */
    private CountDownTimer mTimer;

    /**
     * Set only in initData, so it reflects the login state at that time; null blocks the record
     * screens and the lucky code lookup.
     */
    private String mUserId;

    /**
     * The announced period's winner, built in setupAnnouncedProduct; it stays null until such a
     * detail has loaded, and onClick reports a data error in that case.
     */
    private UserInfo userInfo = null;

    private boolean mShowAllNumber; // 显示所有抽奖码

    @Override
    public int getContentResource() {
        return R.layout.fragment_product_detail;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the host never calls onCreateOptionsMenu, and the search item would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bd = getArguments();
        if (bd == null) {
            // Failing here keeps later requests from running with no product or period at all.
            throw new IllegalArgumentException("arguments is null in ProductDetailFragment");
        }
        // The field itself is the default, and both fields start null, so an absent key leaves
        // them null.
        mProductId = bd.getString(BUNDLE_KEY_PRODUCT_ID, mProductId);
        mTimes = bd.getString(BUNDLE_KEY_TIME, mTimes);

        mUserId = AppContext.getInstance().getLoginUserId();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume brings the screen up to date after returning from login,
        // ordering or another period's detail.
        refreshData();
    }

    private void refreshData() {
        // The two requests are independent and their callbacks may run in either order; each
        // handler fills only its own part of the screen.
        CloudApi.getParticipationRecord(0, 10, mProductId, mTimes, new OKCallback<ResultData<List<ParticipationRecord>>>() {
            @Override
            public void onResponse(ResultData<List<ParticipationRecord>> data) {
                data.getCode();
                setupParticipationRecord(data.getData());
            }
        });

        CloudApi.getProductDetail(mUserId, mProductId, mTimes, new OKCallback<ResultData<ProductDetail>>() {
            @Override
            public void onResponse(ResultData<ProductDetail> data) {
                data.getCode();
                setupProductDetail(data.getData());
            }
        });
    }

    private void setupParticipationRecord(List<ParticipationRecord> data) {
        // A fresh adapter is built from every response, and clicks open the chosen participant's
        // profile.
        final ParticipationAdapter adapter = new ParticipationAdapter(getActivity(), data);
        adapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, long id) {
                // Viewing a participant requires mUserId, so a login made after initData is not
                // seen here.
                if (mUserId == null) {
                    showToast("请先登录");
                    return;
                }
                ParticipationRecord record = adapter.getItem(position);
                UserInfo user = record.createUserInfo();
                // 进入个人资料
                UIHelper.showUser(getActivity(), user);
            }
        });

        // The field is null once the views have been unbound, and the list from a late response is
        // then dropped.
        if (mAdapterLayout != null) {
            mAdapterLayout.setAdapter(adapter);
        }
    }

    private void setupProductDetail(final ProductDetail productDetail) {
        // As with the list, a null pager means onDestroyView has cleared the views; the detail
        // is dropped.
        if (mViewPager == null) {
            return;
        }
        if (productDetail == null) {
            AKLog.e("xxx", "productDetail == null ");
            showToast("加载失败，请重新加载");
            return;
        } else {
            // 设置图片
            final List<String> list = new ArrayList<>();
            // Each relative image path gets the configured host prepared in front, so "a.jpg"
            // becomes that host followed by "a.jpg"; getImage must return an array, and an empty
            // one gives an empty pager.
            String[] images = productDetail.getImage();
            for (int i = 0; i < images.length; i++) {
                String url = AppConfig.host("http://203.0.113.10/") + images[i];
                list.add(url);
            }
            ProductDetailAdapter adapter = new ProductDetailAdapter(getActivity(), list);
            adapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, long id) {
                }
            });
            mViewPager.setAdapter(adapter);
            mViewPager.startAutoScroll();
            // With an interval of 3000 ms the pager moves to the next picture every 3 seconds.
            mViewPager.setInterval(3000);
            mPageIndicator.setViewPager(mViewPager);
            // Hiding all five panels and bars first means a status change between refreshes, such
            // as announcing to announced, never leaves the old panel showing.
            resetProductStatus();
            // The ten-yuan badge is shown only for a ten-yuan product and hidden otherwise.
            AKView.setViewVisible(mIvTenYuan, productDetail.isTenYuanProduct());
        }


        // Example: status 0 fills and shows the announcing panel plus mAnnounceBar; statuses -1
        // and 0 share that bar, while status 1 uses mUnannounceBar with its buy and cart buttons.
        int status = productDetail.getStatus();
        if (status == STATUS_ANNOUNCED) {
            setupAnnouncedProduct(productDetail);
            AKView.setViewVisible(mAnnouncedView, true);
            AKView.setViewVisible(mAnnounceBar, true);
        } else if (status == STATUS_ANNOUNCING) {
            setupAnnouncingProduct(productDetail);
            AKView.setViewVisible(mAnnouncingView, true);
            AKView.setViewVisible(mAnnounceBar, true);
        } else if (status == STATUS_UNANNOUNCE) {
            setupUnannounceProduct(productDetail);
            AKView.setViewVisible(mUnannouncedView, true);
            AKView.setViewVisible(mUnannounceBar, true);
        }
    }

    private void resetProductStatus() {
        AKView.setViewVisible(mAnnouncedView, false);
        AKView.setViewVisible(mAnnouncingView, false);
        AKView.setViewVisible(mUnannouncedView, false);
        AKView.setViewVisible(mAnnounceBar, false);
        AKView.setViewVisible(mUnannounceBar, false);
    }

    private void setupAnnouncingProduct(ProductDetail productDetail) {
        // Title and toolbar text are set per status, so each refresh relabels the screen to match
        // the current state.
        getActivity().setTitle(R.string.title_announcing_product);
        AKView.setToolbar((FragmentContainerActivity) getActivity(), R.id.toolbar, R.string.title_announcing_product);
        View announcing = mAnnouncingView;
        TextView tvName = (TextView) announcing.findViewById(R.id.tv_announcing_product);
        TextView tvPeriod = (TextView) announcing.findViewById(R.id.tv_announcing_times);
        final TextView tvAnnounceTime = (TextView) announcing.findViewById(R.id.tv_announcing_product_time); // 揭晓时间
        TextView tvParticipationNum = (TextView) announcing.findViewById(R.id.tv_announcing_product_participation_num);
        tvName.setText(productDetail.getName());
        tvPeriod.setText(productDetail.getTimes());
        if (productDetail.getCoucode() > 0) {
            tvParticipationNum.setText("你参与了" + productDetail.getCoucode() + "人次");
            // This link is found through the activity rather than the panel, and it is made
            // visible only when the user took part at least once.
            getActivity().findViewById(R.id.tv_announcing_product_participation_check_all).setVisibility(View.VISIBLE);// 查看所有幸运号码
        }

        // Opening at now + 90,000 ms gives a 90 s countdown. A time already past (the server has
        // not announced yet) counts down one second before the reload, so reloads do not loop
        // without pause.
        long millis = productDetail.getOpenAt() - System.currentTimeMillis();
        // Cancelling first stops an older timer from also ending and calling refreshData a second
        // time.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Ticks every 68 ms, about 15 text updates a second. onFinish reloads both requests, and
        // if the period is announced by then the reset switches the screen to the announced panel.
        mTimer = new CountDownTimer(millis > 0 ? millis : 1000, 68) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvAnnounceTime.setText(AKString.milliSecond2Time(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                tvAnnounceTime.setText("已结束");
                refreshData();
            }
        };
        mTimer.start();
        setupAnnounceBar(productDetail);
    }

    private void setupAnnounceBar(final ProductDetail productDetail) {
        // processTime is the period now running, and the button opens that period of the same
        // product, so a finished or closing period leads to the live one.
        TextView tvTimes = (TextView) mAnnounceBar.findViewById(R.id.tv_announce_bar);
        tvTimes.setText("第" + productDetail.getProcessTime() + "期火热进行中...");

        Button btn = (Button) mAnnounceBar.findViewById(R.id.btn_announce_bar);
        // 查看下一期
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showProductDetail(getActivity(), mProductId, productDetail.getProcessTime());
            }
        });
    }

    private void setupAnnouncedProduct(final ProductDetail productDetail) {
        getActivity().setTitle(R.string.title_announced_product);
        AKView.setToolbar((FragmentContainerActivity) getActivity(), R.id.toolbar, R.string.title_announced_product);
        View announced = mAnnouncedView;
        final TextView tvPeopleNum = (TextView) announced.findViewById(R.id.tv_announced_product_participation_num);
        final TextView tvPeriod = (TextView) announced.findViewById(R.id.tv_announced_product_times);
        final TextView tvCheckAll = (TextView) announced.findViewById(R.id.tv_announced_product_check_all); // 查看所有
        final TextView tvMyParticipation = (TextView) announced.findViewById(R.id.tv_announced_product_my_participation_num); // 我参与的次数
        ImageView ivUser = (ImageView) announced.findViewById(R.id.iv_announced_product_user); // 获奖者头像
        TextView tvName = (TextView) announced.findViewById(R.id.tv_announced_product); // 商品
        TextView tvNickName = (TextView) announced.findViewById(R.id.tv_announced_product_user_name); // 获奖者昵称
        TextView tvAnnounceTime = (TextView) announced.findViewById(R.id.tv_announced_product_time); // 揭晓时间
        TextView tvLuckNum = (TextView) announced.findViewById(R.id.tv_announced_product_lucky_num); // 幸运号码
        // Without an avatar the default user icon is loaded; with one, that icon serves both as
        // placeholder and as error image.
        if (productDetail.hasAvatar()) {
            ImageLoader.getInstance(this).load(ivUser, productDetail.getAvatar(), R.mipmap.ic_user, R.mipmap.ic_user);
        } else {
            ImageLoader.getInstance(this).load(ivUser, R.mipmap.ic_user);
        }

        View viewBtn = announced.findViewById(R.id.btn_announced_product_detail);
        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 查看计算详情
                UIHelper.showComputationDetail(getActivity(), mProductId, mTimes);
            }
        });

        // nickname
        tvNickName.setText("获奖者：" + productDetail.getWinner());
        // 商品名称
        tvName.setText(productDetail.getName());
        // 获奖时间
        tvAnnounceTime.setText("获奖时间：" + productDetail.getWintime());
        // 幸运号码
        tvLuckNum.setText("幸运号码：" + productDetail.getLuckyCode());
        // 参与人次
        tvPeopleNum.setText("参与人次：" + productDetail.getParticipationNum());
        // 期数
        tvPeriod.setText("期数：" + productDetail.getTimes());

        // A new winner object is built on each load, so clicking the winner's avatar opens the
        // profile from the latest response.
        userInfo = new UserInfo();
        userInfo.setAvatar(productDetail.getAvatarPath());
        userInfo.setName(productDetail.getWinner());
        userInfo.setId(productDetail.getUserId());

        // 我参与的次数
        if (mUserId != null) {
            CloudApi.getLuckyCode(mUserId, mProductId, mTimes, new OKCallback<ResultData<LuckyCode>>() {
                @Override
                public void onResponse(ResultData<LuckyCode> data) {
                    LuckyCode luckyCode = data.getData();
                    if (luckyCode != null) {
                        if (luckyCode.getCodenum() == 0) {
                            tvMyParticipation.setText("您没有参加本次夺宝哦!");
                            tvCheckAll.setVisibility(View.GONE);
                        } else {
                            tvMyParticipation.setText("您参与了" + luckyCode.getCodenum() + "人次");
                            tvCheckAll.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } else {
            tvMyParticipation.setText("您还没登录");
        }
        setupAnnounceBar(productDetail);
    }

    private void setupUnannounceProduct(final ProductDetail productDetail) {
        getActivity().setTitle(R.string.title_unannounce_product);
        AKView.setToolbar((FragmentContainerActivity) getActivity(), R.id.toolbar, R.string.title_unannounce_product);

        View unannounced = mUnannouncedView;
        TextView tvName = (TextView) unannounced.findViewById(R.id.tv_unannounce_product);
        tvName.setText(productDetail.getName());
        // 第几期
        TextView tvTimes = (TextView) unannounced.findViewById(R.id.tv_unannounce_times);
        tvTimes.setText(productDetail.getTimes());
        ProgressBar pb = (ProgressBar) unannounced.findViewById(R.id.pb_unannounce_product);
        // Example: value 100 and join 40 fill 40 of 100 steps; tvPeople shows the value and
        // tvRemain shows the remaining count from the detail.
        pb.setMax(productDetail.getValue());
        pb.setProgress(productDetail.getJoin());

        TextView tvRemain = (TextView) unannounced.findViewById(R.id.tv_unannounce_remain_num);
        TextView tvPeople = (TextView) unannounced.findViewById(R.id.tv_unannounce_people_num);
        TextView tvJoin = (TextView) unannounced.findViewById(R.id.tv_unannounce_product_join);
        FrameLayout flJoin = (FrameLayout) unannounced.findViewById(R.id.fl_unannounce_product_join);
        TextView tvJoinCheckAll = (TextView) unannounced.findViewById(R.id.tv_unannounce_product_join_all);
        // The link and click listener are reset before the check below because this method runs
        // again on each refresh, and a user with no participation must not keep an old listener.
        AKView.setViewVisible(tvJoinCheckAll, false);
        flJoin.setOnClickListener(null);
        if (productDetail.getCoucode() > 0) {
            tvJoin.setText("你参与了" + productDetail.getCoucode() + "人次");
            // 查看所有参与的幸运号
            AKView.setViewVisible(tvJoinCheckAll, true);
            flJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIHelper.showLuckyCode(getActivity(), mUserId, mProductId, mTimes);
                }
            });
        }

        tvPeople.setText("" + productDetail.getValue());
        tvRemain.setText("" + productDetail.getRemain());

        // 立即开抢
        View btnRobNow = mUnannounceBar.findViewById(R.id.btn_unannounce_bar);
        btnRobNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A ten-yuan product is bought 10 at a time and any other product 1 at a time; the
                // cart button uses the same counts.
                buyProductNow(productDetail, productDetail.isTenYuanProduct() ? 10 : 1);
            }
        });
        // 加入购物车
        View btnAddCart = mUnannounceBar.findViewById(R.id.btn_announce_bar_cart);
        btnAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productDetail.isTenYuanProduct()) {
                    ProductDetailFragment.this.addProductToCart(10);
                } else {
                    ProductDetailFragment.this.addProductToCart(1);
                }
            }
        });
    }

    private void buyProductNow(ProductDetail productDetail, int count) {
        // isLogin has already shown the login toast when it returns false.
        if (!isLogin())
            return;
        UIHelper.showPlaceOrder(getActivity(), productDetail.buyNow(count));
    }

    /**
     * Checks the current AppContext login state at click time, unlike the mUserId checks, which
     * use the value read in initData.
     */
    private boolean isLogin() {
        boolean result = true;
        if (!AppContext.getInstance().isLogin()) {
            showToast("请先登录");
            result = false;
        }
        return result;
    }

    private void addProductToCart(int count) {
        if (!isLogin())
            return;
        // The user id is read from AppContext at click time, and the callback gets the activity
        // and a loading message. A response code of 1 means success, and every other code is
        // reported as a failure.
        CloudApi.addProduct2Cart(AppContext.getInstance().getLoginUserId(), mProductId, count, new OKCallback<ResultData<String>>(getActivity(), "添加中...") {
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

    @OnClick({R.id.tv_product_detail_record, R.id.ll_product_detail_more, R.id.tv_product_detail_share,
            R.id.tv_product_detail_past, R.id.tv_announced_product_check_all,
            R.id.tv_announcing_product_participation_check_all, R.id.iv_announced_product_user})
    void onClick(View v) {
        // Only the participation record entry needs mUserId; the lucky code entries pass mUserId
        // even when it is null.
        int id = v.getId();
        switch (id) {
            case R.id.tv_product_detail_record: // 参与记录
                if (mUserId == null) {
                    showToast("请先登录");
                    break;
                }
                UIHelper.showParticipation(getActivity(), mProductId, mTimes);
                break;
            case R.id.ll_product_detail_more: // 图文详情
                UIHelper.showProductDesc(getActivity(), mProductId);
                break;
            case R.id.tv_product_detail_share: // 分享
                UIHelper.showProductShare(getActivity(), mProductId);
                break;
            case R.id.tv_product_detail_past: // 往期期数
                UIHelper.showPastPhase(getActivity(), mProductId);
                break;
            case R.id.tv_announcing_product_participation_check_all: // 我的参与次数
                UIHelper.showLuckyCode(getActivity(), mUserId, mProductId, mTimes);
                break;
            case R.id.tv_announced_product_check_all: // 我的参与次数
                UIHelper.showLuckyCode(getActivity(), mUserId, mProductId, mTimes);
                break;
            case R.id.iv_announced_product_user: // 获奖者
                // userInfo is null until an announced detail has loaded, as the winner avatar
                // belongs only to that panel.
                if (userInfo == null) {
                    showToast("数据错误");
                    break;
                }
                UIHelper.showUser(getActivity(), userInfo);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling keeps a pending onFinish from calling refreshData after the views are gone;
        // clearing the field lets the next announcing setup start cleanly.
        if (mTimer != null)
            mTimer.cancel();
        mTimer = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_indiana, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean satisfy;
        int id = item.getItemId();
        // Only the search item is handled here; any other item goes to the superclass, whose
        // result is returned.
        if (id == R.id.action_search) {
            UIHelper.showSearch(getActivity());
            satisfy = true;
        } else {
            satisfy = super.onOptionsItemSelected(item);
        }
        return satisfy;
    }
}
