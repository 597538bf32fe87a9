/*
 * Robolectric tests of the record screens: the 夺宝记录 tabs, the empty views a new user sees, the
 * 中奖记录 rows with their delivery status and 确认收货 button, and another user's page reached from a
 * winner's avatar. Tests change delivery state straight on the server with api calls. They then
 * reopen 中奖记录 through wins, so its rows show the new state, and find the prize row by its product
 * name. To let a prize ship, a test sets the backend delay to 100 ms and sleeps 300 ms, and each
 * such block sets the delay back to 60000 in finally.
 */
package com.evnenex.banggou.records;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.Container;
import com.evnenex.banggou.ui.activity.FragmentContainerActivity;
import com.evnenex.banggou.ui.activity.MainActivity;
import com.evnenex.banggou.ui.fragment.ProductDetailFragment;
import com.evnenex.banggou.widget.AdapterLinearLayout;

import org.junit.Test;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 夺宝记录, 中奖记录 with 确认收货, and another user's page. */
public class RecordJobsTest extends RecordsBase {

    /**
     * Product name of the seeded win, used to find its row in both record lists.
     */
    private static final String MILK = "有机牛奶 整箱";

    @Test
    public void recordTabsShowOngoingAndAnnouncedRowsThatOpenBuyingAndTheProduct() {
        login();
        MainActivity main = mine();
        click(main, R.id.tv_mine_indiana_record);
        Activity records = next(main);
        View root = records.findViewById(R.id.fl_container);
        assertEquals("全部/进行中/已揭晓", tabs(root, R.id.tl_record_tabs));
        // 全部 shows 6 rows; 已揭晓 has 2, and 进行中 below has the other 4.
        assertEquals(6, count(loaded(page(root, R.id.vp_record_pager, 0))));
        RecyclerView announced = loaded(page(root, R.id.vp_record_pager, 2));
        assertEquals(2, count(announced));
        View milk = row(announced, R.id.tv_item_indiana_record_product, MILK);
        assertEquals("期号：1", text(milk, R.id.tv_item_indiana_record_product_times));
        // An announced row shows 60 both as the total and as the user's own share of that period.
        assertEquals("60", text(milk, R.id.tv_item_indiana_record_people_num));
        assertEquals("60", text(milk, R.id.tv_indianan_record_participation_num));
        // Announced rows hide the buy button, and their draw details stay folded until the detail
        // toggle is tapped, which turns its text to 收起.
        assertFalse(shown(milk, R.id.btn_item_indiana_record_buy) || shown(milk, R.id.ll_indiana_record_detail));
        milk.findViewById(R.id.tv_indiana_record_detail).performClick();
        assertTrue(shown(milk, R.id.ll_indiana_record_detail));
        assertEquals("收起", text(milk, R.id.tv_indiana_record_detail));
        assertEquals("幸运星", text(milk, R.id.tv_indiana_record_winner));
        assertEquals(milkCode(), text(milk, R.id.tv_indiana_record_lucky_code));
        assertFalse(text(milk, R.id.tv_indiana_record_time).isEmpty());

        RecyclerView ongoing = loaded(page(root, R.id.vp_record_pager, 1));
        assertEquals(4, count(ongoing));
        View mouse = row(ongoing, R.id.tv_item_indiana_record_product, "无线鼠标");
        assertEquals("期号：2", text(mouse, R.id.tv_item_indiana_record_product_times));
        assertEquals("30", text(mouse, R.id.tv_indianan_record_participation_num));
        // For the mouse, 30 taken of 100 leaves 70, and a progress bar stands in for the detail
        // toggle.
        assertEquals("70", text(mouse, R.id.tv_item_indiana_record_remain_num));
        assertTrue(shown(mouse, R.id.pb_item_indiana_record) && !shown(mouse, R.id.tv_indiana_record_detail));
        assertEquals("追加", text(mouse, R.id.btn_item_indiana_record_buy));
        mouse.findViewById(R.id.btn_item_indiana_record_buy).performClick();
        Activity order = next(records);
        settle();
        // Adding from a record starts the order at 1; settle lets the screen fill in its quantity
        // first.
        assertEquals("1", text(order, R.id.et_place_order_num));

        mouse.performClick();
        // Clicking the row itself opens product detail for goods 5 at period 2, carried in the
        // bundle stored under BUNDLE_KEY_ARGS.
        Bundle args = shadowOf(records).getNextStartedActivity().getBundleExtra(FragmentContainerActivity.BUNDLE_KEY_ARGS);
        assertEquals("5", args.getString(ProductDetailFragment.BUNDLE_KEY_PRODUCT_ID));
        assertEquals("2", args.getString(ProductDetailFragment.BUNDLE_KEY_TIME));
    }

    @Test
    public void noRecordsOrWinsShowTheEmptyViewWithGuessLikeAndGoBackToMain() {
        // A fresh account has neither records nor wins.
        newUser("13700000001");
        MainActivity main = mine();
        click(main, R.id.tv_mine_indiana_record);
        Activity records = next(main);
        Fragment all = page(records.findViewById(R.id.fl_container), R.id.vp_record_pager, 0);
        // The empty view's extra list fills later, so the check waits for its first child.
        waitUntil(() -> ((AdapterLinearLayout) all.getView().findViewById(R.id.recycler_view_like)).getChildCount() > 0);
        assertEquals("你没有夺宝记录哦", text(all.getView(), R.id.tv_tip));
        assertEquals(0, count(list(all.getView())));
        // The empty-view link finishes the records screen and leaves the main screen open beneath
        // it.
        all.getView().findViewById(R.id.tv_empty_text).performClick();
        assertTrue(records.isFinishing());
        assertFalse(main.isFinishing());

        click(main, R.id.tv_mine_winning_record);
        Activity wins = next(main);
        // The empty view replaces the list, so its views may be absent at first; both must exist
        // before they are read.
        waitUntil(() -> wins.findViewById(R.id.recycler_view_like) != null
                && ((AdapterLinearLayout) wins.findViewById(R.id.recycler_view_like)).getChildCount() > 0);
        assertEquals("你没有中奖记录哦", text(wins, R.id.tv_tip));
        click(wins, R.id.tv_empty_text);
        assertTrue(wins.isFinishing());
        // From 中奖记录 the link also finishes the screen, and it starts MainActivity explicitly.
        assertEquals(MainActivity.class.getName(), shadowOf(wins).getNextStartedActivity().getComponent().getClassName());
    }

    /** 中奖记录 opened from 我的, laid out once its rows have come. */
    private static Activity wins(MainActivity main) {
        click(main, R.id.tv_mine_winning_record);
        Activity wins = next(main);
        // Waits for rows to arrive. Callers reopen this screen after server changes to see the
        // fresh status.
        waitUntil(() -> count(list(wins.findViewById(R.id.fl_container))) > 0);
        return wins;
    }

    private static View milkRow(Activity wins) {
        return row(list(wins.findViewById(R.id.fl_container)), R.id.tv_winning_name, MILK);
    }

    @Test
    public void winsShowTheDrawAndConfirmingReceiptShowsTheSignedState() {
        login();
        MainActivity main = mine();
        View milk = milkRow(wins(main));
        assertEquals(milkCode(), text(milk, R.id.tv_winning_luck_number));
        assertEquals("1", text(milk, R.id.tv_winning_times));
        assertEquals("60人次", text(milk, R.id.tv_winning_total_require));
        assertEquals("60人次", text(milk, R.id.tv_winning_participate));
        assertFalse(text(milk, R.id.tv_winning_publish_time).isEmpty());
        // Before the address is confirmed, the status text asks for it and the confirm button is
        // hidden.
        assertEquals("请确认收货地址", text(milk, R.id.tv_wining_delivery));
        assertFalse(shown(milk, R.id.btn_wining_confirm));

        // The address is confirmed and the prize ships once the delay has passed.
        Activity wins;
        // A 100 ms delay and a 300 ms sleep let the server ship before the list reopens; an
        // InterruptedException becomes a test failure.
        BackendServer.setOpenDelayMillis(100);
        try {
            api("Confirmaddress", "addressid", seededAddress(), "goodsid", "12", "times", "1");
            Thread.sleep(300);
            wins = wins(main);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            BackendServer.setOpenDelayMillis(60000);
        }
        milk = milkRow(wins);
        // Once the prize has shipped, the button replaces the status text.
        assertTrue(shown(milk, R.id.btn_wining_confirm) && !shown(milk, R.id.tv_wining_delivery));
        assertEquals("确认收货", text(milk, R.id.btn_wining_confirm));
        milk.findViewById(R.id.btn_wining_confirm).performClick();
        waitUntil(() -> "确认成功".equals(toast()));
        milk = milkRow(wins);
        // After the confirmation the same row turns to 已签收 in place. Reopening the list shows 已签收
        // again, so the server kept it.
        assertEquals("已签收", text(milk, R.id.tv_wining_delivery));
        assertTrue(shown(milk, R.id.tv_wining_delivery) && !shown(milk, R.id.btn_wining_confirm));
        assertEquals("已签收", text(milkRow(wins(main)), R.id.tv_wining_delivery));
    }

    @Test
    public void statusTextFollowsTheDeliveryCodeAndAStaleConfirmFails() {
        login();
        MainActivity main = mine();
        api("Deleteaddress", "userid", "1", "addressid", seededAddress());
        // With the address deleted, the status text falls back to the first step's name.
        assertEquals("获得奖品", text(milkRow(wins(main)), R.id.tv_wining_delivery));
        api("Addaddress", "userid", "1", "name", "李四", "tel", "13600000000", "province", "北京市", "city", "北京市",
                "content", "海淀区1号", "isdefault", "1");
        api("Confirmaddress", "addressid", seededAddress(), "goodsid", "12", "times", "1");
        // A confirmed address that has not shipped yet reads 奖品派发中.
        assertEquals("奖品派发中", text(milkRow(wins(main)), R.id.tv_wining_delivery));

        Activity wins;
        BackendServer.setOpenDelayMillis(100);
        try {
            Thread.sleep(300);
            wins = wins(main);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            BackendServer.setOpenDelayMillis(60000);
        }
        // Receipt confirmed meanwhile on another device: this list's button fails and stays.
        api("Confirmgood", "userid", "1", "rcode", milkCode(), "goodsid", "12", "times", "1");
        milkRow(wins).findViewById(R.id.btn_wining_confirm).performClick();
        waitUntil(() -> "确认失败".equals(toast()));
        // The failed confirmation leaves the button in place instead of showing 已签收.
        assertTrue(shown(milkRow(wins), R.id.btn_wining_confirm));
    }

    /** The user page that the winner's avatar opens on period 1 of a product. */
    private static View winnersPage(String goodsId, String winner) {
        Bundle args = new Bundle();
        args.putString(ProductDetailFragment.BUNDLE_KEY_PRODUCT_ID, goodsId);
        // The period is fixed at 1, where the given product has been announced.
        args.putString(ProductDetailFragment.BUNDLE_KEY_TIME, "1");
        FragmentContainerActivity detail = open(Container.PRODUCT_DETAIL, args);
        // Waits until the announced winner's name contains the expected text before tapping the
        // avatar.
        waitUntil(() -> detail.findViewById(R.id.tv_announced_product_user_name) != null
                && text(detail, R.id.tv_announced_product_user_name).contains(winner));
        click(detail, R.id.iv_announced_product_user);
        return next(detail).findViewById(R.id.fl_container);
    }

    @Test
    public void loggedOutTheWinnersPageOpensWithoutConfirmControls() {
        View root = winnersPage("12", "幸运星");
        assertEquals("幸运星", text(root, R.id.tv_user_name));
        // Even logged out, the page shows the winner's name and ID.
        assertEquals("ID:1", text(root, R.id.tv_user_id));
        ImageView avatar = root.findViewById(R.id.iv_user);   // loaded, not the placeholder or error icon
        // A PicassoDrawable means Picasso has finished loading the avatar; the class is compared
        // by its simple name.
        waitUntil(() -> avatar.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        assertEquals("夺宝记录/中奖记录/晒单记录", tabs(root, R.id.tab_layout));
        RecyclerView records = loaded(page(root, R.id.vp_user, 0));
        assertEquals(6, count(records));
        // Another user's records offer 跟买, where the user's own records show 追加.
        assertEquals("跟买", text(row(records, 0), R.id.btn_item_indiana_record_buy));
        View milk = row(loaded(page(root, R.id.vp_user, 1)), R.id.tv_winning_name, MILK);
        // Delivery state is hidden on another user's wins.
        assertFalse(shown(milk, R.id.btn_wining_confirm) || shown(milk, R.id.tv_wining_delivery));
    }

    @Test
    public void onlyTheOwnerSeesTheDeliveryStateOnAUserPage() {
        login("13900000000", "654321");
        // Here the viewer owns the page (ID:2), so the delivery text shows; the third tab holds a
        // shared post with its title.
        View own = winnersPage("5", "小明");                        // the winner is the user logged in
        assertEquals("ID:2", text(own, R.id.tv_user_id));
        View mouse = row(loaded(page(own, R.id.vp_user, 1)), R.id.tv_winning_name, "无线鼠标");
        assertEquals("获得奖品", text(mouse, R.id.tv_wining_delivery));
        assertEquals("鼠标到手啦", text(row(loaded(page(own, R.id.vp_user, 2)), 0), R.id.tv_item_share_comment_title));
    }
}
