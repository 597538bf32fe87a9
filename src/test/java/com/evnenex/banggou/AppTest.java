package com.evnenex.banggou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnenex.banggou.app.AppConfig;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.Container;
import com.evnenex.banggou.ui.activity.FragmentContainerActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Runs the app in Robolectric against the replacement server, started once per JVM on a free
 * port; the banggou.host setting points the app at it.
 */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {

    /**
     * Loads the server's classes outside Robolectric's sandboxes, so that test classes run in
     * different sandboxes (e.g. another graphics mode) share the one server the app points at.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("stubserver.").build();
        }
    }

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = (BackendServer) System.getProperties().get("banggou.test.server");
        if (server == null) {
            server = BackendServer.start(0);
            System.getProperties().put("banggou.test.server", server);
            System.setProperty("banggou.host", "http://127.0.0.1:" + server.getPort() + "/");
        }
    }

    @Before
    public void resetServer() {
        server.reset();
    }

    /**
     * ButterKnife ignores clicks until a task it posts after each click has run; a test that ends
     * before that would leave every bound button dead for the next tests of this JVM.
     */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * The app's settings object is static and would carry the last test's preferences over; each
     * test starts as a new process does, reading them again from storage.
     */
    @Before
    public void freshSettings() {
        restartConfig();
    }

    /** Forgets the open preferences, as a new process would, so they are read again from storage. */
    protected static void restartConfig() {
        try {
            Field f = AppConfig.class.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Lets the pending requests and posted work of the screen run. */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the clock on, running the delayed work that falls due. */
    protected static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(AppContext.getInstance()).getNextStartedActivity();
        }
        if (intent == null) {
            fail("no activity started");
        }
        try {
            return (T) start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a Container screen the way UIHelper does. */
    protected static FragmentContainerActivity open(int containerId, Bundle args) {
        Intent intent = new Intent(AppContext.getInstance(), FragmentContainerActivity.class);
        intent.putExtra(FragmentContainerActivity.BUNDLE_KEY_ID, containerId);
        if (args != null) {
            intent.putExtra(FragmentContainerActivity.BUNDLE_KEY_ARGS, args);
        }
        return start(FragmentContainerActivity.class, intent);
    }

    /** Logs in through the login screen, as a user does; returns the user id. */
    protected static String login(String phone, String password) {
        FragmentContainerActivity activity = open(Container.LOGIN, null);
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        click(activity, R.id.btn_login_submit);
        waitUntil(() -> AppContext.getInstance().isLogin());
        // The main screen the login screen may open on leaving is not looked at.
        while (shadowOf(AppContext.getInstance()).getNextStartedActivity() != null) ;
        return AppContext.getInstance().getLoginUserId();
    }

    /** The seeded user 13800000000 (id 1, 500 元). */
    protected static String login() {
        return login("13800000000", "123456");
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            fail("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
