/*
 * Wraps one application-wide Picasso instance to put images into ImageViews from a web url, a
 * local file path, a drawable resource or raw bytes. Each url-based load goes through request,
 * which picks the source and adds optional placeholder and error drawables; loadThumbnail then
 * sizes that request from the view's current dimensions.
 */
package com.evnenex.banggou.network;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Image loading through Picasso. An empty url shows the placeholder; a url starting with "/" is a
 * local file.
 */
public class ImageLoader {

    /**
     * Created on the first getInstance call and then kept, so later calls ignore the context they
     * pass.
     */
    private static ImageLoader sInstance;
    private final Picasso mPicasso;

    private ImageLoader(Context context) {
        // The application context is used so the kept instance does not hold on to the first
        // caller's activity.
        mPicasso = Picasso.with(context.getApplicationContext());
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (sInstance == null) sInstance = new ImageLoader(context);
        return sInstance;
    }

    public static ImageLoader getInstance(Fragment fragment) {
        // If no instance exists yet, the fragment must be attached, because getActivity returns
        // null once it is detached.
        return getInstance(fragment.getActivity());
    }

    private RequestCreator request(String url, int placeholderRes, int errorRes) {
        // For example, a path like /sdcard/a.jpg becomes a File request, while any other non-empty
        // value is loaded as a url string.
        RequestCreator rc = TextUtils.isEmpty(url) ? mPicasso.load((String) null)
                : url.startsWith("/") ? mPicasso.load(new File(url)) : mPicasso.load(url);
        // Zero means no drawable, which is how load(view, url) skips both the placeholder and the
        // error image.
        if (placeholderRes != 0) rc.placeholder(placeholderRes);
        if (errorRes != 0) rc.error(errorRes);
        return rc;
    }

    public void load(ImageView view, String url, int placeholderRes, int errorRes) {
        request(url, placeholderRes, errorRes).into(view);
    }

    public void load(ImageView view, String url) {
        load(view, url, 0, 0);
    }

    public void load(ImageView view, int resId) {
        mPicasso.load(resId).into(view);
    }

    public void load(ImageView view, byte[] bytes) {
        // Any pending Picasso request on the view is cancelled first, so a late result cannot
        // overwrite the decoded bytes.
        mPicasso.cancelRequest(view);
        view.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    /** Loads at sizeMultiplier of the view's laid-out size, or fits the view when it has no size yet. */
    public void loadThumbnail(ImageView view, String url, float sizeMultiplier, int placeholderRes, int errorRes) {
        RequestCreator rc = request(url, placeholderRes, errorRes);
        // For example, a 200x100 view with a multiplier of 0.5 gives a 100x50 resize. Before
        // layout the view is 0x0, so the fit branch is taken instead.
        int w = (int) (view.getWidth() * sizeMultiplier), h = (int) (view.getHeight() * sizeMultiplier);
        // An empty url skips resize and fit and just shows the placeholder.
        if (TextUtils.isEmpty(url)) rc.into(view);
        else if (w > 0 && h > 0) rc.resize(w, h).centerCrop().into(view);
        else rc.fit().centerCrop().into(view);
    }
}
