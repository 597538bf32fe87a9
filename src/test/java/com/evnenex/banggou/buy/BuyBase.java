package com.evnenex.banggou.buy;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evnenex.banggou.AppTest;
import com.evnenex.banggou.R;
import com.evnenex.banggou.ui.activity.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayDeque;
import java.util.Deque;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the cart, buying and paying tests: list rows and a direct look at the server's state. */
abstract class BuyBase extends AppTest {

    /** The first RecyclerView under the activity whose adapter is of the given type. */
    static RecyclerView list(Activity activity, Class<?> adapterType) {
        Deque<View> todo = new ArrayDeque<>();
        todo.add(activity.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v instanceof RecyclerView && adapterType.isInstance(((RecyclerView) v).getAdapter())) {
                return (RecyclerView) v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    todo.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }

    static RecyclerView waitList(Activity activity, Class<?> adapterType) {
        waitUntil(() -> list(activity, adapterType) != null && list(activity, adapterType).getAdapter().getItemCount() > 0);
        return list(activity, adapterType);
    }

    /** The row view at an adapter position, laid out as on a 1080×1920 screen. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** A user's tap: time passes between taps (ButterKnife drops a second tap within the same frame). */
    static void tap(Activity activity, int id) {
        idle(20);
        click(activity, id);
    }

    /** The toast an action ends with. */
    static String toastOf(Runnable action) {
        ShadowToast.reset();
        action.run();
        waitUntil(() -> toast() != null);
        return toast();
    }

    static void clickRow(RecyclerView rv, int position, int id) {
        idle(20);
        View row = row(rv, position);
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    /** The soft keyboard showing or hiding as the screens detect it: the window's visible part falling short of its root view. */
    static void keyboard(Activity activity, boolean shown) {
        View decor = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        decor.layout(0, 0, decor.getWidth(), shown ? frame.height() * 2 : frame.height());
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    /** Types into a quantity field as a user does: tap it, the keyboard shows, type, tap elsewhere and it hides. */
    static void type(Activity activity, EditText field, String text) {
        field.requestFocus();
        keyboard(activity, true);
        field.setText(text);
        keyboard(activity, false);
        settle();
    }

    /** A WeChat payment answers: the result activity the stand-in started runs and broadcasts its answer. */
    static void wechatAnswers(Activity payScreen) {
        waitUntil(() -> shadowOf(payScreen).peekNextStartedActivity() != null);
        Activity result = next(payScreen);
        settle();
        assertTrue(result.isFinishing());
    }

    static void pick(Activity activity, int radioId) {
        activity.findViewById(radioId).performClick();
    }

    /** The main screen on one of its tabs. */
    static MainActivity tab(int tabId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.jumpTo(tabId);
        settle();
        return main;
    }

    /** Posts a form to the replacement server, as a second client would. */
    static JsonObject api(String path, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/index.php/phone/" + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            return new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** goods id → quantity in the user's cart on the server, as "id:num,…" in cart order. */
    static String serverCart(String uid) {
        StringBuilder s = new StringBuilder();
        for (JsonElement e : api("Gtrolleylist", "userid", uid).getAsJsonArray("data")) {
            JsonObject o = e.getAsJsonObject();
            s.append(s.length() == 0 ? "" : ",").append(o.get("id").getAsString()).append(':').append(o.get("num").getAsInt());
        }
        return s.toString();
    }

    static int balance(String uid) {
        return api("Getuserinfo", "userid", uid).getAsJsonObject("data").get("money").getAsInt();
    }

    /** Remaining 人次 of the current period of a product. */
    static int remain(String goodsId) {
        return api("Getgdbtimes", "goodsid", goodsId).getAsJsonObject("data").get("last").getAsInt();
    }

    /** Puts lines in the cart on the server (goods id, num pairs), as adding from another screen does. */
    static void cartAdd(String uid, Object... idNum) {
        for (int i = 0; i < idNum.length; i += 2) {
            api("Addgintotrolley", "userid", uid, "goodsid", String.valueOf(idNum[i]), "num", String.valueOf(idNum[i + 1]));
        }
    }
}
