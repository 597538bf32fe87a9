/*
 * Stores a few per-install settings in a private preferences file named APP_CONFIG through one
 * shared AKSp: the user id, a first-start flag and a search history. It also supplies the server
 * host and an image save folder. getInstance must run with a Context before any getter or setter,
 * because that call is where the shared AKSp is created; later calls reuse it and ignore their
 * Context. Search history is written as a JSON string built by AKGson and read back into a
 * List<String> through a Gson TypeToken.
 */
package com.evnenex.banggou.app;

import android.content.Context;
import android.os.Environment;

import com.evnenex.banggou.util.AKGson;
import com.evnenex.banggou.util.AKLog;
import com.evnenex.banggou.util.AKSp;
import com.evnenex.banggou.util.AKString;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AppConfig {

    /**
     * Name of the preferences file; USER_ID, APP_FIRST_START and SEARCH_HISTORY are keys inside
     * it.
     */
    private static final String APP_CONFIG = "APP_CONFIG";

    private static final String USER_ID = "USER_ID";
    public static final String APP_FIRST_START = "APP_FIRST_START";
    private static final String SEARCH_HISTORY = "SEARCH_HISTORY";

    /**
     * Evaluated once at class load by appending the folder name to the external storage root path.
     */
    public static final String DEFAULT_SAVE_IMAGE_PATH =
            Environment.getExternalStorageDirectory() + "/Quanminyungou/";

    /**
     * The server host: the system property "banggou.host" (e.g. http://127.0.0.1:8080/) when set,
     * else the given address.
     */
    public static String host(String def) {
        return System.getProperty("banggou.host", def);
    }

    private static AppConfig sInstance;
    private static AKSp sSharedPreferences;

    public String getUserId() {
        // The null default makes this return null until setUserId stores a value, and
        // AppContext.logout stores null back.
        return sSharedPreferences.get(USER_ID, null);
    }

    public void setUserId(String uid) {
        sSharedPreferences.put(USER_ID, uid);
    }

    public void setFirstStart(boolean firstStart) {
        sSharedPreferences.put(APP_FIRST_START, firstStart);
    }

    public boolean getFirstStart() {
        // The true default means a fresh install reads as a first start until setFirstStart(false)
        // has been stored.
        return sSharedPreferences.get(APP_FIRST_START, true);
    }

    public void putSearchHistory(List<String> searchs) {
        // A null list stores null under the key, which getSearchHistory then reads back as a null
        // list.
        String search_history = null;
        if (searchs != null) {
            search_history = AKGson.toJson(searchs);
            AKLog.e(search_history);
        }

        sSharedPreferences.put(SEARCH_HISTORY, search_history);
    }

    public List<String> getSearchHistory() {
        List<String> list = null;

        String search_history = sSharedPreferences.get(SEARCH_HISTORY, null);
        // A missing or empty stored value yields null rather than an empty list, so callers must
        // handle null.
        if (!AKString.isEmpty(search_history)) {
            list = AKGson.getGson().fromJson(search_history, new TypeToken<List<String>>(){}.getType());
        }

        return list;
    }

    public static AppConfig getInstance(Context context) {
        // The AKSp is created only together with the first instance, so the Context passed on the
        // first call decides which Context backs the preferences.
        if (sInstance == null) {
            sInstance = new AppConfig();
            sSharedPreferences = new AKSp(context, APP_CONFIG, Context.MODE_PRIVATE);
        }
        return sInstance;
    }

    private AppConfig() {

    }
}
