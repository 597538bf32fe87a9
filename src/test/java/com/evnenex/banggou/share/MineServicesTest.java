/*
 * Drives the 我的 (mine) tab against the local BackendServer: the notification list and its detail
 * screen, the points page with its exchange form, the invitation page, and the FAQ reached both
 * from home and from settings. Each test opens its screen from the mine tab through fromMine,
 * which clicks an entry and takes the activity that click started. Before asserting, it polls with
 * waitUntil until the server's answer shows on screen. The notification test also reaches into the
 * server's data store by reflection and empties its notification list partway through, so it
 * relies on BackendServer having a field named store whose type holds a list field named notifies.
 */
package com.evnenex.banggou.share;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.ui.activity.FragmentContainerActivity;
import com.evnenex.banggou.ui.activity.MainActivity;
import com.evnenex.banggou.ui.fragment.CommonProblemFragment;
import com.evnenex.banggou.ui.fragment.NotifyDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的: notifications, points, invitations; the FAQ from home and from settings. */
public class MineServicesTest extends ShareTestBase {

    /**
     * Switches the main screen to the mine tab through jumpTo rather than by clicking the tab. The
     * settle lets the tab's fragment build its views before a caller clicks into it.
     */
    static MainActivity mine() {
        MainActivity main = main();
        main.jumpTo(MainActivity.TAB_MY);
        settle();
        return main;
    }

    /**
     * Returns the activity that the click started. Settling after next lets the new screen's first
     * requests answer before the caller asserts.
     */
    static FragmentContainerActivity fromMine(int id) {
        MainActivity main = mine();
        click(main, id);
        FragmentContainerActivity screen = next(main);
        settle();
        return screen;
    }

    @Test
    public void notificationsListAndDetail() throws Exception {
        login();
        FragmentContainerActivity list = fromMine(R.id.iv_mine_notify);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // The list arrives asynchronously, so the test polls until the three expected
        // notifications are shown.
        waitUntil(() -> count(rv) == 3);
        View row = row(rv, 0);
        assertEquals("系统维护通知", ShareJobsTest.text(row, R.id.tv_notify_title));
        String time = ShareJobsTest.text(row, R.id.tv_notify_time);
        // Only the yyyy-MM-dd HH:mm:ss shape is checked here. The exact string is kept so it can
        // be compared with the time on the detail screen.
        assertTrue(time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        row.performClick();
        FragmentContainerActivity detail = next(list);
        assertTrue(fragment(detail) instanceof NotifyDetailFragment);
        assertEquals("系统维护通知", text(detail, R.id.tv_notify_detail_title));
        assertEquals(time, text(detail, R.id.tv_notify_detail_time));
        WebView body = detail.findViewById(R.id.wv_notify_detail_content);
        // The body reaches the WebView through loadDataWithBaseURL, so the shadow's last call is
        // polled until the HTML is there.
        waitUntil(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>本周日凌晨2:00-4:00系统维护，期间暂停服务。</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);

        // Left before the detail came: it is dropped.
        row.performClick();
        // The detail activity that was started is taken through create, start, resume, pause, stop
        // and destroy before settling, so any reply for it lands after the screen is gone. No
        // assertion follows; the test only requires that the late answer raises nothing.
        Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(list).getNextStartedActivity())
                .create().start().resume().pause().stop().destroy();
        settle();

        // Deleted on the server since the list came: the detail keeps what the list gave.
        Field store = BackendServer.class.getDeclaredField("store");
        // Both the store field and its notifies field are made accessible, since they are read by
        // reflection. Clearing that list removes the notifications on the server while the list
        // already on screen still holds its row.
        store.setAccessible(true);
        Field notifies = store.getType().getDeclaredField("notifies");
        notifies.setAccessible(true);
        ((List<?>) notifies.get(store.get(server))).clear();
        // The same row is tapped after the clear. Its detail must still show the title the list
        // row supplied.
        row.performClick();
        FragmentContainerActivity gone = next(list);
        settle();
        assertEquals("系统维护通知", text(gone, R.id.tv_notify_detail_title));
    }

    @Test
    public void pointsAndTheirExchange() {
        login();
        FragmentContainerActivity points = fromMine(R.id.tv_mine_integral_detail);
        // The balance comes from the server, so it is polled. Before any exchange, user 1 is
        // expected to have 1250 points.
        waitUntil(() -> "1250".equals(text(points, R.id.tv_integral_balance)));
        assertEquals("累计收入：1250", text(points, R.id.tv_integral_total));
        // The regex accepts either 0 or 250 as yesterday's income.
        assertTrue(text(points, R.id.tv_integral_yesterday).matches("昨日收入：(0|250)"));
        RecyclerView earn = points.findViewById(R.id.rv_integral_earn);
        assertEquals(2, count(earn));
        assertEquals("+250 参与夺宝获得250积分", ShareJobsTest.text(row(earn, 0), R.id.tv_item_integral_status));

        EditText amount = points.findViewById(R.id.et_integral_exchange);
        // An empty amount must be rejected with a prompt toast.
        click(points, R.id.btn_integral_exchange);
        assertEquals("请输入要兑换的积分数", toast());
        // Here 1300 exceeds the 1250 balance, so the exchange is expected to fail.
        amount.setText("1300");
        click(points, R.id.btn_integral_exchange);
        waitUntil(() -> "兑换失败".equals(toast()));
        // Exchanging 500 of 1250 leaves 750. The box must then be emptied and the earn list must
        // grow from two rows to three.
        amount.setText("500");
        click(points, R.id.btn_integral_exchange);
        waitUntil(() -> "兑换成功".equals(toast()));
        assertEquals("", amount.getText().toString());
        waitUntil(() -> "750".equals(text(points, R.id.tv_integral_balance)));
        assertEquals(3, count(earn));

        // When the mine tab is opened again, its header must show the reduced points along with
        // the balance the server reports after the exchange.
        MainActivity main = mine();
        assertEquals("积分：750", text(main, R.id.tv_mine_integral));
        assertEquals("余额：505", text(main, R.id.tv_mine_balance));
    }

    @Test
    public void invitationLinkAndInvitedFriends() {
        login();
        FragmentContainerActivity invite = fromMine(R.id.tv_mine_invite);
        // The invite link is built from the local server's port with the user id as uid, so user 1
        // gets uid=1.
        String url = "http://127.0.0.1:" + server.getPort() + "/invite.html?uid=1";
        waitUntil(() -> url.equals(text(invite, R.id.tv_invite_friend_url)));
        RecyclerView friends = invite.findViewById(R.id.rv_invite_friend);
        // User 1 has one invited friend, 小明 with id 2, so the empty hint must stay hidden.
        waitUntil(() -> count(friends) == 1);
        assertEquals("小明", ShareJobsTest.text(row(friends, 0), R.id.tv_invite_friend_name));
        assertEquals("2", ShareJobsTest.text(row(friends, 0), R.id.tv_invite_friend_id));
        assertTrue(invite.findViewById(R.id.tv_invite_friend_empty).getVisibility() != View.VISIBLE);

        // The second account's link ends in uid=2. That account has no invited friends, so the
        // empty hint must be visible.
        login("13900000000", "654321");
        FragmentContainerActivity none = fromMine(R.id.tv_mine_invite);
        waitUntil(() -> text(none, R.id.tv_invite_friend_url).endsWith("?uid=2"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_invite_friend_empty).getVisibility());
    }

    /**
     * Used by the home path of the FAQ test. It waits for the adapter, expects four question
     * groups, opens group 0 and reads its answer, then opens another group.
     */
    private static void checkFaq(FragmentContainerActivity faq) {
        ExpandableListView elv = faq.findViewById(R.id.elv_common_problem);
        waitUntil(() -> elv.getExpandableListAdapter() != null);
        assertEquals(4, elv.getExpandableListAdapter().getGroupCount());
        laid(elv);
        assertEquals("1、怎样参与夺宝？", ((TextView) elv.getChildAt(0).findViewById(R.id.tv_common_problem_expended)).getText().toString());
        elv.performItemClick(elv.getChildAt(0), 0, 0);
        laid(elv);
        // After group 0 opens, child view 1 is its answer row, directly under the question.
        assertEquals("选择商品，选择参与人次，用余额支付即可获得相应数量的幸运号码。", ((TextView) elv.getChildAt(1)).getText().toString());
        elv.performItemClick(elv.getChildAt(3), 3, 2);   // group 3 of the list, under the open answer
        // The assertions expect this click to open group 2 and close group 0, so only one answer
        // is open at a time.
        assertFalse(elv.isGroupExpanded(0));
        assertTrue(elv.isGroupExpanded(2));
    }

    @Test
    public void faqFromHomeAndFromSettings() {
        MainActivity main = main();
        // The home fragment's view is laid out first so that its FAQ link can be found and
        // clicked.
        laid(fragment(main).getView());
        main.findViewById(R.id.tv_indiana_question).performClick();
        checkFaq(next(main));

        // The settings path only checks that the screen holds a CommonProblemFragment; its content
        // was already checked through checkFaq.
        FragmentContainerActivity settings = fromMine(R.id.iv_mine_setting);
        click(settings, R.id.tv_setting_problem);
        assertTrue(fragment(next(settings)) instanceof CommonProblemFragment);
    }
}
