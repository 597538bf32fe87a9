/*
 * First-run welcome screen: a ViewPager shows three fixed images, and a button that opens the main
 * screen appears only once the user has stayed on the last page. A Handler and one Runnable are
 * shared by page selection and teardown: selecting the last page posts the Runnable with a delay,
 * selecting any other page cancels it and hides the button, and onDestroy removes it before
 * nulling both fields. Clicking the button starts the main screen and then finishes this activity
 * through AppManager.
 */
package com.evnenex.banggou.ui.activity;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.FirstStartPagerAdapter;
import com.evnenex.banggou.app.AppManager;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.util.AKView;

import java.util.Arrays;

/**
 * 首次启动界面
 */
public class FirstStartActivity extends BaseActivity {

    /**
     * Delay in milliseconds between selecting the last page and showing the button.
     */
    private static final int MILLIS = 500;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.btn_first_start)
    Button mButton;

    private Handler mHandler = new Handler();
    /**
     * Posted from onPageSelected and removed when another page is selected and in onDestroy, so it
     * only runs on the last page while the activity is alive.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            AKView.setViewVisible(mButton, true);
        }
    };

    @Override
    public int getContentResource() {
        return R.layout.activity_first_start;
    }

    @Override
    protected void initView(View view) {


        // The list order is the page order, so the third image is the last page.
        final PagerAdapter adapter = new FirstStartPagerAdapter(this, Arrays.asList(
                R.mipmap.ic_welcome1,
                R.mipmap.ic_welcome2,
                R.mipmap.ic_welcome3));

        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            /**
             * 判断是否是最后一页
             *
             * @param position
             * @return
             */
            public boolean isLastPage(int position) {
                // With three pages, position 2 gives 2 + 1 == 3, so only the final index counts as
                // last.
                return position + 1 == adapter.getCount();
            }

            @Override
            public void onPageSelected(int position) {
                if (isLastPage(position)) {
                    // The button appears MILLIS ms after the last page is selected. Any other page
                    // drops a pending show and hides it at once.
                    mHandler.postDelayed(mRunnable, MILLIS);
                } else {
                    mHandler.removeCallbacks(mRunnable);
                    AKView.setViewVisible(mButton, false);
                }
            }
        });

        // The button only works once it is visible, which is only after the last-page delay.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 启动主界面
                UIHelper.showMain(FirstStartActivity.this);
                // 结束当前activity
                AppManager.getInstance().finishActivity(FirstStartActivity.this);
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed before the fields are nulled so a pending show cannot run against a destroyed
        // activity.
        mHandler.removeCallbacks(mRunnable);
        mRunnable = null;
        mHandler = null;
    }
}
