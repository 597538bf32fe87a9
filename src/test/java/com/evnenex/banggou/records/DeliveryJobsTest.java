/*
 * Robolectric tests of sending a won prize: choosing and confirming the address, the courier shown
 * after shipping, confirming receipt, and the address book with its add, edit, default and delete
 * flows. The delivery page is reached from 中奖记录 and read as a list of five steps, where the step
 * whose name is selected is the current one. The address list is started for a result. forResult
 * stores the request code in a shared static field that choose later passes back, so forResult
 * must run before choose. Server state is changed and checked with direct api calls, and the
 * backend's shipping delay is lowered only inside a try whose finally restores 60000.
 */
package com.evnenex.banggou.records;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.Container;
import com.evnenex.banggou.ui.activity.FragmentContainerActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Prize delivery (address choice and confirmation, courier, receipt) and the address book. */
public class DeliveryJobsTest extends RecordsBase {

    /** The delivery page of user 1's milk win, opened from its status text in 中奖记录. */
    private static Activity delivery() {
        Activity main = mine();
        click(main, R.id.tv_mine_winning_record);
        Activity wins = next(main);
        // Rows load from the server, so the milk row is looked up only once some row has arrived.
        waitUntil(() -> count(list(wins.findViewById(R.id.fl_container))) > 0);
        row(list(wins.findViewById(R.id.fl_container)), R.id.tv_winning_name, "有机牛奶 整箱")
                .findViewById(R.id.tv_wining_delivery).performClick();
        Activity delivery = next(wins);
        // Five steps in the list mean the page has loaded its delivery state.
        waitUntil(() -> count(steps(delivery)) == 5);
        return delivery;
    }

    private static View root(Activity activity) {
        // Uses the whole window's view, so lookups also reach views outside the fragment
        // container.
        return activity.getWindow().getDecorView();
    }

    private static RecyclerView steps(Activity delivery) {
        return lay(delivery.findViewById(R.id.fl_container), R.id.rv_delivery_info);
    }

    private static View step(Activity delivery, int index) {
        return row(steps(delivery), index);
    }

    /** The current step is the selected one. */
    private static int current(Activity delivery) {
        // Scans the five steps in order and returns the first whose name is selected, or -1 if
        // none is. Step 1 is current while the address waits for confirmation.
        for (int i = 0; i < 5; i++) {
            if (step(delivery, i).findViewById(R.id.tv_delivery_status_name).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * forResult writes this and choose reads it, so the two must pair up for each list opened.
     */
    private static int requestCode;

    /** Starts the screen the given one started for a result, keeping its controller. */
    private static ActivityController<FragmentContainerActivity> forResult(Activity from) {
        // The intent and request code come from the given screen's latest start-for-result. setup
        // runs the new activity through create, start and resume, so its views exist.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        requestCode = started.requestCode;
        return Robolectric.buildActivity(FragmentContainerActivity.class, started.intent).setup();
    }

    /** The address list once it holds n rows. */
    private static RecyclerView addresses(Activity list, int n) {
        // Rows arrive from the server, so the count is awaited before the list is returned; n = 0
        // waits for an empty book.
        waitUntil(() -> count(lay(root(list), R.id.rv_address_show)) == n);
        return lay(root(list), R.id.rv_address_show);
    }

    private static void choose(Activity delivery, Activity list, View row) {
        // Clicking a row finishes the list with a result intent for the chosen address.
        row.performClick();
        assertTrue(list.isFinishing());
        // Handed back by its request code: Robolectric's receiveResult looks the code up by the
        // intent, which the list's own start of the editor (same activity class) has overwritten.
        ReflectionHelpers.callInstanceMethod(delivery, "onActivityResult", ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, shadowOf(list).getResultCode()), ClassParameter.from(Intent.class, shadowOf(list).getResultIntent()));
    }

    /**
     * Sets all five editor fields. Save validates them, so a caller that wants an error passes bad
     * values here.
     */
    private static void fill(Activity manager, String name, String phone, String province, String city, String content) {
        ((EditText) manager.findViewById(R.id.et_address_manager_name)).setText(name);
        ((EditText) manager.findViewById(R.id.et_address_manager_phone)).setText(phone);
        ((EditText) manager.findViewById(R.id.et_address_manager_province)).setText(province);
        ((EditText) manager.findViewById(R.id.et_address_manager_city)).setText(city);
        ((EditText) manager.findViewById(R.id.et_address_manager_content)).setText(content);
    }

    @Test
    public void deliveryChoosesAndConfirmsAnAddressThenShowsTheCourierAndConfirmsReceipt() {
        login();
        // A second, non-default address is added for user 1, so the list offers two.
        api("Addaddress", "userid", "1", "name", "李四", "tel", "13600000000", "province", "北京市", "city", "北京市",
                "content", "海淀区1号", "isdefault", "0");
        Activity delivery = delivery();
        assertEquals("(第1期)  有机牛奶 整箱", text(delivery, R.id.tv_delivery_info_title));
        // No courier or tracking number shows before shipping.
        assertFalse(shown(root(delivery), R.id.tv_delivery_info_company) || shown(root(delivery), R.id.tv_delivery_info_number));
        String[] names = {"获得奖品", "确认收货地址", "奖品派发", "确认收货", "已签收"};
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], text(step(delivery, i), R.id.tv_delivery_status_name));
        }
        // Step 1 is current and shows the default address, not an add button. This step's address
        // text has two spaces before the street.
        assertEquals(1, current(delivery));
        View address = step(delivery, 1);
        assertTrue(shown(address, R.id.rel_delivery_status_all) && !shown(address, R.id.btn_delivery_add_delivery));
        assertEquals("张三", text(address, R.id.tv_delivery_status_names));
        assertEquals("广东省 深圳市  南山区科技园1号", text(address, R.id.tv_delivery_status_addr));

        address.findViewById(R.id.btn_delivery_change).performClick();
        FragmentContainerActivity list = forResult(delivery).get();
        // The list is the one the change button started for a result; picking the second address
        // hands it back to the delivery page.
        choose(delivery, list, row(addresses(list, 2), R.id.tv_address_show_name, "李四"));
        assertEquals("北京市 北京市  海淀区1号", text(step(delivery, 1), R.id.tv_delivery_status_addr));

        // No draw delay: the server ships as soon as the address is confirmed.
        BackendServer.setOpenDelayMillis(0);
        // The delay is restored in finally, so later tests get 60000 again even if the wait below
        // fails.
        try {
            step(delivery, 1).findViewById(R.id.btn_delivery_confirm).performClick();
            // With shipping immediate, confirming moves the current step from 1 past 奖品派发 straight
            // to 3, 确认收货.
            waitUntil(() -> "地址确认成功".equals(toast()) && current(delivery) == 3);
        } finally {
            BackendServer.setOpenDelayMillis(60000);
        }
        assertEquals("快递公司：顺丰速运", text(delivery, R.id.tv_delivery_info_company));
        assertTrue(text(delivery, R.id.tv_delivery_info_number).startsWith("快递单号：SF"));
        // The server's logistics record carries the chosen address's name, so the choice reached
        // the backend.
        assertEquals("李四", api("Getlogistics", "userid", "1", "goodsid", "12", "times", "1")
                .getAsJsonObject("data").get("uname").getAsString());
        View receipt = step(delivery, 3).findViewById(R.id.btn_delivery_status_confirm);
        assertTrue(receipt.getVisibility() == View.VISIBLE);
        receipt.performClick();
        // Confirming receipt moves the current step to 4, 已签收, and stamps a time on step 3.
        waitUntil(() -> "确认成功".equals(toast()) && current(delivery) == 4);
        assertFalse(text(step(delivery, 3), R.id.tv_delivery_status_time).isEmpty());
    }

    @Test
    public void withoutAnAddressTheWinAsksToAddOneWhichBecomesTheDefault() {
        login();
        // Deleting the seeded address, the only one, leaves the win with nothing to confirm.
        api("Deleteaddress", "userid", "1", "addressid", seededAddress());
        Activity delivery = delivery();
        View address = step(delivery, 1);
        // Without an address the step offers an add button in place of the address block.
        assertTrue(shown(address, R.id.btn_delivery_add_delivery) && !shown(address, R.id.rel_delivery_status_all));
        address.findViewById(R.id.btn_delivery_add_delivery).performClick();
        ActivityController<FragmentContainerActivity> listCtl = forResult(delivery);
        FragmentContainerActivity list = listCtl.get();
        addresses(list, 0);
        click(list, R.id.btn_address_show_add);
        Activity manager = next(list);
        fill(manager, "王五", "13500000000", "上海市", "上海市", "浦东新区2号");
        click(manager, R.id.btn_address_manager_save);
        waitUntil(() -> "保存成功".equals(toast()));
        assertTrue(manager.isFinishing());
        // Robolectric drives a lifecycle only when told, so the list is paused and resumed by
        // hand, as it would be when the editor closes; the list is then awaited to hold the new
        // row.
        listCtl.pause().resume();
        CheckBox box = row(addresses(list, 1), 0).findViewById(R.id.chk_address_show_default);
        // The first address saved becomes the default, and its box is checked.
        assertTrue(box.isChecked());
        choose(delivery, list, row(addresses(list, 1), 0));
        assertFalse(shown(step(delivery, 1), R.id.btn_delivery_add_delivery));
        step(delivery, 1).findViewById(R.id.btn_delivery_confirm).performClick();
        // Confirming moves the current step to 2, 奖品派发; the delay is back at 60000, so nothing
        // ships yet.
        waitUntil(() -> "地址确认成功".equals(toast()) && current(delivery) == 2);
    }

    @Test
    public void addressBookAddsEditsSetsTheDefaultAndDeletesAndTheServerKeepsIt() {
        login();
        // Here the address book is reached from the personal page and started normally, not for a
        // result.
        FragmentContainerActivity personal = open(Container.PERSONAL, null);
        click(personal, R.id.tv_personal_address);
        ActivityController<FragmentContainerActivity> listCtl = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(personal).getNextStartedActivity()).setup();
        FragmentContainerActivity list = listCtl.get();
        RecyclerView rows = addresses(list, 1);
        assertEquals("张三", text(row(rows, 0), R.id.tv_address_show_name));
        // The list row separates province, city and street with single spaces, unlike the delivery
        // step.
        assertEquals("广东省 深圳市 南山区科技园1号", text(row(rows, 0), R.id.tv_address_show_addr));

        click(list, R.id.btn_address_show_add);
        Activity manager = next(list);
        // An empty form is refused with 请填写完整的收货信息.
        click(manager, R.id.btn_address_manager_save);
        assertEquals("请填写完整的收货信息", toast());
        // A 7-digit phone fails with 手机格式错误; the next fill, with 11 digits, passes.
        fill(manager, "李四", "1360000", "北京市", "北京市", "海淀区1号");
        click(manager, R.id.btn_address_manager_save);
        assertEquals("手机格式错误", toast());
        fill(manager, "李四", "13600000000", "北京市", "北京市", "海淀区1号");
        click(manager, R.id.btn_address_manager_save);
        waitUntil(() -> "保存成功".equals(toast()));
        listCtl.pause().resume();
        rows = addresses(list, 2);
        CheckBox second = row(rows, 1).findViewById(R.id.chk_address_show_default);
        // The new address is the second row and is not the default.
        assertFalse(second.isChecked());

        second.performClick();
        waitUntil(() -> "设置成功".equals(toast()));
        rows = lay(root(list), R.id.rv_address_show);
        assertTrue(((CheckBox) row(rows, 1).findViewById(R.id.chk_address_show_default)).isChecked());
        assertFalse(((CheckBox) row(rows, 0).findViewById(R.id.chk_address_show_default)).isChecked());
        // The server keeps the flags: isdefault is "0" for the first address and "1" for the
        // second.
        JsonArray kept = api("Uaddress", "userid", "1").getAsJsonArray("data");
        assertEquals("0", kept.get(0).getAsJsonObject().get("isdefault").getAsString());
        assertEquals("1", kept.get(1).getAsJsonObject().get("isdefault").getAsString());
        CheckBox again = row(rows, 1).findViewById(R.id.chk_address_show_default);
        again.performClick();   // already the default: stays checked, nothing is sent
        settle();
        assertTrue(again.isChecked());
        // The toast is still the earlier 设置成功, which fits no new request being made.
        assertEquals("设置成功", toast());

        row(rows, 0).findViewById(R.id.tv_address_show_edit).performClick();
        Activity edit = next(list);
        assertEquals("张三", text(edit, R.id.et_address_manager_name));
        ((EditText) edit.findViewById(R.id.et_address_manager_city)).setText("广州市");
        click(edit, R.id.btn_address_manager_save);
        waitUntil(() -> "保存成功".equals(toast()));
        listCtl.pause().resume();
        waitUntil(() -> text(row(lay(root(list), R.id.rv_address_show), 0), R.id.tv_address_show_addr).contains("广州市"));

        // Delete asks for confirmation in an AlertDialog, and its positive button carries out the
        // deletion.
        row(lay(root(list), R.id.rv_address_show), 1).findViewById(R.id.tv_address_show_del).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该地址？", text(dialog.getWindow().getDecorView(), android.R.id.message));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "删除成功".equals(toast()));
        rows = addresses(list, 1);
        // The default was deleted: the one left becomes the default.
        assertTrue(((CheckBox) row(rows, 0).findViewById(R.id.chk_address_show_default)).isChecked());
        // The edit survives: 广州市 has replaced the original 深圳市.
        assertEquals("广东省 广州市 南山区科技园1号", text(row(rows, 0), R.id.tv_address_show_addr));
    }
}
