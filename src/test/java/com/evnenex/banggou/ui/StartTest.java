package com.evnenex.banggou.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.evnenex.banggou.AppTest;
import com.evnenex.banggou.R;
import com.evnenex.banggou.app.AppConfig;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.ui.activity.FirstStartActivity;
import com.evnenex.banggou.ui.activity.MainActivity;
import com.evnenex.banggou.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void firstStartShowsThreePagesThenMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("帮购 v1.0", text(splash, R.id.tv_splash));
        idle(2000);
        FirstStartActivity first = next(splash);
        assertTrue(splash.isFinishing());
        ViewPager pager = first.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        View button = first.findViewById(R.id.btn_first_start);
        pager.setCurrentItem(1);
        settle();
        assertTrue(button.getVisibility() != View.VISIBLE);
        pager.setCurrentItem(2);
        settle();
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertTrue(next(first) instanceof MainActivity);
    }

    @Test
    public void laterStartGoesStraightToMainAndRestoresTheSavedUser() {
        // What an earlier run left behind: welcome pages seen, user 1 logged in. The new process
        // remembers nobody until the splash restores the saved id.
        AppConfig config = AppConfig.getInstance(AppContext.getInstance());
        config.setFirstStart(false);
        config.setUserId("1");
        assertFalse(AppContext.getInstance().isLogin());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(2000);
        MainActivity main = next(splash);
        assertEquals("1", AppContext.getInstance().getLoginUserId());
        click(main, R.id.tv_main_tab_my);
        waitUntil(() -> "余额：500".equals(text(main, R.id.tv_mine_balance)));
        assertEquals("ID:1", text(main, R.id.tv_mine_user_id));
    }
}
