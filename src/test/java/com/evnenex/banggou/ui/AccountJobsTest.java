/*
 * Robolectric tests that drive the account screens end to end against the stub server. They type
 * into EditTexts, click views and wait for the expected toast. They then check the resulting
 * state: AppContext's login flag and user id, the user id stored in AppConfig, whether screens are
 * finishing, and which activity or container id was started next. Where a child screen must come
 * back to a refreshed parent, the parent's ActivityController is paused before the child works and
 * resumed afterwards, so the parent reloads its data.
 */
package com.evnenex.banggou.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnenex.banggou.AppTest;
import com.evnenex.banggou.R;
import com.evnenex.banggou.app.AppConfig;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.Container;
import com.evnenex.banggou.ui.activity.FragmentContainerActivity;
import com.evnenex.banggou.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: 我的, log in, register, reset password, avatar, personal data, settings, log out. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest extends AppTest {

    /**
     * Rows of the 我的 tab that must answer 请先登录 and start no activity while nobody is logged in.
     */
    private static final int[] GATED = {R.id.iv_mine_notify, R.id.civ_mine_user_avatar, R.id.tv_mine_indiana_record,
            R.id.tv_mine_winning_record, R.id.tv_mine_share_order, R.id.tv_mine_integral_detail,
            R.id.tv_mine_recharge, R.id.tv_mine_invite};

    /** The main screen switched to its 我的 tab. */
    private static ActivityController<MainActivity> mine() {
        // setup() takes MainActivity through create, start and resume. The controller itself is
        // returned, not just the activity, so tests can pause and resume the screen around child
        // screens.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        click(c.get(), R.id.tv_main_tab_my);
        settle();
        return c;
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Taps a view and waits for the given toast (ButterKnife's debounce is reset by idling first). */
    private static void tapFor(Activity a, int id, String expected) {
        // The toast is reset before the tap so that waitUntil cannot match an identical toast left
        // by an earlier tap. For example, two failed logins both toast 手机号或密码错误.
        ShadowToast.reset();
        idle(10);
        click(a, id);
        // This waits rather than asserts, because most answers arrive only after a network round
        // trip.
        waitUntil(() -> expected.equals(toast()));
    }

    private static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The server's answer to a form POST, as text. */
    private static String post(String api, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/index.php/phone/" + api).openConnection();
        // setDoOutput(true) makes HttpURLConnection send a POST carrying the form body.
        c.setDoOutput(true);
        // The output stream is closed before the response is read, which finishes the request
        // body.
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException on an HTTP error status, so a refused request fails
        // the test here.
        return new String(read(c.getInputStream()), StandardCharsets.UTF_8);
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        in.close();
        return out.toByteArray();
    }

    @Test
    public void mineLoggedOutShowsOnlyLoginAndGatesEveryRow() {
        MainActivity main = mine().get();
        assertTrue(visible(main, R.id.btn_login));
        for (int id : new int[]{R.id.civ_mine_user_avatar, R.id.tv_mine_user_name, R.id.tv_mine_user_id,
                R.id.tv_mine_balance, R.id.tv_mine_integral}) {
            assertFalse(visible(main, id));
        }
        // Each gated row is tapped on a fresh toast after idling, so every row's own 请先登录 is
        // checked. getNextStartedActivity consumes the started intent, so a null here means this
        // tap started nothing.
        for (int id : GATED) {
            ShadowToast.reset();
            idle(10);
            click(main, id);
            assertEquals("请先登录", toast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // The settings screen opens while logged out; only its user-detail row is gated.
        idle(10);
        click(main, R.id.iv_mine_setting);
        FragmentContainerActivity setting = next(main);
        assertEquals(Container.SETTING, setting.getIntent().getIntExtra(FragmentContainerActivity.BUNDLE_KEY_ID, 0));
        idle(10);
        click(setting, R.id.tv_setting_user_detail);
        assertEquals("请先登录", toast());
        assertNull(shadowOf(setting).getNextStartedActivity());

        idle(10);
        click(main, R.id.btn_login);
        FragmentContainerActivity login = next(main);
        assertNotNull(login.findViewById(R.id.btn_login_submit));
    }

    @Test
    public void loginShowsProfileOnMine() {
        ActivityController<MainActivity> c = mine();
        click(c.get(), R.id.btn_login);
        FragmentContainerActivity login = next(c.get());
        // Main is paused while the login screen works, so resuming it later makes the 我的 tab
        // reload the profile.
        c.pause();
        type(login, R.id.et_login_phone, "13800000000");
        // Submits with an empty password first, then with a wrong one (654321), then with the
        // right one (123456). Only the last submit logs in and finishes the screen.
        tapFor(login, R.id.btn_login_submit, "密码不能为空");
        type(login, R.id.et_login_password, "654321");
        tapFor(login, R.id.btn_login_submit, "手机号或密码错误");
        assertFalse(AppContext.getInstance().isLogin());
        assertFalse(login.isFinishing());
        type(login, R.id.et_login_password, "123456");
        tapFor(login, R.id.btn_login_submit, "登录成功");
        assertTrue(login.isFinishing());
        assertEquals("1", AppContext.getInstance().getLoginUserId());

        // The profile fields come back asynchronously, so the name is waited for before the other
        // fields are asserted.
        c.resume();
        MainActivity main = c.get();
        waitUntil(() -> text(main, R.id.tv_mine_user_name).equals("幸运星"));
        assertEquals("ID:1", text(main, R.id.tv_mine_user_id));
        assertEquals("余额：500", text(main, R.id.tv_mine_balance));
        assertEquals("积分：1250", text(main, R.id.tv_mine_integral));
        assertTrue(visible(main, R.id.civ_mine_user_avatar));
        assertFalse(visible(main, R.id.btn_login));
        // The avatar picture (img/avatar/1.png, a 64x64 image from the server) is loaded in.
        ImageView avatar = main.findViewById(R.id.civ_mine_user_avatar);
        waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64);
    }

    @Test
    public void registerChecksPhoneSendsCodeWithCountdownAndLogsIn() {
        FragmentContainerActivity login = open(Container.LOGIN, null);
        click(login, R.id.tv_login_register);
        FragmentContainerActivity reg = next(login);
        TextView send = reg.findViewById(R.id.btn_register_verify_code_send);

        // A 10-digit number is refused by both the send button and the register button. A
        // registered number is refused by the server and leaves the send button enabled.
        type(reg, R.id.et_register_phone, "1380000000");
        tapFor(reg, R.id.btn_register_verify_code_send, "手机格式错误");
        tapFor(reg, R.id.btn_register_register, "手机格式错误");
        type(reg, R.id.et_register_phone, "13800000000");
        tapFor(reg, R.id.btn_register_verify_code_send, "该手机已注册");
        assertTrue(send.isEnabled());

        type(reg, R.id.et_register_phone, "13700000000");
        tapFor(reg, R.id.btn_register_verify_code_send, "验证码已发送，请注意查收");
        // A sent code disables the button. After one idle second its label shows 59 or 58 seconds
        // left; the regex accepts both to allow for timing.
        assertFalse(send.isEnabled());
        idle(1000);
        assertTrue(send.getText().toString().matches("重新发送\\(5[89]\\)"));

        // Asked again within 60 s (from a fresh register screen): the server refuses.
        FragmentContainerActivity reg2 = open(Container.REGISTER, null);
        type(reg2, R.id.et_register_phone, "13700000000");
        tapFor(reg2, R.id.btn_register_verify_code_send, "请在60秒后重试");

        // Idling 60 s runs the first countdown out, which enables the button again with its plain
        // label.
        idle(60000);
        assertTrue(send.isEnabled());
        assertEquals("重新发送", send.getText().toString());

        String code = server.lastVerifyCode("13700000000");
        // Types a code that surely differs from the real one: if the server sent 000000, the test
        // types 111111, otherwise 000000.
        type(reg, R.id.et_register_verify_code, "000000".equals(code) ? "111111" : "000000");
        type(reg, R.id.et_register_password, "pw1");
        tapFor(reg, R.id.btn_register_register, "验证码错误");
        assertFalse(AppContext.getInstance().isLogin());

        type(reg, R.id.et_register_verify_code, code);
        ShadowToast.reset();
        idle(10);
        // A successful registration is awaited through the login flag rather than a toast.
        click(reg, R.id.btn_register_register);
        waitUntil(() -> AppContext.getInstance().isLogin());
        assertTrue(reg.isFinishing());
        // Registering finishes both the register and login screens and opens MainActivity. The new
        // user id is also stored in AppConfig.
        assertTrue(login.isFinishing());
        assertTrue(next(reg) instanceof MainActivity);
        String id = AppContext.getInstance().getLoginUserId();
        assertEquals(id, AppConfig.getInstance(reg).getUserId());

        AppContext.getInstance().logout();
        // After logging out, the new password logs in to the same account id.
        assertEquals(id, login("13700000000", "pw1"));
    }

    @Test
    public void forgotPasswordSetsANewPassword() {
        FragmentContainerActivity login = open(Container.LOGIN, null);
        click(login, R.id.tv_login_forget);
        FragmentContainerActivity forget = next(login);
        TextView send = forget.findViewById(R.id.btn_forget_pwd_verify_code_send);

        type(forget, R.id.et_forget_pwd_phone, "13700000000");
        // A number the server does not know is refused before any code is sent.
        tapFor(forget, R.id.btn_forget_pwd_verify_code_send, "该手机未注册");
        type(forget, R.id.et_forget_pwd_phone, "13900000000");
        tapFor(forget, R.id.btn_forget_pwd_verify_code_send, "验证码已发送，请注意查收");
        assertFalse(send.isEnabled());
        String code = server.lastVerifyCode("13900000000");
        type(forget, R.id.et_forget_pwd_verify_code, "000000".equals(code) ? "111111" : "000000");
        type(forget, R.id.et_forget_pwd_password, "newpw");
        // A wrong code is refused, then the right code resets the password and finishes the
        // screen.
        tapFor(forget, R.id.btn_forget_pwd_submit, "验证码错误");
        type(forget, R.id.et_forget_pwd_verify_code, code);
        tapFor(forget, R.id.btn_forget_pwd_submit, "密码重置成功");
        assertTrue(forget.isFinishing());

        // The login screen is still open beneath the closed screen. The old password now fails and
        // the new one logs in as user 2.
        type(login, R.id.et_login_phone, "13900000000");
        type(login, R.id.et_login_password, "654321");
        tapFor(login, R.id.btn_login_submit, "手机号或密码错误");
        assertFalse(AppContext.getInstance().isLogin());
        type(login, R.id.et_login_password, "newpw");
        tapFor(login, R.id.btn_login_submit, "登录成功");
        assertEquals("2", AppContext.getInstance().getLoginUserId());
    }

    @Test
    public void avatarIsPickedCroppedUploadedShownAndKept() throws Exception {
        login();
        MainActivity main = mine().get();
        waitUntil(() -> text(main, R.id.tv_mine_user_name).equals("幸运星"));
        // Started activities left over from earlier steps are cleared so that the next read
        // returns the avatar's pick intent.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.civ_mine_user_avatar);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // A cancelled pick ends the flow without cropping; the user taps the avatar again.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick must not start a crop.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        idle(10);
        click(main, R.id.civ_mine_user_avatar);
        pick = shadowOf(main).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The crop intent carries the picked uri, and return-data true asks for the cropped bitmap
        // back in the data extra.
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        assertTrue(crop.intent.getBooleanExtra("return-data", false));

        // A 200x200 red bitmap differs in size from the server's 64-pixel picture. The shown width
        // and centre pixel therefore prove the uploaded image is the one displayed.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ShadowToast.reset();
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitUntil(() -> "上传成功".equals(toast()));
        ImageView avatar = main.findViewById(R.id.civ_mine_user_avatar);
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(100, 100));

        // Reads the stored headersrc from the server's user record; it must point to an uploaded
        // file for user 1.
        Matcher m = Pattern.compile("\"headersrc\":\"([^\"]+)\"").matcher(post("Getuserinfo", "userid=1"));
        assertTrue(m.find());
        assertTrue(m.group(1).startsWith("upload/avatar/1_"));
        // Downloads that file from the server root and decodes it, to check that size and colour
        // survived the upload.
        byte[] kept = read(new URL("http://127.0.0.1:" + server.getPort() + "/" + m.group(1)).openStream());
        Bitmap stored = BitmapFactory.decodeByteArray(kept, 0, kept.length);
        assertEquals(200, stored.getWidth());
        assertEquals(Color.RED, stored.getPixel(100, 100));
    }

    @Test
    public void personalDataIsShownAndEditsAreKept() {
        login();
        MainActivity main = mine().get();
        click(main, R.id.iv_mine_setting);
        FragmentContainerActivity setting = next(main);
        click(setting, R.id.tv_setting_user_detail);
        // The personal-data screen is built from the intent that the settings screen started, so
        // the test owns its controller and can pause and resume it.
        ActivityController<FragmentContainerActivity> pc = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup();
        FragmentContainerActivity personal = pc.get();
        waitUntil(() -> text(personal, R.id.tv_personal_name).equals("幸运星"));
        assertEquals("13800000000", text(personal, R.id.tv_personal_phone));
        assertEquals("lucky@example.com", text(personal, R.id.tv_personal_mail));
        assertEquals("1", text(personal, R.id.tv_personal_id));

        click(personal, R.id.tv_personal_edit);
        FragmentContainerActivity edit = next(personal);
        // Paused while the edit screen is on top; resume() below makes it reload the edited data.
        pc.pause();
        assertEquals("幸运星", text(edit, R.id.et_edit_mine_name));
        assertEquals("13800000000", text(edit, R.id.et_edit_mine_phone));
        // A 3-digit phone is refused locally, and 13900000000 is refused by the server with 修改失败.
        // Only a full valid edit succeeds and finishes the screen.
        type(edit, R.id.et_edit_mine_phone, "123");
        tapFor(edit, R.id.btn_edit_mine_save, "手机格式错误");
        type(edit, R.id.et_edit_mine_phone, "13900000000");
        tapFor(edit, R.id.btn_edit_mine_save, "修改失败");
        type(edit, R.id.et_edit_mine_name, "新名字");
        type(edit, R.id.et_edit_mine_phone, "13811112222");
        type(edit, R.id.et_edit_mine_mail, "new@example.com");
        tapFor(edit, R.id.btn_edit_mine_save, "修改成功");
        assertTrue(edit.isFinishing());

        pc.resume();
        waitUntil(() -> text(personal, R.id.tv_personal_name).equals("新名字"));
        assertEquals("13811112222", text(personal, R.id.tv_personal_phone));
        assertEquals("new@example.com", text(personal, R.id.tv_personal_mail));
    }

    @Test
    public void settingsShowVersionClearCacheCallSupportAndLogOut() throws Exception {
        login();
        MainActivity main = mine().get();
        // A 2048-byte file in the cache dir makes the cache size read at least 2.0KB. The regex
        // accepts up to 9.9KB to allow other cache files.
        File junk = new File(main.getCacheDir(), "junk.bin");
        try (FileOutputStream o = new FileOutputStream(junk)) {
            o.write(new byte[2048]);
        }
        click(main, R.id.iv_mine_setting);
        FragmentContainerActivity setting = next(main);
        assertEquals("1.0", text(setting, R.id.tv_setting_version));
        assertTrue(text(setting, R.id.tv_setting_cache).matches("[2-9]\\.\\dKB"));

        click(setting, R.id.ll_setting_clean_cache);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认清除？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming runs the clearing: the file is gone and the size reads 0.0Byte.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertFalse(junk.exists());
        assertEquals("0.0Byte", text(setting, R.id.tv_setting_cache));

        shadowOf(setting.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        click(setting, R.id.llPhone);
        Intent call = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel://" + setting.getString(R.string.customer_phone), call.getDataString());

        assertEquals("注销", text(setting, R.id.btn_setting));
        idle(10);
        // While logged in the button reads 注销. Tapping it logs out, clears the stored user id and
        // finishes both settings and main.
        click(setting, R.id.btn_setting);
        assertFalse(AppContext.getInstance().isLogin());
        assertNull(AppConfig.getInstance(setting).getUserId());
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
        // The login screen is now the only one: logging in there opens the main screen.
        FragmentContainerActivity login = next(setting);
        type(login, R.id.et_login_phone, "13800000000");
        type(login, R.id.et_login_password, "123456");
        tapFor(login, R.id.btn_login_submit, "登录成功");
        assertTrue(next(login) instanceof MainActivity);
        assertTrue(login.isFinishing());
        // Logging out again means the next settings screen opens logged out. There the button
        // reads 登录 and opens the LOGIN container.
        AppContext.getInstance().logout();

        FragmentContainerActivity loggedOut = open(Container.SETTING, null);
        assertEquals("登录", text(loggedOut, R.id.btn_setting));
        click(loggedOut, R.id.btn_setting);
        assertTrue(loggedOut.isFinishing());
        assertEquals(Container.LOGIN, shadowOf(loggedOut).getNextStartedActivity()
                .getIntExtra(FragmentContainerActivity.BUNDLE_KEY_ID, 0));
    }
}
