package com.evnenex.banggou.records;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnenex.banggou.AppTest;
import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.BaseFragmentPagerAdapter;
import com.evnenex.banggou.ui.activity.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.fail;

/** Helpers for the record, win, delivery and address tests. */
abstract class RecordsBase extends AppTest {

    /** Lays the list out so its rows exist. */
    static RecyclerView lay(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    static RecyclerView list(View root) {
        return lay(root, R.id.recycler_view);
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row whose view nameId reads name. */
    static View row(RecyclerView rv, int nameId, String name) {
        for (int i = 0; i < count(rv); i++) {
            if (name.equals(text(row(rv, i), nameId))) {
                return row(rv, i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The page fragment of a tabbed pager, after turning to it. */
    static Fragment page(View root, int pagerId, int index) {
        ViewPager pager = root.findViewById(pagerId);
        pager.setCurrentItem(index);
        settle();
        return ((BaseFragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    static String tabs(View root, int tabsId) {
        TabLayout tabs = root.findViewById(tabsId);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            b.append(i == 0 ? "" : "/").append(tabs.getTabAt(i).getText());
        }
        return b.toString();
    }

    /** The list of a record page once its first answer has arrived. */
    static RecyclerView loaded(Fragment page) {
        waitUntil(() -> page.getView() != null && count(list(page.getView())) > 0);
        return list(page.getView());
    }

    static MainActivity mine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_main_tab_my);
        settle();
        return main;
    }

    /** Posts a form to the replacement server, as another device of the user would. */
    static JsonObject api(String path, String... kv) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                    + "/index.php/phone/" + path).openConnection();
            c.setDoOutput(true);
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(b.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a fresh user on the server and logs in as them through the login screen. */
    static String newUser(String tel) {
        api("Signin/getCode", "tel", tel);
        if (api("Signin", "tel", tel, "pw", "111111", "code", server.lastVerifyCode(tel)).get("code").getAsInt() != 1) {
            fail("register " + tel);
        }
        return login(tel, "111111");
    }

    /** The id of user 1's seeded (default) address. */
    static String seededAddress() {
        return api("Uaddress", "userid", "1").getAsJsonArray("data").get(0).getAsJsonObject().get("addressid").getAsString();
    }

    /** The lucky code of user 1's win: the milk, period 1 (user 1 bought all its codes). */
    static String milkCode() {
        return api("Getgdbtimes", "goodsid", "12", "times", "1").getAsJsonObject("data").get("code").getAsString();
    }
}
