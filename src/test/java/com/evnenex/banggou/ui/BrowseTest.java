/*
 * Robolectric tests of the browsing screens: categories, 10元专区, all products, latest results and
 * new products. Before each test an OkHttp interceptor is added to the app's shared client. It
 * records every API path requested and can swap in a canned JSON answer or a connection failure;
 * it is removed after the test. Tests can reseed the stub server with extra goods, scroll lists to
 * their end, and compare row counts with distinct product names to catch repeated or lost pages.
 * Tests that shorten the server's open delay restore it in finally.
 */
package com.evnenex.banggou.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnenex.banggou.AppTest;
import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.AnnouncementAdapter;
import com.evnenex.banggou.adapter.BaseRecyclerAdapter;
import com.evnenex.banggou.bean.Category;
import com.evnenex.banggou.bean.Container;
import com.evnenex.banggou.bean.Product;
import com.evnenex.banggou.network.OkHttpHelper;
import com.evnenex.banggou.ui.activity.FragmentContainerActivity;
import com.evnenex.banggou.ui.activity.MainActivity;
import com.evnenex.banggou.ui.fragment.AnnouncementListFragment;
import com.evnenex.banggou.ui.fragment.ClassResultFragment;
import com.evnenex.banggou.ui.fragment.ProductDetailFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.BackendServer;

import static com.evnenex.banggou.ui.HomeTest.opened;
import static org.junit.Assert.*;

/** Categories, 10元专区, 全部商品, 最新揭晓, new products, contact us. */
public class BrowseTest extends AppTest {

    /** The API paths the app asked for, and answers given in the server's place (OFFLINE: no connection). */
    static final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Answers keyed by the stripped API name, e.g. Gglist. Concurrent collections are used because
     * the interceptor runs on OkHttp's worker threads while the test thread reads and writes them.
     */
    static final Map<String, String> answers = new ConcurrentHashMap<>();
    static final String OFFLINE = "offline";
    /**
     * Cuts everything up to /phone/ from the path, so /index.php/phone/Gglist is recorded as
     * Gglist. OFFLINE fails the call with an IOException; no answer passes the request on to the
     * real server; any other answer becomes a 200 JSON response.
     */
    static final Interceptor SPY = chain -> {
        String api = chain.request().httpUrl().encodedPath().replaceFirst(".*/phone/", "");
        calls.add(api);
        String answer = answers.get(api);
        if (OFFLINE.equals(answer)) throw new IOException(OFFLINE);
        if (answer == null) return chain.proceed(chain.request());
        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), answer)).build();
    };

    static OkHttpClient client() throws Exception {
        // Reads OkHttpHelper's private mClient by reflection. Interceptors added to it affect
        // every later request the app makes through that helper.
        Field f = OkHttpHelper.class.getDeclaredField("mClient");
        f.setAccessible(true);
        return (OkHttpClient) f.get(OkHttpHelper.getInstance());
    }

    @Before
    public void spy() throws Exception {
        calls.clear();
        answers.clear();
        // Added before the test opens any screen, so the first requests are already recorded.
        client().interceptors().add(SPY);
    }

    @After
    public void unspy() throws Exception {
        // Removed again because the client is shared by later tests.
        client().interceptors().remove(SPY);
    }

    /** Restarts the server's state from its seed plus 12 more goods in 食品饮料 (typeid 6), 14 in all. */
    static void moreFood() throws Exception {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray goods = seed.getAsJsonArray("goods");
        // goods.get(11) is the template. Each deepCopy gets its own id (101 to 112) and name (零食1
        // to 零食12) and keeps the template's other fields.
        JsonObject model = goods.get(11).getAsJsonObject();
        for (int i = 1; i <= 12; i++) {
            JsonObject g = model.deepCopy();
            g.addProperty("id", String.valueOf(100 + i));
            g.addProperty("name", "零食" + i);
            goods.add(g);
        }
        Constructor<?> store = Class.forName("stubserver.Store").getDeclaredConstructor(InputStream.class);
        store.setAccessible(true);
        Field f = BackendServer.class.getDeclaredField("store");
        f.setAccessible(true);
        // Replaces the server's private store with a new Store built from the modified seed. This
        // also drops any state earlier requests changed.
        f.set(server, store.newInstance(new ByteArrayInputStream(seed.toString().getBytes(StandardCharsets.UTF_8))));
    }

    /** A request of some other client of the server (e.g. another buyer). */
    static String api(String path, String... kv) throws IOException {
        FormEncodingBuilder form = new FormEncodingBuilder();
        // kv holds key, value pairs; an odd count ends in ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.getPort() + "/index.php/phone/" + path)
                .post(form.build()).build();
        // A fresh OkHttpClient bypasses SPY, so these calls are neither recorded in calls nor
        // answered from answers.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int position) {
        // Scrolls first and settles, so the row at that position is bound and its view holder can
        // be found.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls down as a user does until the last row shows and no further page comes. */
    static void scrollToEnd(RecyclerView list) throws InterruptedException {
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        // At most 100 steps of 500 px. The loop stops after three steps in a row that show the
        // last row. A page that arrives meanwhile moves the last row, resets atEnd to 0 and keeps
        // scrolling.
        for (int i = 0, atEnd = 0; i < 100 && atEnd < 3; i++) {
            list.scrollBy(0, 500);
            // Idling and real sleeps alternate so that both the main looper and the background
            // network threads make progress.
            for (int j = 0; j < 5; j++) {
                idle(20);
                Thread.sleep(20);
            }
            atEnd = lm.findLastVisibleItemPosition() == count(list) - 1 ? atEnd + 1 : 0;
        }
    }

    static int distinctNames(RecyclerView list) {
        HashSet<String> names = new HashSet<>();
        // A page loaded twice would add rows with repeated names, making this smaller than the row
        // count.
        for (Object p : ((BaseRecyclerAdapter<?>) list.getAdapter()).getData()) names.add(((Product) p).getName());
        return names.size();
    }

    /**
     * Counts how often one API was requested since spy() cleared the list.
     */
    static int pages(String api) {
        int n = 0;
        for (String c : calls) if (c.equals(api)) n++;
        return n;
    }

    @Test
    public void categoriesTenYuanZoneAndAllOpenTheirProductsPaged() throws Exception {
        moreFood();
        MainActivity main = HomeTest.main();
        waitUntil(() -> main.findViewById(R.id.tv_indiana_class) != null);
        click(main, R.id.tv_indiana_class);
        FragmentContainerActivity classify = next(main);
        assertEquals("商品分类", classify.getSupportActionBar().getTitle());
        ViewGroup categories = classify.findViewById(R.id.all_class_list);
        // Six categories are expected, with 食品饮料 sixth at index 5.
        waitUntil(() -> categories.getChildCount() == 6);
        assertFalse(((SwipeRefreshLayout) classify.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        View food = categories.getChildAt(5);
        assertEquals("食品饮料", ((TextView) food.findViewById(R.id.tv_class_item)).getText().toString());

        food.performClick();
        FragmentContainerActivity result = next(classify);
        assertEquals("食品饮料", result.getSupportActionBar().getTitle());
        RecyclerView list = result.findViewById(R.id.recycler_view);
        // The first page holds 10 rows; after scrolling there are 14, all with different names.
        waitUntil(() -> count(list) == 10);
        scrollToEnd(list);
        assertEquals(14, count(list));
        assertEquals(14, distinctNames(list));
        row(list, 0).performClick();
        assertEquals(Container.PRODUCT_DETAIL, opened(result, null));

        click(classify, R.id.tv_class_all);
        FragmentContainerActivity all = next(classify);
        assertEquals("商品分类", all.getSupportActionBar().getTitle());
        RecyclerView allList = all.findViewById(R.id.recycler_view);
        waitUntil(() -> count(allList) >= 10);
        scrollToEnd(allList);
        // The all-goods entry pages through every good, 24 in this reseeded store.
        assertEquals(24, count(allList));
        assertEquals(24, distinctNames(allList));

        click(main, R.id.tv_indiana_ten_zoom);
        FragmentContainerActivity ten = next(main);
        assertEquals("10元专区", ten.getSupportActionBar().getTitle());
        RecyclerView tenList = ten.findViewById(R.id.recycler_view);
        // The ten-yuan zone shows 5 goods, each of the ten-yuan type.
        waitUntil(() -> count(tenList) == 5);
        for (Object p : ((BaseRecyclerAdapter<?>) tenList.getAdapter()).getData()) assertTrue(((Product) p).isTenRMBType());
    }

    @Test
    public void classResultsShowTheEmptyTextAndAFailedRequest() throws Exception {
        Category none = new Category();
        none.setTypeId("99");
        none.setName("空分类");
        Bundle args = new Bundle();
        args.putSerializable(ClassResultFragment.BUNDLE_KEY, none);
        // A category id with no goods must show the empty view and its text.
        FragmentContainerActivity empty = open(Container.CLASS_RESULT, args);
        waitUntil(() -> empty.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("无该分区商品信息~", text(empty, R.id.tv_empty));

        // A failing Gglist request must toast, stop the refresh spinner and leave the empty view
        // shown.
        answers.put("Gglist", OFFLINE);
        FragmentContainerActivity failed = open(Container.CLASS_RESULT, args);
        waitUntil(() -> toast() != null && toast().startsWith("网络访问失败,请重试"));
        settle();
        assertEquals(View.VISIBLE, failed.findViewById(R.id.ll_empty).getVisibility());
        assertFalse(((SwipeRefreshLayout) failed.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void allProductsTabPagesTheChosenCategory() throws Exception {
        moreFood();
        MainActivity main = HomeTest.main();
        click(main, R.id.tv_main_tab_product);
        settle();
        RecyclerView categories = main.findViewById(R.id.rv_all_products_category);
        RecyclerView products = main.findViewById(R.id.rv_all_products_product);
        // Both lists fill on opening; the products list shows the first category's 5 goods.
        waitUntil(() -> count(categories) == 6 && count(products) == 5); // 10元专区 first
        for (Object p : ((BaseRecyclerAdapter<?>) products.getAdapter()).getData()) assertTrue(((Product) p).isTenRMBType());

        row(categories, 5).performClick(); // 食品饮料: 14 goods, ten a page
        waitUntil(() -> count(products) == 10);
        scrollToEnd(products);
        assertEquals(14, count(products));
        assertEquals(14, distinctNames(products));
        // Three Gglist requests in all since spy().
        assertEquals(3, pages("Gglist"));

        // Choosing another category replaces the list with its own 3 goods.
        row(categories, 1).performClick(); // 手机数码
        waitUntil(() -> count(products) == 3);
        row(products, 0).performClick();
        assertEquals(Container.PRODUCT_DETAIL, opened(main, null));
    }

    @Test
    public void allProductsTabDropsALatePageOfTheCategoryLeft() throws Exception {
        moreFood();
        AtomicBoolean late = new AtomicBoolean();
        Interceptor slowFirstPage = chain -> { // 10元专区's first page comes after 食品饮料's
            // SPY was added first, so it runs first in the chain and has already recorded this
            // request. The first Gglist call therefore sees pages == 1 and is delayed 1.5 s.
            boolean first = chain.request().httpUrl().encodedPath().endsWith("Gglist") && pages("Gglist") == 1;
            try {
                if (first) Thread.sleep(1500);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            Response response = chain.proceed(chain.request());
            // Becomes true only once the delayed first response has returned, and stays true
            // afterwards.
            late.set(first || late.get());
            return response;
        };
        client().interceptors().add(slowFirstPage);
        try {
            MainActivity main = HomeTest.main();
            click(main, R.id.tv_main_tab_product);
            RecyclerView categories = main.findViewById(R.id.rv_all_products_category);
            RecyclerView products = main.findViewById(R.id.rv_all_products_product);
            waitUntil(() -> count(categories) == 6);
            row(categories, 5).performClick();
            // Waits for both the late page and food's first page, so the assertions run after the
            // stale page could have been applied.
            waitUntil(() -> late.get() && count(products) >= 10);
            settle();
            scrollToEnd(products);
            assertEquals(14, count(products));
            assertEquals(14, distinctNames(products));
        } finally {
            // Removed in finally so the shared client does not keep delaying later tests.
            client().interceptors().remove(slowFirstPage);
        }
    }

    @Test
    public void allProductsTabToastsWhenTheCategoriesFail() {
        // A canned answer with code 0 must produce the category failure toast and leave the
        // products list empty.
        answers.put("Gtypelist", "{\"code\":0,\"msg\":\"fail\",\"data\":null}");
        MainActivity main = HomeTest.main();
        click(main, R.id.tv_main_tab_product);
        waitUntil(() -> "获取分类信息失败".equals(toast()));
        settle();
        assertEquals(0, count(main.findViewById(R.id.rv_all_products_product)));
    }

    @Test
    public void latestTabTurnsAFinishedCountdownIntoItsResult() throws Exception {
        // Sets the stub server's open delay to 3000 ms; finally sets it back to 60000 even when an
        // assertion fails.
        BackendServer.setOpenDelayMillis(3000);
        try {
            MainActivity main = HomeTest.main();
            api("Buygoods", "userid", "1", "goods", "[{\"goodsid\":\"3\",\"num\":120}]"); // fills 智能手环's period 1
            click(main, R.id.tv_main_tab_announce);
            settle();
            RecyclerView list = ((AnnouncementListFragment) HomeTest.tab(main)).getRecyclerView();
            // Four rows are expected, of which only the first, the one just filled, is counting
            // down.
            waitUntil(() -> count(list) == 4);
            AnnouncementAdapter adapter = (AnnouncementAdapter) list.getAdapter();
            assertTrue(adapter.isPositionAnnouncing(0));
            for (int i = 1; i < 4; i++) assertFalse(adapter.isPositionAnnouncing(i));
            View counting = row(list, 0);
            assertEquals("智能手环 心率版", ((TextView) counting.findViewById(R.id.tv_item_announcing_product)).getText().toString());
            assertTrue(((TextView) counting.findViewById(R.id.tv_item_announcing_time)).getText().toString().matches("00:0[0-3]:\\d\\d"));

            // Waits until Getgdbtimes was asked and the first row turned into a result while the
            // list kept 4 rows.
            waitUntil(() -> pages("Getgdbtimes") > 0 && !adapter.isPositionAnnouncing(0) && count(list) == 4);
            // About two more seconds of idling and sleeping, so a repeated request or late update
            // would show before the count is checked.
            for (int i = 0; i < 20; i++) {
                idle(100);
                Thread.sleep(20);
            }
            assertEquals(1, pages("Getgdbtimes"));
            int at = -1;
            for (int i = 0; i < 4; i++) {
                assertFalse(adapter.isPositionAnnouncing(i));
                // The finished row may move, so product 3 is located by id.
                if ("3".equals(adapter.getItem(i).getId())) at = i;
            }
            View result = row(list, at);
            assertEquals("幸运星", ((TextView) result.findViewById(R.id.tv_item_announced_winner)).getText().toString());
            // The lucky number must be 8 digits starting with 1.
            assertTrue(((TextView) result.findViewById(R.id.tv_item_announced_lucky_num)).getText().toString().matches("1\\d{7}"));
            result.performClick();
            // A one-slot array receives the opened container's arguments, which must carry product
            // id 3.
            Bundle[] args = new Bundle[1];
            assertEquals(Container.PRODUCT_DETAIL, opened(main, args));
            assertEquals("3", args[0].getString(ProductDetailFragment.BUNDLE_KEY_PRODUCT_ID));
        } finally {
            BackendServer.setOpenDelayMillis(60000);
        }
    }

    @Test
    public void latestTabDropsACountdownWhoseResultFailsUntilAPull() throws Exception {
        BackendServer.setOpenDelayMillis(3000);
        try {
            MainActivity main = HomeTest.main();
            api("Buygoods", "userid", "1", "goods", "[{\"goodsid\":\"3\",\"num\":120}]");
            // The result request fails, so the countdown row cannot become a result.
            answers.put("Getgdbtimes", OFFLINE);
            click(main, R.id.tv_main_tab_announce);
            settle();
            RecyclerView list = ((AnnouncementListFragment) HomeTest.tab(main)).getRecyclerView();
            waitUntil(() -> count(list) == 4);
            assertTrue(((AnnouncementAdapter) list.getAdapter()).isPositionAnnouncing(0));
            waitUntil(() -> pages("Getgdbtimes") > 0);
            for (int i = 0; i < 20; i++) {
                idle(100);
                Thread.sleep(20);
            }
            // the row leaves the list (one request, no crash); a pull brings it back announced
            assertEquals(3, count(list));
            // The row is gone after exactly one failed request.
            assertEquals(1, pages("Getgdbtimes"));
            // Cleared so the pull's requests reach the real server.
            answers.clear();
            HomeTest.pull(main.findViewById(R.id.swipe_refresh_layout));
            AnnouncementAdapter adapter = (AnnouncementAdapter) list.getAdapter();
            // The pull reloads all 4 rows with product 3 first, now as a result.
            waitUntil(() -> count(list) == 4 && "3".equals(adapter.getItem(0).getId()));
            assertFalse(adapter.isPositionAnnouncing(0));
        } finally {
            BackendServer.setOpenDelayMillis(60000);
        }
    }

    @Test
    public void latestTabKeepsItsOnlyCountdownAsItsResult() throws Exception {
        answers.put("Hadannounce", "{\"code\":1,\"data\":[]}");        // no earlier results
        BackendServer.setOpenDelayMillis(3000);
        try {
            MainActivity main = HomeTest.main();
            api("Buygoods", "userid", "1", "goods", "[{\"goodsid\":\"3\",\"num\":120}]");
            click(main, R.id.tv_main_tab_announce);
            settle();
            RecyclerView list = ((AnnouncementListFragment) HomeTest.tab(main)).getRecyclerView();
            // With no earlier results, the countdown is the list's only row.
            waitUntil(() -> count(list) == 1);
            waitUntil(() -> pages("Getgdbtimes") > 0);
            settle();
            assertEquals(1, count(list));
            // After the result request the list still has one row, now showing the winner.
            assertFalse(((AnnouncementAdapter) list.getAdapter()).isPositionAnnouncing(0));
            assertEquals("幸运星", ((TextView) row(list, 0).findViewById(R.id.tv_item_announced_winner)).getText().toString());
        } finally {
            BackendServer.setOpenDelayMillis(60000);
        }
    }

    @Test
    public void newProductsArePagedAndOpenTheProduct() throws Exception {
        FragmentContainerActivity fresh = open(Container.NEW_PRODUCT, null);
        assertEquals("新品上架", fresh.getSupportActionBar().getTitle());
        RecyclerView list = fresh.findViewById(R.id.recycler_view);
        // A first page of 10 rows; scrolling to the end loads the remaining 2, for 12 in all.
        waitUntil(() -> count(list) == 10);
        assertEquals("(第2期)有机牛奶 整箱", ((TextView) row(list, 0).findViewById(R.id.tv_item_new_product)).getText().toString());
        scrollToEnd(list);
        assertEquals(12, count(list));
        row(list, 0).performClick();
        assertEquals(Container.PRODUCT_DETAIL, opened(fresh, null));
    }
}
