/*
 * Drives the app from SplashActivity through the welcome pager to MainActivity in a
 * native-graphics Robolectric sandbox, waits until the main screen shows text containing "%",
 * prints the text of every shown TextView and writes a PNG screenshot. It starts AppTest's server
 * only when banggou.host is unset, and skips the per-test reset.
 */
package com.evnenex.banggou;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnenex.banggou.ui.activity.MainActivity;
import com.evnenex.banggou.ui.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/**
 * Not a test: the README's start command. Starts the app from its launcher, past the splash and
 * the welcome pages, to the main screen, then prints what it shows and saves a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    /**
     * Shadows AppTest.startServer, so JUnit runs only this one; with banggou.host already set the
     * app talks to that host and no server is started.
     */
    @BeforeClass
    public static void startServer() {
        if (System.getProperty("banggou.host") == null) {
            AppTest.startServer();
        }
    }

    /**
     * Empty because the server field stays null when banggou.host was already set.
     */
    @Override
    public void resetServer() {
    }

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of delayed work run so the splash has started its next activity before
        // next() looks for it.
        idle(2000);
        Activity first = next(splash);
        ((ViewPager) first.findViewById(R.id.viewpager)).setCurrentItem(2);
        idle(500);
        click(first, R.id.btn_first_start);
        MainActivity main = next(first);
        // Some shown text containing "%" is taken as the main screen having loaded its data.
        waitUntil(() -> shown(main.getWindow().getDecorView()).contains("%"));
        settle();
        System.out.println("[StartApp] " + main.getTitle() + ": " + shown(main.getWindow().getDecorView()));
        View root = main.getWindow().getDecorView();
        // Sized from the laid-out decor view; the NATIVE graphics mode on the class makes drawing
        // into it produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/main.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[StartApp] screenshot: " + file.getAbsolutePath());
        assertTrue(file.length() > 0);
    }

    /**
     * Depth-first in child order, appending the text of each shown TextView followed by " | ".
     */
    static String shown(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
