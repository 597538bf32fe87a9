/*
 * Robolectric tests of paying: checkout of the whole cart, the buy-now order screen opened from
 * product detail, new products and the user's records, topping up, and the list of past top-ups.
 * Each test drives the screens by view id and reads the toasts and result codes they leave. It
 * then checks the server's cart, balance and remaining 人次 with direct calls, so the screen and the
 * backend are compared. Balance payment is the only path that succeeds here; the Alipay and WeChat
 * answers come back unpaid, and those tests assert that nothing was charged and the screen stays
 * open.
 */
package com.evnenex.banggou.buy;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.IndianaRecordAdapter;
import com.evnenex.banggou.adapter.NewProductAdapter;
import com.evnenex.banggou.adapter.RechargeRecordAdapter;
import com.evnenex.banggou.adapter.ShoppingCartAdapter;
import com.evnenex.banggou.bean.Container;
import com.evnenex.banggou.bean.IndianaRecord;
import com.evnenex.banggou.ui.activity.FragmentContainerActivity;
import com.evnenex.banggou.ui.activity.MainActivity;
import com.evnenex.banggou.ui.fragment.ProductDetailFragment;
import com.evnenex.banggou.widget.AdapterLinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends BuyBase {

    /** 结算 on the cart tab opens the checkout screen for the whole cart. */
    static FragmentContainerActivity checkout(MainActivity main) {
        // Waits until the cart list has its adapter, so the checkout button acts on loaded rows
        // rather than an empty cart.
        waitList(main, ShoppingCartAdapter.class);
        tap(main, R.id.btn_shopping_cart);
        // The caller drives the checkout screen directly, so the helper returns the activity the
        // main screen started.
        return next(main);
    }

    /**
     * Returns the toast that the tap raised, for example 购买成功 when a balance payment goes through;
     * button is a view id on the given screen.
     */
    static String confirm(Activity activity, int button) {
        return toastOf(() -> tap(activity, button));
    }

    @Test
    public void checkoutPaysTheCartFromTheBalanceAndEmptiesIt() {
        String uid = login();
        // Two products go in. After the second row is typed to 6, the checkout total is 26元, so
        // the first row accounts for 20 of it.
        cartAdd(uid, 3, 20, 2, 5);
        MainActivity main = tab(R.id.tv_main_tab_cart);
        CartTest.type(main, waitList(main, ShoppingCartAdapter.class), 1, "6");   // the typed row keeps the focus
        FragmentContainerActivity checkout = checkout(main);
        assertEquals("26元", text(checkout, R.id.tv_checkout_total_prince));
        // The order list stays folded until it is tapped; once open it holds one child per cart
        // row, two here.
        tap(checkout, R.id.ll_checkout_order_list);
        assertEquals(2, ((android.view.ViewGroup) checkout.findViewById(R.id.all_checkout_order_list)).getChildCount());

        assertEquals("购买成功", confirm(checkout, R.id.btn_checkout_confirm));
        assertTrue(checkout.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
        // Robolectric does not pass a finished activity's result to its caller, so the result is
        // handed to the main screen by hand; the empty-cart view checked next depends on it.
        shadowOf(main).receiveResult(checkout.getIntent(), Activity.RESULT_OK, null);
        settle();
        assertTrue(main.findViewById(R.id.ll_cart_empty).isShown());
        // The server agrees: the cart is empty, and 474 is the 500 a fresh login holds in the
        // other tests less the 26 paid.
        assertEquals("", serverCart(uid));
        assertEquals(474, balance(uid));
        assertEquals(100, remain("3"));
    }

    @Test
    public void checkoutKeepsTheCartWhenTheBalanceIsShortOrAlipayAndWechatAnswerUnpaid() {
        String uid = login("13900000000", "654321");           // 100 元
        // The cart asks 150 against this account's 100, so the balance path refuses with 帐户余额不足
        // and charges nothing.
        cartAdd(uid, 1, 150);
        FragmentContainerActivity checkout = checkout(tab(R.id.tv_main_tab_cart));
        assertEquals("帐户余额不足", confirm(checkout, R.id.btn_checkout_confirm));

        pick(checkout, R.id.rb_checkout_pay_alipay);
        // Setting OK first makes the CANCELED check meaningful: only the screen's handling of the
        // unpaid Alipay answer can have put it back.
        checkout.setResult(Activity.RESULT_OK);
        assertEquals("支付失败...", confirm(checkout, R.id.btn_checkout_confirm));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(checkout).getResultCode());

        pick(checkout, R.id.rb_checkout_pay_wxpay);
        checkout.setResult(Activity.RESULT_OK);                 // to see the broadcast set it back
        tap(checkout, R.id.btn_checkout_confirm);
        // The result code is read only after the WeChat answer has come in.
        wechatAnswers(checkout);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(checkout).getResultCode());

        // Neither failure closes the screen or touches the server: the cart still reads 1:150
        // exactly as added, and the balance is still 100.
        assertFalse(checkout.isFinishing());
        assertEquals("1:150", serverCart(uid));
        assertEquals(100, balance(uid));
    }

    /**
     * Opens product detail for a goods id at its current period; the screen needs the period as
     * well as the id.
     */
    static FragmentContainerActivity detail(String goodsId) {
        Bundle args = new Bundle();
        args.putString(ProductDetailFragment.BUNDLE_KEY_PRODUCT_ID, goodsId);
        // The period comes from the server's Getgdbtimes answer (data.times), so the live period
        // opens rather than a fixed one.
        args.putString(ProductDetailFragment.BUNDLE_KEY_TIME, api("Getgdbtimes", "goodsid", goodsId).getAsJsonObject("data").get("times").getAsString());
        FragmentContainerActivity detail = open(Container.PRODUCT_DETAIL, args);
        // The buy bar showing marks the detail as loaded for a period that is not yet announced.
        waitUntil(() -> detail.findViewById(R.id.btn_unannounce_bar).isShown());
        return detail;
    }

    /**
     * Joins the quantity, the count and price texts and the share of the total into one string, so
     * a single assertion checks all four. The count and price texts run together with no
     * separator, as in 共10件,总计10元.
     */
    static String order(Activity placeOrder) {
        return text(placeOrder, R.id.et_place_order_num) + "|" + text(placeOrder, R.id.tv_place_order_product_num)
                + text(placeOrder, R.id.tv_place_order_price) + "|" + text(placeOrder, R.id.tv_place_order_rate);
    }

    @Test
    public void buyNowSetsTheQuantityInTenStepsWithinWhatRemainsAndBuysFromTheBalance() {
        FragmentContainerActivity detail = detail("5");          // ten-yuan, 100 人次, 70 left
        // Before login the buy bar only raises 请先登录; the same tap after login opens the order
        // screen.
        assertEquals("请先登录", confirm(detail, R.id.btn_unannounce_bar));
        String uid = login();
        tap(detail, R.id.btn_unannounce_bar);                  // 立即开抢
        FragmentContainerActivity order = next(detail);
        // The quantity starts at 10 and moves in steps of ten. The rate is quantity over the 100
        // 人次, so 10 gives 10.00%.
        assertEquals("10|共10件,总计10元|10.00%", order(order));
        tap(order, R.id.iv_place_order_add);
        assertEquals("20", text(order, R.id.et_place_order_num));
        tap(order, R.id.iv_place_order_sub);
        tap(order, R.id.iv_place_order_sub);                   // 0 is under the least
        assertEquals("10", text(order, R.id.et_place_order_num));
        tap(order, R.id.tv_place_order_num_50);
        assertEquals("50|共50件,总计50元|50.00%", order(order));
        // Asking for 100 when 70 remain is refused with a toast, and the quantity is clamped to
        // the 70 left, which is 70.00%.
        assertEquals("已超过剩余人次", confirm(order, R.id.tv_place_order_num_100));
        assertEquals("70|共70件,总计70元|70.00%", order(order));
        // A typed 23 is not a multiple of ten and is raised to the next step, 30.
        type(order, (EditText) order.findViewById(R.id.et_place_order_num), "23");
        assertEquals("30|共30件,总计30元|30.00%", order(order));

        assertEquals("购买成功", confirm(order, R.id.btn_place_order));
        assertTrue(order.isFinishing());
        // Buying 30 leaves 70 − 30 = 40 人次 and takes 30 from the 500 balance, leaving 470.
        assertEquals(40, remain("5"));
        assertEquals(470, balance(uid));
    }

    @Test
    public void buyNowOpensFromNewProductsAndRecordsAndSetsABlankQuantityToOneAndStaysUnpaid() {
        FragmentContainerActivity newProducts = open(Container.NEW_PRODUCT, null);
        RecyclerView rv = waitList(newProducts, NewProductAdapter.class);
        // A row's buy button asks for login first, as the detail screen does.
        assertEquals("请先登录", toastOf(() -> clickRow(rv, 0, R.id.btn_item_new_product_buy)));
        String uid = login();
        clickRow(rv, 0, R.id.btn_item_new_product_buy);          // 立即购买
        Activity order = next(newProducts);
        assertEquals(((NewProductAdapter) rv.getAdapter()).getItem(0).getName(), text(order, R.id.tv_place_order_product));
        // From new products the order starts at 1, not at the detail screen's 10.
        assertEquals("1", text(order, R.id.et_place_order_num));

        MainActivity mine = tab(R.id.tv_main_tab_my);
        tap(mine, R.id.tv_mine_indiana_record);
        Activity records = next(mine);
        RecyclerView recordList = waitList(records, IndianaRecordAdapter.class);
        IndianaRecordAdapter adapter = (IndianaRecordAdapter) recordList.getAdapter();
        // Finds the first record still in progress, the kind that has a 追加 button; the scan
        // assumes such a row exists.
        int row = 0;
        while (!adapter.getItem(row).isAnnouncing()) row++;
        IndianaRecord record = adapter.getItem(row);
        clickRow(recordList, row, R.id.btn_item_indiana_record_buy); // 追加
        order = next(records);
        assertEquals(record.getName(), text(order, R.id.tv_place_order_product));
        // The remaining 人次 is read before the unpaid attempts, so the end of the test can show
        // they took nothing.
        int left = remain(record.getProductId());

        type(order, (EditText) order.findViewById(R.id.et_place_order_num), "");  // blank: the least, 1
        assertEquals("1", text(order, R.id.et_place_order_num));
        type(order, (EditText) order.findViewById(R.id.et_place_order_num), "5");
        pick(order, R.id.rb_checkout_pay_alipay);
        assertEquals("支付失败...", confirm(order, R.id.btn_place_order));
        pick(order, R.id.rb_checkout_pay_wxpay);
        // As in the checkout test, OK is set first, so the CANCELED read afterwards shows that the
        // unpaid WeChat answer reset it.
        order.setResult(Activity.RESULT_OK);
        tap(order, R.id.btn_place_order);
        wechatAnswers(order);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(order).getResultCode());
        assertFalse(order.isFinishing());
        assertEquals(left, remain(record.getProductId()));
        // The balance stays at the 500 this account starts with, because no path here charged it.
        assertEquals(500, balance(uid));
    }

    /** A finger's tap on a view, through its touch handling. */
    static void touch(android.view.View view) {
        // Lets pending work run before the gesture. The down and up events share a start time,
        // come 50 ms apart and land at (5, 5) inside the view, so the view's own touch handling
        // sees a tap, which performClick would bypass.
        idle(20);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
    }

    @Test
    public void rechargeNeedsLoginAndStaysUnpaidByAlipayOrWechatForATileOrATypedAmount() {
        MainActivity home = tab(R.id.tv_main_tab_indiana);
        tap(home, R.id.tv_indiana_recharge);
        FragmentContainerActivity recharge = next(home);
        // The tiles are looked up once, and selection is read from these same views throughout.
        android.view.View tile1 = recharge.findViewById(R.id.tv_recharge_grid_1), tile4 = recharge.findViewById(R.id.tv_recharge_grid_4);
        EditText other = recharge.findViewById(R.id.et_recharge_grid_other);
        // The first tile is selected before any tap, and confirming without login only toasts
        // 请先登录.
        assertTrue(tile1.isSelected());
        assertEquals("请先登录", confirm(recharge, R.id.btn_recharge_confirm));
        String uid = login();

        tap(recharge, R.id.tv_recharge_grid_4);
        assertTrue(tile4.isSelected() && !tile1.isSelected());
        assertEquals("支付失败...", confirm(recharge, R.id.btn_recharge_confirm));      // Alipay by default

        touch(other);                                             // the amount is the typed one from the first tap
        other.setText("35");
        // Focusing the typed amount takes the selection away from the tiles.
        assertTrue(other.isSelected() && !tile4.isSelected());
        pick(recharge, R.id.rb_checkout_pay_wxpay);
        // Earlier toasts are cleared, so the null below shows that the unpaid WeChat path raises
        // no toast.
        ShadowToast.reset();
        tap(recharge, R.id.btn_recharge_confirm);
        wechatAnswers(recharge);
        assertEquals(null, toast());
        assertFalse(recharge.isFinishing());
        // No top-up is credited: the balance is still 500.
        assertEquals(500, balance(uid));
    }

    /** A pull on the list: the layout shows its spinner and tells its listener. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // The listener is a private field, read by reflection; a library that renames it fails
        // here with NoSuchFieldException. setRefreshing(true) only shows the spinner and does not
        // call the listener, so onRefresh is called directly, as a real pull does both.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * Opens 充值记录 from the 我的 tab and returns that screen.
     */
    static Activity rechargeRecords() {
        MainActivity mine = tab(R.id.tv_main_tab_my);
        tap(mine, R.id.tv_mine_recharge);                         // 充值记录
        return next(mine);
    }

    @Test
    public void rechargeRecordsListAndRefreshOrShowTheEmptyViewThatOffersRecharge() throws Exception {
        login("13900000000", "654321");
        // This account has no top-ups, so the list's empty view shows.
        Activity none = rechargeRecords();
        // The tip view is absent until the empty view is in the tree, so the test waits for it
        // before reading it.
        waitUntil(() -> none.findViewById(R.id.tv_tip) != null);
        assertEquals("你没有充值记录哦", text(none, R.id.tv_tip));
        // The tap waits until the AdapterLinearLayout under the tip has rows.
        waitUntil(() -> ((AdapterLinearLayout) none.findViewById(R.id.recycler_view_like)).getChildCount() > 0);
        tap(none, R.id.tv_empty_text);                            // 立即充值
        // The link opens the recharge screen, which is recognised by its confirm button.
        assertTrue(next(none).findViewById(R.id.btn_recharge_confirm) != null);

        login();
        Activity records = rechargeRecords();
        RecyclerView rv = waitList(records, RechargeRecordAdapter.class);
        // The default account has two top-ups; row 0, the newest, is 100元 by WeChat.
        assertEquals(2, rv.getAdapter().getItemCount());
        android.view.View newest = row(rv, 0);
        assertEquals("微信 100元", ((TextView) newest.findViewById(R.id.tv_recharege_type)).getText() + " "
                + ((TextView) newest.findViewById(R.id.tv_recharege_money)).getText());
        SwipeRefreshLayout layout = records.findViewById(R.id.swipe_refresh_layout);
        // Pull to refresh is enabled. After the pull the spinner clears and the same two rows come
        // back.
        assertTrue(layout.isEnabled());
        pull(layout);
        waitUntil(() -> !layout.isRefreshing());
        assertEquals(2, rv.getAdapter().getItemCount());
    }
}
