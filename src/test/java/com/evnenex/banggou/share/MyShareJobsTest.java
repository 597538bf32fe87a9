/*
 * Tests the user's own share-order (晒单) screens: listing my shares, publishing a share with photos
 * for a win not yet shared, and refusing a second share of the same win. myShares opens the screen
 * from the mine tab before the profile request answers, and unshared finds the row of a pending
 * win. pick feeds a photo back through the system picker, and png makes a tiny image to upload.
 * readAll drains a stream, so the file the server serves back can be compared byte for byte with
 * the uploaded one.
 */
package com.evnenex.banggou.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;

import com.evnenex.banggou.R;
import com.evnenex.banggou.ui.activity.FragmentContainerActivity;
import com.evnenex.banggou.ui.activity.MainActivity;
import com.evnenex.banggou.ui.fragment.MyShareFragment;
import com.evnenex.banggou.ui.fragment.ShareDetailFragment;

import com.evnenex.banggou.widget.AdapterLinearLayout;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyShareJobsTest extends ShareTestBase {

    /** 我的 → 晒单, tapped before the profile request has answered. */
    static FragmentContainerActivity myShares() {
        MainActivity main = main();
        main.jumpTo(MainActivity.TAB_MY);
        // executePendingTransactions commits the tab switch at once, so the share-order entry
        // exists and can be clicked without a settle that would let the profile request answer
        // first.
        main.getSupportFragmentManager().executePendingTransactions();
        click(main, R.id.tv_mine_share_order);
        FragmentContainerActivity shares = next(main);
        assertTrue(fragment(shares) instanceof MyShareFragment);
        // The settle comes only after the shares screen is up, so its own lists load before the
        // caller asserts.
        settle();
        return shares;
    }

    @Test
    public void mySharesOpenedRightAfterLogin() {
        // The second account is expected to own exactly one share, titled 鼠标到手啦 and authored by
        // 小明.
        login("13900000000", "654321");
        FragmentContainerActivity shares = myShares();
        ViewGroup mine = shares.findViewById(R.id.all_share_layout);
        assertEquals(1, mine.getChildCount());
        View row = mine.getChildAt(0);
        assertEquals("鼠标到手啦", ShareJobsTest.text(row, R.id.tv_item_share_comment_title));
        assertEquals("小明", ShareJobsTest.text(row, R.id.tv_item_share_user));
        row.performClick();
        FragmentContainerActivity detail = next(shares);
        assertTrue(fragment(detail) instanceof ShareDetailFragment);
        // The detail fills the author asynchronously, so the test polls until the name appears.
        waitUntil(() -> "小明".equals(text(detail, R.id.tv_item_share_user)));
    }

    /** The unshared-win row of my shares whose product name starts with the given name. */
    static View unshared(FragmentContainerActivity shares, String name) {
        ViewGroup list = shares.findViewById(R.id.all_unshare_layout);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ShareJobsTest.text(list.getChildAt(i), R.id.tv_unshare_name).startsWith(name)) {
                return list.getChildAt(i);
            }
        }
        // Returns null when no row matches. The publish test relies on this to show that a win
        // leaves the unshared list once it is shared.
        return null;
    }

    /** Picks a photo in the system picker the add slot opened (a moment after the last pick). */
    static void pick(FragmentContainerActivity edit, Uri photo) {
        idle(1000);
        RecyclerView imgs = edit.findViewById(R.id.rv_share_order_img);
        row(imgs, count(imgs) - 1).findViewById(R.id.iv_item_publish_img).performClick();
        Intent picker = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
    }

    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4x4 ARGB bitmap compressed to PNG is small enough to upload and then compare byte for
        // byte.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void publishAShareWithPhotosForAnUnsharedWin() throws Exception {
        login();
        FragmentContainerActivity shares = myShares();
        // User 1 starts with no shares of their own, only the unshared milk win.
        assertEquals(0, count(shares.findViewById(R.id.all_share_layout)));
        unshared(shares, "有机牛奶 整箱").findViewById(R.id.btn_unshare_publish).performClick();
        FragmentContainerActivity edit = next(shares);
        assertEquals("(第1期)有机牛奶 整箱", text(edit, R.id.tv_share_order_product));

        byte[] png = png();
        // The good photo is written to the cache dir so a file Uri can read it. gone.png is never
        // written, so the first pick must fail with 读取图片失败 and leave only the add slot.
        File file = new File(edit.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        }
        pick(edit, Uri.fromFile(new File(edit.getCacheDir(), "gone.png")));
        assertEquals("读取图片失败", toast());
        RecyclerView imgs = edit.findViewById(R.id.rv_share_order_img);
        assertEquals(1, count(imgs));
        // Trace of six good picks: the count goes 2, 3, 4, 5, 6 (photos plus add slot), then stays
        // 6 on the sixth pick. From then on six photos fill the list and no add slot remains.
        for (int i = 1; i <= 6; i++) {
            pick(edit, Uri.fromFile(file));
            assertEquals(i < 6 ? i + 1 : 6, count(imgs));
        }
        // With six photos the last row carries a delete button. Deleting the first leaves five
        // photos, and the add slot comes back at index 5 without a delete button.
        assertEquals(View.VISIBLE, row(imgs, 5).findViewById(R.id.iv_item_publish_del).getVisibility());
        row(imgs, 0).findViewById(R.id.iv_item_publish_del).performClick();
        assertEquals(6, count(imgs));
        assertEquals(View.GONE, row(imgs, 5).findViewById(R.id.iv_item_publish_del).getVisibility());

        // The title is checked before the content, each with its own toast. Only when both are
        // filled is the share sent and the screen finished.
        click(edit, R.id.btn_share_order_publish);
        assertEquals("标题不能为空", toast());
        ((EditText) edit.findViewById(R.id.et_share_order_title)).setText("牛奶到家");
        click(edit, R.id.btn_share_order_publish);
        assertEquals("晒单内容不能为空", toast());
        ((EditText) edit.findViewById(R.id.et_share_order_content)).setText("全家都爱喝");
        click(edit, R.id.btn_share_order_publish);
        waitUntil(() -> "晒单成功".equals(toast()));
        assertTrue(edit.isFinishing());

        // On reopening, the milk win must be gone from the unshared rows, and the new share must
        // show the five photos that remained.
        shares = myShares();
        assertEquals(null, unshared(shares, "有机牛奶 整箱"));
        ViewGroup mine = shares.findViewById(R.id.all_share_layout);
        assertEquals(1, mine.getChildCount());
        assertEquals("牛奶到家", ShareJobsTest.text(mine.getChildAt(0), R.id.tv_item_share_comment_title));
        assertEquals(5, count(mine.getChildAt(0).findViewById(R.id.gl_item_share)));
        mine.getChildAt(0).performClick();
        FragmentContainerActivity detail = next(shares);
        AdapterLinearLayout photos = detail.findViewById(R.id.ll_share_detail);
        waitUntil(() -> count(photos) == 5);
        assertEquals("全家都爱喝", text(detail, R.id.tv_item_share_comment));
        // The first photo path of the detail is fetched from the local server and must equal the
        // uploaded PNG bytes.
        String path = (String) photos.getAdapter().getItem(0);
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openStream()) {
            assertArrayEquals(png, readAll(in));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies the stream in 4 KB chunks and stops once read no longer returns a positive count.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    @Test
    public void aWinCanBeSharedOnlyOnce() {
        login();
        FragmentContainerActivity shares = myShares();
        View win = unshared(shares, "有机牛奶 整箱");
        // Two edit screens are opened from the same win row before either one publishes.
        win.findViewById(R.id.btn_unshare_publish).performClick();
        FragmentContainerActivity first = next(shares);
        win.findViewById(R.id.btn_unshare_publish).performClick();
        FragmentContainerActivity second = next(shares);
        for (FragmentContainerActivity edit : new FragmentContainerActivity[]{first, second}) {
            ((EditText) edit.findViewById(R.id.et_share_order_title)).setText("牛奶");
            ((EditText) edit.findViewById(R.id.et_share_order_content)).setText("好喝");
        }
        click(first, R.id.btn_share_order_publish);
        waitUntil(() -> "晒单成功".equals(toast()));
        // After the first share succeeds, the second publish must toast 晒单失败 and leave its screen
        // open.
        click(second, R.id.btn_share_order_publish);
        waitUntil(() -> "晒单失败".equals(toast()));
        assertTrue(!second.isFinishing());
    }
}
