/*
 * Opens the product-detail screen in its three states (ongoing, counting down after a period
 * fills, and announced), plus the screens it leads to, against a stub backend whose address is the
 * banggou.host system property. Setup purchases go straight to the server over HttpURLConnection,
 * so the server state changes before the screen loads, as if other buyers had bought. detail()
 * opens the screen and waits until records and one of the two bottom bars are visible; screen()
 * takes the next started activity and checks its Container id. Tests that change BackendServer
 * timing restore the values in finally blocks.
 */
package com.evnenex.banggou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnenex.banggou.AppTest;
import com.evnenex.banggou.R;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.Container;
import com.evnenex.banggou.ui.activity.FragmentContainerActivity;
import com.evnenex.banggou.ui.activity.MainActivity;
import com.evnenex.banggou.ui.fragment.ProductDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import stubserver.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product page (ongoing, counting down, announced) and the screens it opens. */
public class ProductJobsTest extends AppTest {

    static String host() {
        // Paths are appended directly to this value, so it must end with a slash; the web-view
        // test expects host() + "page/event.html" the same way.
        return System.getProperty("banggou.host");
    }

    /** Another purchase on the server (setup: what other buyers do meanwhile). */
    static String post(String api, String form) throws Exception {
        // setDoOutput turns the request into a POST, and the form is written as its UTF-8 body.
        HttpURLConnection c = (HttpURLConnection) new URL(host() + "index.php/phone/" + api).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes("UTF-8"));
        }
        // The \A delimiter makes the Scanner return the whole body as one token; an empty body
        // gives "". If the server answers with an error status, getInputStream throws and the test
        // fails.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    static void buy(String uid, String gid, int num) throws Exception {
        // Builds a one-entry JSON goods array with string values; buy("2", "1", 1) posts
        // goods=[{"goodsid":"1","num":"1"}], URL-encoded. The reply must contain "code":1.
        String goods = "[{\"goodsid\":\"" + gid + "\",\"num\":\"" + num + "\"}]";
        assertTrue(post("Buygoods", "userid=" + uid + "&goods=" + URLEncoder.encode(goods, "UTF-8")).contains("\"code\":1"));
    }

    /**
     * Passes both the product id and the period. The wait needs at least one record row, so a
     * period with no records or no load never ends it; the missing-period test therefore uses
     * open() directly.
     */
    static FragmentContainerActivity detail(String gid, String times) {
        Bundle args = new Bundle();
        args.putString(ProductDetailFragment.BUNDLE_KEY_PRODUCT_ID, gid);
        args.putString(ProductDetailFragment.BUNDLE_KEY_TIME, times);
        FragmentContainerActivity a = open(Container.PRODUCT_DETAIL, args);
        waitUntil(() -> ((ViewGroup) a.findViewById(R.id.ll_product_detail_record)).getChildCount() > 0
                && (shown(a, R.id.include_unannounce_bar) || shown(a, R.id.include_announce_bar)));
        return a;
    }

    static boolean shown(Activity a, int id) {
        // This checks only the view's own visibility, unlike isShown(), which also looks at its
        // parents.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The screen the given one opened, checked to be the Container screen expected. */
    static FragmentContainerActivity screen(Activity from, int containerId) {
        FragmentContainerActivity next = next(from);
        // The id falls back to 0 when the started intent carries none.
        assertEquals(containerId, next.getIntent().getIntExtra(FragmentContainerActivity.BUNDLE_KEY_ID, 0));
        return next;
    }

    /** Lays the list out on a screen-sized area (a few rows high). */
    static RecyclerView laidOut(Activity a, int id) {
        // RecyclerView creates row holders only after measure and layout; a fixed 480x400 area
        // gives a few rows, so findViewHolderForAdapterPosition can return the top ones.
        RecyclerView rv = a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 400);
        return rv;
    }

    @Test
    public void ongoingPeriodShowsProgressMyCountRecordsAndBar() {
        login();
        FragmentContainerActivity a = detail("1", "1");
        assertTrue(shown(a, R.id.include_unannounce_product) && !shown(a, R.id.include_announced_product));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_indiana)).getAdapter().getCount());
        assertEquals("智能手机 旗舰版 64G", text(a, R.id.tv_unannounce_product));
        assertEquals("1", text(a, R.id.tv_unannounce_times));
        ProgressBar pb = a.findViewById(R.id.pb_unannounce_product);
        // The bar's max is the total needed (3000) and its progress the amount already bought
        // (170), so the remaining count reads 3000 - 170 = 2830.
        assertEquals(3000, pb.getMax());
        assertEquals(170, pb.getProgress());
        assertEquals("3000", text(a, R.id.tv_unannounce_people_num));
        assertEquals("2830", text(a, R.id.tv_unannounce_remain_num));
        assertEquals("你参与了50人次", text(a, R.id.tv_unannounce_product_join));
        assertTrue(shown(a, R.id.tv_unannounce_product_join_all));
        ViewGroup rows = a.findViewById(R.id.ll_product_detail_record);
        assertEquals(2, rows.getChildCount());
        assertEquals("小明", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_participation_user)).getText().toString());
        assertEquals("参与了120人次", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_participation_num)).getText().toString());
    }

    @Test
    public void loggedOutProductPageHidesMyCountAndAsksToLogIn() {
        FragmentContainerActivity a = detail("1", "1");
        assertEquals("您没有参加本次夺宝哦!", text(a, R.id.tv_unannounce_product_join));
        assertTrue(!shown(a, R.id.tv_unannounce_product_join_all));
        // Logged out, both the bar button and the records link only show the login toast; the null
        // next-activity check proves neither of them opened a screen.
        click(a, R.id.btn_unannounce_bar);
        assertEquals("请先登录", toast());
        click(a, R.id.tv_product_detail_record);
        assertEquals("请先登录", toast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        FragmentContainerActivity announced = detail("12", "1");
        // On an announced period, the own-participation text arrives after the page, so the test
        // waits for it.
        waitUntil(() -> "您还没登录".equals(text(announced, R.id.tv_announced_product_my_participation_num)));
    }

    @Test
    public void missingPeriodSaysLoadFailed() {
        Bundle args = new Bundle();
        args.putString(ProductDetailFragment.BUNDLE_KEY_PRODUCT_ID, "1");
        args.putString(ProductDetailFragment.BUNDLE_KEY_TIME, "99");
        FragmentContainerActivity a = open(Container.PRODUCT_DETAIL, args);
        // Period 99 does not exist: a toast appears and both bottom bars stay hidden.
        waitUntil(() -> "加载失败，请重新加载".equals(toast()));
        assertTrue(!shown(a, R.id.include_unannounce_bar) && !shown(a, R.id.include_announce_bar));
    }

    @Test
    public void fullPeriodCountsDownThenReloadsAsAnnounced() throws Exception {
        // The period draws 3 s after it fills; the 60000 restored in finally is the value the
        // other tests run with.
        BackendServer.setOpenDelayMillis(3000);
        try {
            String uid = login();
            buy(uid, "12", 60); // period 2 of 有机牛奶 is full now
            FragmentContainerActivity a = detail("12", "2");
            assertTrue(shown(a, R.id.include_announcing_product) && shown(a, R.id.include_announce_bar));
            assertEquals("2", text(a, R.id.tv_announcing_times));
            assertEquals("你参与了60人次", text(a, R.id.tv_announcing_product_participation_num));
            assertTrue(shown(a, R.id.tv_announcing_product_participation_check_all));
            // After 500 ms of the app clock, the countdown must still show under three seconds,
            // and the bar already offers period 3.
            idle(500);
            assertTrue(text(a, R.id.tv_announcing_product_time).matches("00:0[0-2]:\\d\\d"));
            assertEquals("第3期火热进行中...", text(a, R.id.tv_announce_bar));

            // The server's delay passes in wall time, so the test really sleeps; idle() then runs
            // the screen's countdown out on Robolectric's clock, after which the page reloads as
            // announced.
            Thread.sleep(3200);
            idle(3500);
            waitUntil(() -> shown(a, R.id.include_announced_product));
            assertTrue(!shown(a, R.id.include_announcing_product));
            assertEquals("获奖者：幸运星", text(a, R.id.tv_announced_product_user_name));
            assertEquals("期数：2", text(a, R.id.tv_announced_product_times));
            assertEquals("参与人次：60", text(a, R.id.tv_announced_product_participation_num));
            assertTrue(text(a, R.id.tv_announced_product_lucky_num).matches("幸运号码：100000\\d\\d"));
            assertTrue(text(a, R.id.tv_announced_product_time).startsWith("获奖时间：20"));
            waitUntil(() -> "您参与了60人次".equals(text(a, R.id.tv_announced_product_my_participation_num)));
            assertTrue(shown(a, R.id.tv_announced_product_check_all));

            // The bar opens product detail again, for the next period (3).
            click(a, R.id.btn_announce_bar);
            FragmentContainerActivity current = screen(a, Container.PRODUCT_DETAIL);
            assertEquals("3", current.getIntent().getBundleExtra(FragmentContainerActivity.BUNDLE_KEY_ARGS)
                    .getString(ProductDetailFragment.BUNDLE_KEY_TIME));
        } finally {
            BackendServer.setOpenDelayMillis(60000);
        }
    }

    @Test
    public void aPeriodPastItsTimeButNotYetDrawnReloadsAfterAPause() throws Exception {
        // No open delay, but a 60 s announce lag: the period's time has come, yet the draw is
        // still pending.
        BackendServer.setOpenDelayMillis(0);
        BackendServer.setAnnounceLagMillis(60000);
        try {
            buy("1", "12", 60); // period 2 is full and its time has come, but the draw has not
            FragmentContainerActivity a = detail("12", "2");
            ViewPager images = a.findViewById(R.id.vp_indiana);
            // The image adapter object serves as a marker: settle() must keep it, and after one
            // more second a new adapter means the page has reloaded by itself. It still shows the
            // counting-down state.
            Object loaded = images.getAdapter();
            settle();
            assertSame(loaded, images.getAdapter());
            idle(1000);
            waitUntil(() -> loaded != images.getAdapter());
            assertTrue(shown(a, R.id.include_announcing_product));
        } finally {
            BackendServer.setOpenDelayMillis(60000);
            BackendServer.setAnnounceLagMillis(0);
        }
    }

    @Test
    public void leavingBeforeTheProductDetailComesIsQuiet() {
        Bundle args = new Bundle();
        args.putString(ProductDetailFragment.BUNDLE_KEY_PRODUCT_ID, "1");
        args.putString(ProductDetailFragment.BUNDLE_KEY_TIME, "1");
        // Builds the same intent a Container screen uses, then runs the full lifecycle to destroy
        // before the detail reply can arrive. settle() then delivers the late reply, and the test
        // passes if nothing throws.
        Intent intent = new Intent(AppContext.getInstance(), FragmentContainerActivity.class)
                .putExtra(FragmentContainerActivity.BUNDLE_KEY_ID, Container.PRODUCT_DETAIL)
                .putExtra(FragmentContainerActivity.BUNDLE_KEY_ARGS, args);
        Robolectric.buildActivity(FragmentContainerActivity.class, intent).create().start().resume().pause().stop().destroy();
        settle();
    }

    @Test
    public void announcedPeriodTellsANonParticipant() {
        // Logs in with an account that did not take part in this announced period.
        login("13900000000", "654321");
        FragmentContainerActivity a = detail("12", "1");
        assertTrue(shown(a, R.id.include_announced_product));
        waitUntil(() -> "您没有参加本次夺宝哦!".equals(text(a, R.id.tv_announced_product_my_participation_num)));
        assertTrue(!shown(a, R.id.tv_announced_product_check_all));
    }

    @Test
    public void participationRecordsArePagedAndOpenTheUser() throws Exception {
        // Ten single purchases by user "2" are made before the page loads. The detail page lists
        // 10 rows, and the full list shows 10 at first, then 12 after one scroll.
        for (int i = 0; i < 10; i++) buy("2", "1", 1);
        login();
        FragmentContainerActivity a = detail("1", "1");
        assertEquals(10, ((ViewGroup) a.findViewById(R.id.ll_product_detail_record)).getChildCount());
        click(a, R.id.tv_product_detail_record);
        FragmentContainerActivity p = screen(a, Container.PARTICIPATION);
        waitUntil(() -> ((RecyclerView) p.findViewById(R.id.recycler_view)).getAdapter() != null);
        RecyclerView rv = laidOut(p, R.id.recycler_view);
        assertEquals(10, rv.getAdapter().getItemCount());
        rv.scrollBy(0, 100000);
        settle();
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);
        // A second scroll to the end must load nothing more.
        rv.scrollBy(0, 100000);
        settle();
        assertEquals(12, rv.getAdapter().getItemCount());
        // scrollToPosition only takes effect at the next layout, so the list is laid out both
        // before and after it.
        laidOut(p, R.id.recycler_view);
        rv.scrollToPosition(0);
        laidOut(p, R.id.recycler_view);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小明", ((TextView) row.findViewById(R.id.tv_item_participation_user)).getText().toString());
        assertEquals("参与了1人次", ((TextView) row.findViewById(R.id.tv_item_participation_num)).getText().toString());
        row.performClick();
        FragmentContainerActivity user = screen(p, Container.USER);
        assertEquals("ID:2", text(user, R.id.tv_user_id));

        Bundle args = new Bundle();
        args.putString(ProductDetailFragment.BUNDLE_KEY_PRODUCT_ID, "4");
        args.putString(ProductDetailFragment.BUNDLE_KEY_TIME, "1");
        // Product 4, period 1, has no records, so its list shows the empty view with its message.
        FragmentContainerActivity empty = open(Container.PARTICIPATION, args);
        waitUntil(() -> "无参与记录~~".equals(text(empty, R.id.tv_empty)) && shown(empty, R.id.ll_empty));
    }

    @Test
    public void participationPullThatFailsStopsItsSpinner() throws Exception {
        Bundle args = new Bundle();
        args.putString(ProductDetailFragment.BUNDLE_KEY_PRODUCT_ID, "1");
        args.putString(ProductDetailFragment.BUNDLE_KEY_TIME, "1");
        FragmentContainerActivity p = open(Container.PARTICIPATION, args);
        waitUntil(() -> ((RecyclerView) p.findViewById(R.id.recycler_view)).getAdapter() != null);
        SwipeRefreshLayout swipe = p.findViewById(R.id.swipe_refresh_layout);
        BrowseTest.client().interceptors().add(BrowseTest.SPY);
        try {
            // With the records load answered as offline, the failure toast appears and the pull's
            // spinner must end up off.
            BrowseTest.answers.put("Getjoinrecord", BrowseTest.OFFLINE);
            HomeTest.pull(swipe);
            waitUntil(() -> toast() != null && toast().startsWith("网络访问失败"));
            settle();
            assertFalse(swipe.isRefreshing());
        } finally {
            BrowseTest.client().interceptors().remove(BrowseTest.SPY);
            BrowseTest.answers.clear();
        }
    }

    @Test
    public void descriptionShowsInAWebView() {
        FragmentContainerActivity a = detail("1", "1");
        click(a, R.id.ll_product_detail_more);
        FragmentContainerActivity d = screen(a, Container.PRODUCT_DESC);
        WebView wv = d.findViewById(R.id.wv_web_view);
        // The description is loaded as data with a base URL, not by address, so the shadow's last
        // loadDataWithBaseURL call is what gets checked.
        waitUntil(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("旗舰智能手机"));
    }

    @Test
    public void pastPeriodsOpenThatPeriodOrSayThereAreNone() {
        // Product 5 at period 2 has one past period, and its row opens that period's announced
        // page. Product 1 at period 1 has none and shows the empty message.
        FragmentContainerActivity a = detail("5", "2");
        click(a, R.id.tv_product_detail_past);
        FragmentContainerActivity past = screen(a, Container.PAST_PHASE);
        waitUntil(() -> ((RecyclerView) past.findViewById(R.id.recycler_view)).getAdapter() != null);
        RecyclerView rv = laidOut(past, R.id.recycler_view);
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("第1期", ((TextView) row.findViewById(R.id.tv_item_past_phase_text)).getText().toString());
        row.performClick();
        FragmentContainerActivity one = screen(past, Container.PRODUCT_DETAIL);
        waitUntil(() -> shown(one, R.id.include_announced_product));
        assertEquals("期数：1", text(one, R.id.tv_announced_product_times));

        FragmentContainerActivity b = detail("1", "1");
        click(b, R.id.tv_product_detail_past);
        FragmentContainerActivity none = screen(b, Container.PAST_PHASE);
        waitUntil(() -> "没有往期揭晓".equals(text(none, R.id.tv_empty)) && shown(none, R.id.ll_empty));
    }

    @Test
    public void computationDetailShowsNumberAAndLuckyCodeAndExpands() {
        FragmentContainerActivity a = detail("12", "1");
        click(a, R.id.btn_announced_product_detail);
        FragmentContainerActivity c = screen(a, Container.COMPUTATION_DETAIL);
        waitUntil(() -> !text(c, R.id.tv_computational_detail_lucky_code).isEmpty());
        // The lucky code on the computation screen must equal the product page's number with its
        // label prefix removed.
        String lucky = text(a, R.id.tv_announced_product_lucky_num).replace("幸运号码：", "");
        assertEquals(lucky, text(c, R.id.tv_computational_detail_lucky_code));
        assertTrue(text(c, R.id.tv_computational_detail_number_a).matches("\\d+"));
        ViewGroup codes = c.findViewById(R.id.all_computational_detail_codes);
        // The code list starts hidden with a header row plus records; each tap on the record row
        // toggles its visibility and the expand label.
        assertTrue(codes.getVisibility() != View.VISIBLE);
        assertTrue(codes.getChildCount() > 1); // the header, then the records
        assertTrue(((TextView) codes.getChildAt(1).findViewById(R.id.tv_item_computational_detail_code)).getText().toString().matches("\\d+"));
        click(c, R.id.ll_computational_detail_record);
        assertEquals("收起↑", text(c, R.id.tv_computational_detail_expand));
        assertEquals(View.VISIBLE, codes.getVisibility());
        click(c, R.id.ll_computational_detail_record);
        assertEquals("展开↓", text(c, R.id.tv_computational_detail_expand));
        assertTrue(codes.getVisibility() != View.VISIBLE);
    }

    @Test
    public void myLuckyCodesFromTheJoinFrameAndTheAnnouncedLink() {
        login();
        FragmentContainerActivity a = detail("1", "1");
        click(a, R.id.fl_unannounce_product_join);
        FragmentContainerActivity codes = screen(a, Container.LUCKY_CODE);
        waitUntil(() -> !text(codes, R.id.tv_lucky_code_count).isEmpty());
        // The count line matches the 50 entries this user has on the ongoing period, one code row
        // per entry, and the first code is 10000001.
        assertEquals("第1期，您参与了50人次，夺宝号码：", text(codes, R.id.tv_lucky_code_count));
        RecyclerView rv = laidOut(codes, R.id.rv_lucky_code);
        assertEquals(50, rv.getAdapter().getItemCount());
        assertEquals("10000001", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle)).getText().toString());

        FragmentContainerActivity won = detail("12", "1");
        // On the announced period, the check-all link appears only after the own-participation
        // load, so the test waits for it before tapping.
        waitUntil(() -> shown(won, R.id.tv_announced_product_check_all));
        click(won, R.id.tv_announced_product_check_all);
        FragmentContainerActivity mine = screen(won, Container.LUCKY_CODE);
        waitUntil(() -> "第1期，您参与了60人次，夺宝号码：".equals(text(mine, R.id.tv_lucky_code_count)));
    }

    @Test
    public void urlBannerOpensItsPage() {
        // The main activity is built directly, without the splash, and the test waits until both
        // banner pages exist as children.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> {
            ViewPager vp = main.findViewById(R.id.vp_indiana);
            return vp != null && vp.getChildCount() == 2;
        });
        View page = ((ViewPager) main.findViewById(R.id.vp_indiana)).getChildAt(1); // the URL banner
        page.performClick();
        FragmentContainerActivity web = screen(main, Container.WEB_VIEW);
        String url = shadowOf((WebView) web.findViewById(R.id.wv_web_view)).getLastLoadedUrl();
        // The URL banner's page must load the host address plus page/event.html in the web view.
        assertEquals(host() + "page/event.html", url);
    }

    @Test
    public void searchActionOnTheProductPageOpensSearch() {
        FragmentContainerActivity a = detail("1", "1");
        // The product page's options menu must carry the search item, and tapping it opens the
        // search screen.
        Menu menu = shadowOf(a).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.action_search));
        assertTrue(shadowOf(a).clickMenuItem(R.id.action_search));
        screen(a, Container.SEARCH);
    }
}
