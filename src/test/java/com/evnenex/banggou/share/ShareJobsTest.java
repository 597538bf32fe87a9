/*
 * Tests the public share-order lists: everybody's shares reached from home, paging of that list
 * ten at a time, and the shares of one product. text reads a TextView inside a row, and the other
 * share tests reuse it. productShares opens a product detail and taps its shares link. post sends
 * a raw form to the local server's phone API; the paging test uses it to create nine more wins and
 * ten shares before opening the list.
 */
package com.evnenex.banggou.share;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.ShareAdapter;
import com.evnenex.banggou.bean.Container;
import com.evnenex.banggou.ui.activity.FragmentContainerActivity;
import com.evnenex.banggou.ui.activity.MainActivity;
import com.evnenex.banggou.ui.fragment.ProductDetailFragment;
import com.evnenex.banggou.ui.fragment.ShareDetailFragment;
import com.evnenex.banggou.ui.fragment.ShareFragment;
import com.evnenex.banggou.ui.fragment.UserFragment;

import org.junit.Test;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShareJobsTest extends ShareTestBase {

    static String text(View row, int id) {
        // The cast means id must name a TextView inside row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opens the detail of a goods id at a given period and settles so it loads. It then taps the
     * shares link and returns the screen that tap started.
     */
    private static FragmentContainerActivity productShares(String goodsId, String times) {
        Bundle args = new Bundle();
        args.putString(ProductDetailFragment.BUNDLE_KEY_PRODUCT_ID, goodsId);
        args.putString(ProductDetailFragment.BUNDLE_KEY_TIME, times);
        FragmentContainerActivity detail = open(Container.PRODUCT_DETAIL, args);
        settle();
        click(detail, R.id.tv_product_detail_share);
        return next(detail);
    }

    @Test
    public void everybodysSharesFromHomeOpenTheDetailAndTheAuthor() {
        MainActivity main = main();
        laid(fragment(main).getView());
        main.findViewById(R.id.tv_indiana_share).performClick();
        FragmentContainerActivity shares = next(main);
        RecyclerView rv = shares.findViewById(R.id.recycler_view);
        // Everybody's list is expected to hold one share, 小明's mouse, with two photos in its grid.
        waitUntil(() -> count(rv) == 1);
        View row = row(rv, 0);
        assertEquals("小明", text(row, R.id.tv_item_share_user));
        assertEquals("鼠标到手啦", text(row, R.id.tv_item_share_comment_title));
        assertEquals("期号：1", text(row, R.id.tv_item_share_comment_times));
        assertEquals("(第1期)无线鼠标", text(row, R.id.tv_item_share_comment_product));
        assertEquals(2, count(row.findViewById(R.id.gl_item_share)));

        // Tapping the author name opens that user's page (ID 2). Tapping the rest of the row opens
        // the share detail.
        row.findViewById(R.id.tv_item_share_user).performClick();
        FragmentContainerActivity user = next(shares);
        assertTrue(fragment(user) instanceof UserFragment);
        settle();
        assertEquals("ID:2", text(user, R.id.tv_user_id));
        assertEquals("小明", text(user, R.id.tv_user_name));

        row.performClick();
        FragmentContainerActivity detail = next(shares);
        assertTrue(fragment(detail) instanceof ShareDetailFragment);
        waitUntil(() -> count(detail.findViewById(R.id.ll_share_detail)) == 2);
        assertEquals("鼠标到手啦", text(detail, R.id.tv_share_detail_comment_title));
        assertEquals("小明", text(detail, R.id.tv_item_share_user));
        assertEquals("无线鼠标", text(detail, R.id.tv_item_share_product));
        assertEquals("第一次参与就中了，手感很好，物流也快！", text(detail, R.id.tv_item_share_comment));
        assertEquals("1", text(detail, R.id.tv_item_share_product_times));
        // matches needs the whole string, so the lucky number must be 10000000 through 10000099,
        // or 10000100.
        assertTrue(text(detail, R.id.tv_item_share_lucky_num).matches("100000\\d\\d|10000100"));
        assertTrue(text(detail, R.id.tv_item_share_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(detail, R.id.tv_item_share_announcement_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    static String post(String api, String form) throws IOException {
        // The form goes out exactly as given. Callers must URL-encode values themselves, as the
        // goods JSON below is.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/index.php/phone/" + api).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(MyShareJobsTest.readAll(c.getInputStream()), StandardCharsets.UTF_8);
    }

    @Test
    public void everybodysSharesComeTenAPage() throws Exception {
        // user 1 already won period 1 of goods 12 (60 人次); buying out nine more periods gives ten new shares
        BackendServer.setOpenDelayMillis(1);
        try {
            for (int times = 2; times <= 10; times++) {
                // Periods 2 to 9 are bought by user 1 and period 10 by user 2, 60 each, so every
                // period is bought out.
                post("Buygoods", "userid=" + (times < 10 ? 1 : 2) + "&goods=" + URLEncoder.encode("[{\"goodsid\":\"12\",\"num\":\"60\"}]", "UTF-8"));
            }
        } finally {
            BackendServer.setOpenDelayMillis(60000);
        }
        // Sleeps and idles a few ms so the 1 ms delays have passed before the shares are posted.
        Thread.sleep(5);
        idle(5);
        for (int times = 1; times <= 10; times++) {
            // Each of the ten wins gets a share from its winner, titled t1 to t10, and every reply
            // must report code 1.
            assertTrue(post("Ishowcontent", "userid=" + (times < 10 ? 1 : 2) + "&goodsid=12&times=" + times + "&title=t" + times + "&content=c")
                    .contains("\"code\":1"));
        }
        FragmentContainerActivity shares = open(Container.SHARE, allShares());
        RecyclerView rv = shares.findViewById(R.id.recycler_view);
        // The first page holds ten rows with t10 on top. Scrolling far down loads the next page,
        // which holds only the seeded 鼠标到手啦 share: 10 + 1 = 11 rows, after which loading is
        // finished.
        waitUntil(() -> count(rv) == 10);
        assertEquals("t10", text(row(rv, 0), R.id.tv_item_share_comment_title));
        rv.scrollBy(0, 100000);
        waitUntil(() -> count(rv) == 11);
        assertEquals("鼠标到手啦", ((ShareAdapter) rv.getAdapter()).getItem(10).getTitle());
        assertTrue(((ShareFragment) fragment(shares)).isLoadFinished());
    }

    private static Bundle allShares() {
        Bundle args = new Bundle();
        args.putInt(ShareFragment.BUNDLE_KEY_TYPE, ShareFragment.TYPE_ALL_SHARE);
        return args;
    }

    @Test
    public void aProductPageShowsThatProductsShares() {
        // Goods 5 opened at period 2 must still list the period 1 mouse share.
        FragmentContainerActivity shares = productShares("5", "2");
        RecyclerView rv = shares.findViewById(R.id.recycler_view);
        waitUntil(() -> count(rv) == 1);
        assertEquals("(第1期)无线鼠标", text(row(rv, 0), R.id.tv_item_share_comment_product));

        // Goods 1 has no shares. The list stays empty, and customView must hold one child showing
        // the tip 你没有晒单记录哦.
        FragmentContainerActivity none = productShares("1", "1");
        settle();
        assertEquals(0, count(none.findViewById(R.id.recycler_view)));
        ViewGroup custom = none.findViewById(R.id.customView);
        assertEquals(1, custom.getChildCount());
        assertEquals("你没有晒单记录哦", text(custom, R.id.tv_tip));
    }
}
