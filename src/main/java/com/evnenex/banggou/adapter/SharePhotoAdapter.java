/*
 * Shows photos, given as paths relative to CloudApi.URL_HOST, as either small square thumbnails or
 * full-width images. The mode chooses the row layout and the image size when a holder is created,
 * and chooses thumbnail or full loading each time a row is bound. Holders that already exist keep
 * the layout and size of the mode they were created under, while binding always reads the current
 * mode.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.RecyclerHolder;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.network.ImageLoader;
import com.evnenex.banggou.util.AKSystem;
import com.evnenex.banggou.util.AKView;

import java.util.List;

public class SharePhotoAdapter extends BaseRecyclerAdapter<String> {

    public @interface Mode {
    }

    public static final int MODE_THUMBNAIL = 0;
    public static final int MODE_NORMAL = 1;

    private int mMode = MODE_THUMBNAIL;

    public SharePhotoAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final RecyclerHolder holder = super.onCreateViewHolder(parent, viewType);

        final ImageView view = holder.getView(R.id.iv_item_share_photo);

        if (mMode == MODE_NORMAL) {
            AKView.updateLayoutParams(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (mMode == MODE_THUMBNAIL) {
            // Thumbnails are a fixed 80 dp square, converted to pixels for the layout params.
            int size = AKSystem.convertDIP2PX(getContext(), 80);
            AKView.updateLayoutParams(view, size, size);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, String data) {

        final ImageView imageView = holder.getView(R.id.iv_item_share_photo);
        if (mMode == MODE_THUMBNAIL) {
            // Each stored path has the host prepended, so the list holds relative paths, never
            // full URLs.
            ImageLoader.getInstance(getContext()).loadThumbnail(imageView, CloudApi.URL_HOST + data, 0.5f, R.mipmap.ic_placeholder, R.mipmap.ic_placeholder);
        } else {
            ImageLoader.getInstance(getContext()).load(imageView, CloudApi.URL_HOST + data, R.mipmap.ic_placeholder, R.mipmap.ic_placeholder);
        }
    }

    public void setMode(@Mode int mode) {
        mMode = mode;
    }

    @Override
    public int getLayoutRes(int viewType) {
        // Any mode other than thumbnail uses the detail layout, while onCreateViewHolder sizes the
        // image only for the two named modes.
        return mMode == MODE_THUMBNAIL ? R.layout.item_share_photo : R.layout.item_share_detail_photo;
    }
}
