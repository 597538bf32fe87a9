/*
 * Drives the main screen under Robolectric. Each test reaches it through the splash screen as a
 * later, logged-out start, then checks the bottom tabs, the back-to-exit rule and the home tab:
 * the banner, the notice flipper, the sort tabs, pull-to-refresh, paging and the header entries.
 * The static helpers read the visible text tree, the fragment in the tab container and the intent
 * a screen started last. That last helper lets navigation be asserted without running the target
 * screen. Tests that change server answers add BrowseTest.SPY to the shared client, and remove it
 * and clear the answers in a finally block so later tests get the normal backend.
 */
package com.evnenex.banggou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.TextView;

import com.evnenex.banggou.AppTest;
import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.IndianaAdapter;
import com.evnenex.banggou.app.AppConfig;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.Container;
import com.evnenex.banggou.bean.Notice;
import com.evnenex.banggou.ui.activity.FragmentContainerActivity;
import com.evnenex.banggou.ui.activity.MainActivity;
import com.evnenex.banggou.ui.activity.SplashActivity;
import com.evnenex.banggou.ui.fragment.AllProductsFragment;
import com.evnenex.banggou.ui.fragment.AnnouncementListFragment;
import com.evnenex.banggou.ui.fragment.IndianaFragment;
import com.evnenex.banggou.ui.fragment.MineFragment;
import com.evnenex.banggou.ui.fragment.ProductDetailFragment;
import com.evnenex.banggou.ui.fragment.ShoppingCartFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and the home tab. */
public class HomeTest extends AppTest {

    /** A later start (not the first): splash, then the main screen, logged out. */
    static MainActivity main() {
        // The config comes from a shared instance, so the first-start flag and the user id are
        // written here each time, before the splash is built, rather than trusting what an earlier
        // test left behind.
        AppConfig config = AppConfig.getInstance(AppContext.getInstance());
        config.setFirstStart(false);
        config.setUserId(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the clock so the splash has started its follow-on screen before next() fetches
        // it and returns it as the main activity.
        idle(2000);
        return next(splash);
    }

    /** The texts the screen shows, run together. */
    static String shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth first and appends only TextViews (buttons included) for which isShown()
     * is true, so a view under a hidden parent adds nothing; for example, a layout holding visible
     * texts "a" and "b" yields "ab".
     */
    static String shown(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown()) sb.append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    static Fragment tab(MainActivity main) {
        // The current tab is whichever fragment sits in fl_container; this is null if none has
        // been added.
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** The Container id of the screen the activity opened last, and its arguments in args[0]. */
    static int opened(Activity activity, Bundle[] args) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each click must be
        // read exactly once; a second read for the same click hits the assertNotNull. The id falls
        // back to -1 when the extra is absent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        if (args != null) args[0] = intent.getBundleExtra(FragmentContainerActivity.BUNDLE_KEY_ARGS);
        return intent.getIntExtra(FragmentContainerActivity.BUNDLE_KEY_ID, -1);
    }

    /** Pulls the list down as a user does: the spinner shows, then the listener runs. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection; if that field name changes, this throws
        // NoSuchFieldException.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // The spinner is switched on first, as a real pull would do, so the tests can wait for the
        // screen's own code to switch it off after the load.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    /** The system shows the window (Robolectric leaves the app window invisible, so flippers never run). */
    static void visible(Activity activity) throws Exception {
        // The decor view's parent is the window root, and dispatchAppVisibility is called on it
        // reflectively; settle() then lets the posted work run.
        Object root = activity.getWindow().getDecorView().getParent();
        root.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(root, true);
        settle();
    }

    /**
     * Position 0 is skipped, so the first product is taken to sit at adapter position 1.
     */
    static String first(IndianaAdapter adapter) {
        return adapter.getItem(1).getName();
    }

    @Test
    public void tabsSwitchFragmentAndTitleAndBackTwiceExits() throws Exception {
        MainActivity main = main();
        // Each row holds the tab view id, the fragment class expected in the container and the
        // action-bar title. The home tab comes last, so the loop ends back on the home fragment.
        Object[][] tabs = {
                {R.id.tv_main_tab_announce, AnnouncementListFragment.class, "最新揭晓"},
                {R.id.tv_main_tab_product, AllProductsFragment.class, "全部商品"},
                {R.id.tv_main_tab_cart, ShoppingCartFragment.class, "购物车"},
                {R.id.tv_main_tab_my, MineFragment.class, "我的"},
                {R.id.tv_main_tab_indiana, IndianaFragment.class, "帮购"}};
        assertTrue(tab(main) instanceof IndianaFragment);
        assertTrue(main.findViewById(R.id.tv_main_tab_indiana).isSelected());
        for (Object[] t : tabs) {
            click(main, (Integer) t[0]);
            settle();
            assertEquals(t[1], tab(main).getClass());
            assertEquals(t[2], main.getSupportActionBar().getTitle());
            assertTrue(main.findViewById((Integer) t[0]).isSelected());
        }
        // Tapping the already-selected home tab must keep the same fragment instance, not build a
        // new one.
        Fragment home = tab(main);
        click(main, R.id.tv_main_tab_indiana);
        settle();
        assertSame(home, tab(main));

        // Two presses close together finish the activity; the first press only returns true and
        // shows the toast.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        // This is a real sleep, not idle(): after 2.1 s of wall time, the next press counts as a
        // first press again and does not finish. Only the immediate third press finishes.
        Thread.sleep(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeBannerNoticesSortsRefreshPagingAndEntries() throws Exception {
        MainActivity main = main();
        // The window is made visible first, or the notice flipper never flips.
        visible(main);
        IndianaFragment home = (IndianaFragment) tab(main);
        RecyclerView grid = home.getRecyclerView();
        IndianaAdapter adapter = (IndianaAdapter) grid.getAdapter();
        ViewPager banner = main.findViewById(R.id.vp_indiana);
        AdapterViewFlipper notices = main.findViewById(R.id.avf_notice);
        // The list, the banner and the notices come from separate loads, so all three are awaited;
        // 11 items is one page here.
        waitUntil(() -> adapter.getItemCount() == 11 && banner.getAdapter() != null && notices.getAdapter() != null);
        settle();

        // banner: two pages that move by themselves every 3 s; a product page and a web page
        assertEquals(2, banner.getAdapter().getCount());
        // The banner advances every 3 s and wraps from page 1 back to 0, because it has two pages.
        assertEquals(0, banner.getCurrentItem());
        idle(3000);
        assertEquals(1, banner.getCurrentItem());
        idle(3000);
        assertEquals(0, banner.getCurrentItem());
        // This one-slot array receives the arguments of each opened screen from opened().
        Bundle[] args = new Bundle[1];
        // Page 0 is the product banner and opens product detail for product id "1".
        banner.getChildAt(0).performClick();
        assertEquals(Container.PRODUCT_DETAIL, opened(main, args));
        assertEquals("1", args[0].getString(ProductDetailFragment.BUNDLE_KEY_PRODUCT_ID));

        // winner notices: three lines that flip; a tap opens that period
        assertEquals(3, notices.getAdapter().getCount());
        // After 10 s the displayed child must have changed; the test does not fix how many flips
        // happen.
        int shown = notices.getDisplayedChild();
        idle(10000);
        assertNotEquals(shown, notices.getDisplayedChild());
        ((ViewGroup) notices.getCurrentView()).getChildAt(0).performClick(); // the line inside the flipper's frame
        // The opened product id must match the goods id of the Notice at the flipper's displayed
        // index.
        assertEquals(Container.PRODUCT_DETAIL, opened(main, args));
        assertEquals(((Notice) notices.getAdapter().getItem(notices.getDisplayedChild())).getGoodsId(),
                args[0].getString(ProductDetailFragment.BUNDLE_KEY_PRODUCT_ID));

        // sort tabs, 需要 toggling down and up
        assertEquals("空气净化器", first(adapter));
        // Each pair gives a sort view's resource name and the product expected first. Require is
        // tapped three times, so each tap reverses its order: laptop, then milk, then laptop
        // again.
        String[][] sorts = {{"tv_indiana_new", "有机牛奶 整箱"}, {"tv_indiana_progress", "智能手环 心率版"},
                {"tv_indiana_require", "笔记本电脑 14英寸"}, {"tv_indiana_require", "有机牛奶 整箱"},
                {"tv_indiana_require", "笔记本电脑 14英寸"}};
        for (String[] s : sorts) {
            // The ids are looked up by name; a missing name gives 0, and the click then fails.
            int id = main.getResources().getIdentifier(s[0], "id", main.getPackageName());
            click(main, id);
            // Each sort triggers a reload, so the test waits for the first product rather than
            // reading it at once.
            waitUntil(() -> s[1].equals(first(adapter)));
            assertTrue(main.findViewById(id).isSelected());
        }

        // pull to refresh: back to 人气, first page
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        // A pull resets the sort to popularity and reloads only the first page: 11 items, with the
        // popularity tab selected again.
        pull(swipe);
        waitUntil(() -> !swipe.isRefreshing());
        assertEquals("空气净化器", first(adapter));
        assertTrue(main.findViewById(R.id.tv_indiana_popularity).isSelected());
        assertEquals(11, adapter.getItemCount());

        // load more: the next page (2 more), then nothing more; a product opens its period
        BrowseTest.scrollToEnd(grid);
        // Scrolling to the end loads one more page, which adds 2 items here.
        assertEquals(13, adapter.getItemCount());
        // The list scrolls back and settles first, because findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        grid.scrollToPosition(0);
        settle();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Container.PRODUCT_DETAIL, opened(main, args));
        assertEquals(adapter.getItem(1).getId(), args[0].getString(ProductDetailFragment.BUNDLE_KEY_PRODUCT_ID));

        // header entries and the search action
        int[][] entries = {{R.id.tv_indiana_class, Container.CLASSIFY}, {R.id.tv_indiana_ten_zoom, Container.CLASS_RESULT_TEN},
                {R.id.tv_indiana_share, Container.SHARE}, {R.id.tv_indiana_recharge, Container.RECHARGE},
                {R.id.tv_indiana_question, Container.COMMON_PROBLEM}};
        // Each header entry must start the Container screen paired with it; its arguments are not
        // read.
        for (int[] e : entries) {
            click(main, e[0]);
            assertEquals(e[1], opened(main, null));
        }
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_search));
        assertEquals(Container.SEARCH, opened(main, null));
    }

    @Test
    public void homeTabRebuiltViewShowsItsListAndAFailedPullStopsTheSpinner() throws Exception {
        MainActivity main = main();
        IndianaFragment home = (IndianaFragment) tab(main);
        waitUntil(() -> home.getRecyclerView().getAdapter().getItemCount() == 11);
        // the view is torn down and built again, as on a return from the back stack
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        RecyclerView grid = home.getRecyclerView();
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 11);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        // The sort header text must be visible again on the rebuilt view.
        assertTrue(shown(main).contains("人气"));

        // With the home load answered as offline, the test passes only if the pull's spinner still
        // turns off after the failed load.
        BrowseTest.client().interceptors().add(BrowseTest.SPY);
        try {
            BrowseTest.answers.put("Index", BrowseTest.OFFLINE);
            SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
            pull(swipe);
            waitUntil(() -> !swipe.isRefreshing());
        } finally {
            BrowseTest.client().interceptors().remove(BrowseTest.SPY);
            BrowseTest.answers.clear();
        }
    }

    @Test
    public void aWinnerNoticeWithoutANameStillShowsItsLine() throws Exception {
        BrowseTest.client().interceptors().add(BrowseTest.SPY);
        try {
            // The record has no user-name field, and the line is expected to keep its layout with
            // an empty name: note the double space.
            BrowseTest.answers.put("Getrecord", "{\"code\":1,\"data\":[{\"minutes\":\"5\",\"gname\":\"无线鼠标\",\"gid\":\"5\",\"times\":\"1\"}]}");
            // The answer is registered before the main screen is built, so the very first notices
            // load already gets it.
            MainActivity main = main();
            visible(main);
            AdapterViewFlipper notices = main.findViewById(R.id.avf_notice);
            waitUntil(() -> notices.getAdapter() != null);
            settle();
            assertEquals("恭喜  5分钟前获得 无线鼠标", shown(notices));
        } finally {
            BrowseTest.client().interceptors().remove(BrowseTest.SPY);
            BrowseTest.answers.clear();
        }
    }
}
