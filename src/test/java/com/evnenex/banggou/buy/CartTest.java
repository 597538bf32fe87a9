/*
 * Tests the add-to-cart buttons across the app's product lists and the cart tab, checking each
 * outcome on the server through BuyBase's api calls rather than only on screen. Tests log in the
 * seeded user, seed the cart with cartAdd, open the cart tab and drive rows with clickRow, type
 * and the edit menu, then wait until serverCart shows the expected "id:num" lines in cart order. A
 * second user's Buygoods call lowers what remains of a product so the upper bound can be reached.
 */
package com.evnenex.banggou.buy;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.AllProductAdapter;
import com.evnenex.banggou.adapter.BaseRecyclerAdapter;
import com.evnenex.banggou.adapter.ClassResultAdapter;
import com.evnenex.banggou.adapter.IndianaAdapter;
import com.evnenex.banggou.adapter.NewProductAdapter;
import com.evnenex.banggou.adapter.ShoppingCartAdapter;
import com.evnenex.banggou.bean.Container;
import com.evnenex.banggou.bean.Product;
import com.evnenex.banggou.ui.activity.MainActivity;
import com.evnenex.banggou.ui.fragment.SearchResultFragment;
import com.evnenex.banggou.widget.AdapterLinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartTest extends BuyBase {

    /** The button of a row not used yet, a ten-yuan one where the list has one; used: goods id → ten-yuan. */
    @SuppressWarnings("unchecked")
    static Runnable pick(Activity activity, Class<?> adapterType, int button, Map<String, Boolean> used) {
        RecyclerView rv = waitList(activity, adapterType);
        BaseRecyclerAdapter<Product> adapter = (BaseRecyclerAdapter<Product>) rv.getAdapter();
        // Stays -1 until a row qualifies; the call requires at least one non-null row whose
        // product is not yet in used.
        int found = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Product p = adapter.getItem(i);
            if (p == null || used.containsKey(p.getId())) continue;
            // Takes the first fresh row, then moves to a later one only if it is ten-yuan and the
            // current pick is not; rows normal, ten-yuan, ten-yuan give index 1.
            if (found < 0 || (p.isTenRMBType() && !adapter.getItem(found).isTenRMBType())) found = i;
        }
        // Recording the product here keeps later pick calls off it, and the flag tells the test
        // whether 10 or 1 is expected.
        used.put(adapter.getItem(found).getId(), adapter.getItem(found).isTenRMBType());
        int position = found;
        // Returned rather than run so the same click can be made before and after login; found is
        // copied into a final local for the lambda.
        return () -> clickRow(rv, position, button);
    }

    @Test
    public void addToCartFromEveryListAndTheProductPageNeedsLoginAndAddsTenOfTenYuanGoods() {
        Map<String, Boolean> used = new TreeMap<>();
        List<Runnable> buttons = new ArrayList<>();
        MainActivity home = tab(R.id.tv_main_tab_indiana);
        buttons.add(pick(home, IndianaAdapter.class, R.id.iv_item_indiana_soon_cart, used));
        // Button 0 makes clickRow click the row itself.
        pick(home, IndianaAdapter.class, 0, used).run();          // a row opens the product page
        Activity detail = next(home);
        waitUntil(() -> detail.findViewById(R.id.btn_announce_bar_cart).isShown());
        buttons.add(() -> tap(detail, R.id.btn_announce_bar_cart));
        buttons.add(pick(tab(R.id.tv_main_tab_product), AllProductAdapter.class, R.id.iv_item_product_buy, used));
        // home is still on its Indiana tab, since each tab() call builds a separate MainActivity.
        tap(home, R.id.tv_indiana_ten_zoom);                      // 10元专区
        buttons.add(pick(next(home), ClassResultAdapter.class, R.id.btn_item_class_product_add, used));
        buttons.add(pick(open(Container.NEW_PRODUCT, null), NewProductAdapter.class, R.id.btn_item_new_product_add, used));
        Bundle search = new Bundle();
        search.putString(SearchResultFragment.BUNDLE_KEY_SEARCH_RESULT, "智能");
        buttons.add(pick(open(Container.SEARCH_RESULT, search), AllProductAdapter.class, R.id.iv_item_product_buy, used));

        // Each button runs once logged out: every one must answer "请先登录" and the cart of the
        // seeded user, id 1, must stay empty.
        for (Runnable b : buttons) assertEquals("请先登录", toastOf(b));
        assertEquals("", serverCart("1"));
        String uid = login();
        // The six buttons cover six distinct products, since each pick recorded its own and the
        // product page's button adds the product picked for it.
        for (Runnable b : buttons) assertEquals("添加成功", toastOf(b));
        StringBuilder expected = new StringBuilder();
        // Built from used, which sorts by id as a TreeMap: ten-yuan goods at 10, others at 1, each
        // prefixed with a comma that substring(1) then drops.
        for (Map.Entry<String, Boolean> e : used.entrySet()) expected.append(',').append(e.getKey()).append(':').append(e.getValue() ? 10 : 1);
        Map<String, String> cart = new TreeMap<>();
        // Re-keyed by id in a TreeMap so the server's adding order does not matter; both sides
        // sort ids as strings.
        for (String line : serverCart(uid).split(",")) cart.put(line.split(":")[0], line);
        assertEquals(expected.substring(1), String.join(",", cart.values()));
    }

    static void type(MainActivity main, RecyclerView rv, int position, String text) {
        // Goes through row() so the target row is scrolled into view and laid out before its field
        // is found.
        type(main, (EditText) row(rv, position).findViewById(R.id.et_place_order_num), text);
    }

    static String field(RecyclerView rv, int position) {
        // Also goes through row(), so a row off screen is laid out before it is read.
        return ((EditText) row(rv, position).findViewById(R.id.et_place_order_num)).getText().toString();
    }

    @Test
    public void cartTabEditsQuantitiesInStepsWithinBoundsAndSendsEachChange() {
        MainActivity empty = tab(R.id.tv_main_tab_cart);
        // Waiting for the recycler_view_like strip to get children gives the empty cart screen
        // time to load before its empty state is checked.
        waitUntil(() -> ((AdapterLinearLayout) empty.findViewById(R.id.recycler_view_like)).getChildCount() > 0);
        assertTrue(empty.findViewById(R.id.ll_cart_empty).isShown());
        assertFalse(empty.findViewById(R.id.rl_shopping_cart_checkout).isShown());

        String uid = login();
        // User 2 buys 60 of goods 5 first, leaving 10, so the cart's upper bound can be hit.
        api("Buygoods", "userid", "2", "goods", "[{\"goodsid\":\"5\",\"num\":\"60\"}]");
        cartAdd(uid, 3, 10, 5, 10, 2, 2);   // ten-yuan 120 left; ten-yuan 10 left; normal 250 left
        MainActivity main = tab(R.id.tv_main_tab_cart);
        RecyclerView rv = waitList(main, ShoppingCartAdapter.class);
        assertFalse(main.findViewById(R.id.ll_cart_empty).isShown());
        // 10 + 10 + 2 = 22 items.
        assertEquals("共22件商品，总共：", text(main, R.id.tv_shopping_cart_product_count));
        assertEquals("22元", text(main, R.id.tv_shopping_cart_amount));

        clickRow(rv, 0, R.id.iv_item_shopping_cart_add);           // ten-yuan: +10
        clickRow(rv, 1, R.id.iv_item_shopping_cart_add);           // would pass the 10 left
        clickRow(rv, 1, R.id.iv_item_shopping_cart_sub);           // 0 is under the least
        clickRow(rv, 2, R.id.iv_item_shopping_cart_sub);
        clickRow(rv, 2, R.id.iv_item_shopping_cart_sub);           // stays 1
        waitUntil(() -> serverCart(uid).equals("3:20,5:10,2:1"));
        assertEquals("20|10|1", field(rv, 0) + "|" + field(rv, 1) + "|" + field(rv, 2));
        // 20 + 10 + 1 = 31.
        assertEquals("31元", text(main, R.id.tv_shopping_cart_amount));

        type(main, rv, 0, "23");                                   // rounded up to the ten-step
        waitUntil(() -> serverCart(uid).equals("3:30,5:10,2:1"));
        type(main, rv, 0, "99999");                                // capped at what remains
        waitUntil(() -> serverCart(uid).equals("3:120,5:10,2:1"));
        // 120 + 10 + 1 = 131.
        assertEquals("共131件商品，总共：", text(main, R.id.tv_shopping_cart_product_count));
        type(main, rv, 2, "7");
        waitUntil(() -> serverCart(uid).equals("3:120,5:10,2:7"));
        type(main, rv, 0, "");                                     // blank: the least, 10 for ten-yuan
        type(main, rv, 2, "");                                     // blank: 1
        waitUntil(() -> serverCart(uid).equals("3:10,5:10,2:1"));
        assertEquals("10|10|1", field(rv, 0) + "|" + field(rv, 1) + "|" + field(rv, 2));
        // 10 + 10 + 1 = 21.
        assertEquals("21元", text(main, R.id.tv_shopping_cart_amount));
    }

    @Test
    public void aTypedQuantityKeepsItsRowAsRowsScrollInStaysWithinWhatIsLeftAndIsSentOnDone() {
        String uid = login();
        api("Buygoods", "userid", "2", "goods", "[{\"goodsid\":\"3\",\"num\":\"95\"}]"); // ten-yuan, 25 left
        cartAdd(uid, 3, 10, 2, 2, 9, 1, 1, 1);
        MainActivity main = tab(R.id.tv_main_tab_cart);
        RecyclerView rv = waitList(main, ShoppingCartAdapter.class);
        // Taken from the current holder without row(), so the list is not laid out again before
        // the edit.
        EditText field = (EditText) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_place_order_num);
        field.requestFocus();
        keyboard(main, true);
        field.setText("23");                                       // 30 would pass the 25 left
        rv.scrollBy(0, 100);                                       // rows below come in while typing
        keyboard(main, false);
        // The value is sent when the keyboard hides, after the scroll; 23 rounds up to 30 but only
        // 25 remain, so 20 is expected and row 2 stays at 2.
        waitUntil(() -> serverCart(uid).startsWith("3:20,2:2,"));

        field = (EditText) row(rv, 1).findViewById(R.id.et_place_order_num);
        field.requestFocus();
        keyboard(main, true);
        field.setText("7");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);          // the keyboard's done key
        // 20 + 7 + 1 + 1 = 29, counted as soon as the done key is pressed.
        assertEquals("共29件商品，总共：", text(main, R.id.tv_shopping_cart_product_count));
        waitUntil(() -> serverCart(uid).startsWith("3:20,2:7,"));
    }

    static void confirmDelete(MainActivity main) {
        // After the delete tap, the dialog shown last is the confirmation just opened, and its OK
        // button is pressed.
        tap(main, R.id.btn_shopping_cart_delete);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        shown.get(shown.size() - 1).getWindow().findViewById(R.id.btn_alertdialog_ok).performClick();
        settle();
    }

    @Test
    public void editModeDeletesPickedThenAllRowsHereAndOnTheServerAndDoneSendsTheQuantities() {
        String uid = login();
        cartAdd(uid, 3, 10, 2, 2, 9, 1);
        MainActivity main = tab(R.id.tv_main_tab_cart);
        RecyclerView rv = waitList(main, ShoppingCartAdapter.class);
        ShoppingCartAdapter adapter = (ShoppingCartAdapter) rv.getAdapter();

        shadowOf(main).clickMenuItem(R.id.action_edit);            // 编辑
        assertTrue(main.findViewById(R.id.rl_shopping_cart_edit).isShown());
        clickRow(rv, 2, R.id.iv_item_shopping_cart_add);           // kept until 完成
        row(rv, 1).findViewById(R.id.cb_item_shopping_cart).performClick();
        assertEquals("共选中1项商品", text(main, R.id.tv_shopping_cart_edit_count));
        confirmDelete(main);
        // Deleting picked row 1 (goods 2) leaves goods 3 and 9; row 2's +1 is not yet sent, so
        // goods 9 stays at 1.
        assertEquals(2, adapter.getItemCount());
        waitUntil(() -> serverCart(uid).equals("3:10,9:1"));
        assertTrue("sent once, not again with the next delete", adapter.getDeleteList().isEmpty());

        shadowOf(main).clickMenuItem(R.id.action_edit);            // 完成
        // Leaving edit mode sends the held quantity: goods 9 goes from 1 to 2.
        waitUntil(() -> serverCart(uid).equals("3:10,9:2"));
        assertTrue(main.findViewById(R.id.rl_shopping_cart_checkout).isShown());
        // 10 + 2 = 12.
        assertEquals("12元", text(main, R.id.tv_shopping_cart_amount));

        type(main, rv, 1, "15");                                   // the typed row keeps the focus
        waitUntil(() -> serverCart(uid).equals("3:10,9:15"));
        shadowOf(main).clickMenuItem(R.id.action_edit);
        row(rv, 0).findViewById(R.id.cb_item_shopping_cart).performClick();
        tap(main, R.id.cb_shopping_cart_check_all);                // the picked row counts once
        // Row 0 was picked before check-all, and the count is 2, not 3.
        assertEquals("共选中2项商品", text(main, R.id.tv_shopping_cart_edit_count));
        confirmDelete(main);
        // Both rows deleted: the server cart ends empty, the delete list is cleared, the empty
        // view shows and the edit bar is gone.
        waitUntil(() -> serverCart(uid).isEmpty());
        assertTrue(adapter.getDeleteList().isEmpty());
        assertTrue(main.findViewById(R.id.ll_cart_empty).isShown());
        assertFalse(main.findViewById(R.id.rl_shopping_cart_edit).isShown());
    }
}
