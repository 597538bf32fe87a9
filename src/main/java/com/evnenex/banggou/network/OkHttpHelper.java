/*
 * Runs HTTP requests asynchronously on one shared OkHttpClient and reports each result to a
 * ResultCallback on the main thread. enqueue calls onPreExecute first. OkHttp's background
 * callback then reads the body, turns a status outside the success range into an error, and parses
 * the body with the shared Gson into the callback's type. Success and failure are both posted to
 * the main-thread handler, and each ends with onAfterExecute.
 */
package com.evnenex.banggou.network;

import android.os.Handler;
import android.os.Looper;

import com.evnenex.banggou.util.AKGson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * One shared OkHttpClient. Bodies are parsed into the callback's type (a String type gets the raw
 * body); all callbacks are delivered on the main thread, onAfterExecute last.
 */
public class OkHttpHelper {

    private static OkHttpHelper sInstance;
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Bound to the main looper so every posted callback reaches UI code on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpHelper getInstance() {
        if (sInstance == null) sInstance = new OkHttpHelper();
        return sInstance;
    }

    public <T> void enqueue(final Request request, final ResultCallback<T> callback) {
        // On the main thread onPreExecute runs inline. Otherwise it is posted before any result
        // post, so it still runs first.
        if (Looper.myLooper() == Looper.getMainLooper()) callback.onPreExecute(request);
        else mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPreExecute(request);
            }
        });
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                fail(request, e, callback);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Response response) {
                try {
                    // The body is read before the status check, so it is consumed on both the
                    // success and the error path.
                    String body = response.body().string();
                    // For example, a 404 reply becomes an IOException whose message is "HTTP 404"
                    // followed by the reason phrase, and it is passed to onFailure.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
                    // A String type skips Gson and returns the raw body. A parse exception lands
                    // in the catch below and is reported the same way as a network failure.
                    final T result = callback.mType == String.class ? (T) body
                            : (T) AKGson.getGson().fromJson(body, callback.mType);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                            callback.onAfterExecute();
                        }
                    });
                } catch (Exception e) {
                    fail(request, e, callback);
                }
            }
        });
    }

    /**
     * Shared by transport, HTTP and parse errors. onAfterExecute follows onFailure so this path
     * ends the same way as the success path.
     */
    private void fail(final Request request, final Exception e, final ResultCallback<?> callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(request, e);
                callback.onAfterExecute();
            }
        });
    }

    /**
     * Cancels the calls whose request was built with this tag.
     */
    public void cancel(Object tag) {
        mClient.cancel(tag);
    }
}
