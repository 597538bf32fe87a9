/*
 * Form for publishing a share post about one product: a title, a content text and up to six
 * images, sent with the product id and times from the Share passed in the arguments. initData sets
 * mShare, which initView reads when showing the product title. Picked images are copied from their
 * content URI into app cache files held in mFiles. refreshImages turns that list into paths for
 * the three-column grid, and the adapter's onAdd and onDel callbacks change it. publish checks
 * both texts and uploads a copy of the file list; on code 1 the hosting activity is finished.
 */
package com.evnenex.banggou.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.PublishShareImgAdapter;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.bean.Share;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.util.AKString;
import com.evnenex.banggou.util.AKView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表晒单：标题、内容、最多 6 张图片
 */
public class ShareOrderEditFragment extends BaseFragment implements PublishShareImgAdapter.OnImageClickListener {

    public static final String BUNDLE_KEY_SHARE = "BUNDLE_KEY_SHARE";
    private static final int REQUEST_CODE_IMAGE = 1;
    /**
     * Caps the images at six: onActivityResult ignores picks beyond it, and refreshImages drops
     * the add slot once it is reached.
     */
    private static final int MAX_PIC_NUM = 6;

    private Share mShare;
    private EditText mTitleEditText;
    private EditText mContentEditText;
    private PublishShareImgAdapter mAdapter;
    /**
     * Cache-dir copies of the picked images in grid order, so adapter position i is mFiles.get(i)
     * and the add slot comes after them.
     */
    private final List<File> mFiles = new ArrayList<>();

    @Override
    public int getContentResource() {
        return R.layout.fragment_share_order_edit;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // A missing Share argument fails fast, since initView and publish read mShare without
        // checks.
        if (bundle == null || bundle.getSerializable(BUNDLE_KEY_SHARE) == null) {
            throw new IllegalArgumentException("args is null in ShareOrderEditFragment");
        }
        mShare = (Share) bundle.getSerializable(BUNDLE_KEY_SHARE);
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_share_order_product)).setText(mShare.getProductTitle());
        mTitleEditText = (EditText) view.findViewById(R.id.et_share_order_title);
        mContentEditText = (EditText) view.findViewById(R.id.et_share_order_content);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_share_order_img);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mAdapter = new PublishShareImgAdapter(getActivity());
        mAdapter.setImgsClickListener(this);
        recyclerView.setAdapter(mAdapter);
        refreshImages();
        view.findViewById(R.id.btn_share_order_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    /** 已选图片路径，不足 6 张时末尾加一个空串作为添加位 */
    private void refreshImages() {
        List<String> data = new ArrayList<>();
        for (File file : mFiles) {
            data.add(file.getAbsolutePath());
        }
        // For example 2 files give 3 items, the last being the empty add slot; 6 files give 6
        // items and no slot.
        if (data.size() < MAX_PIC_NUM) {
            data.add("");
        }
        mAdapter.setData(data);
    }

    @Override
    public void onAdd() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_IMAGE);
    }

    @Override
    public void onDel(int position) {
        // The add slot's position equals mFiles.size(), so it and any stale index are ignored.
        if (position >= 0 && position < mFiles.size()) {
            // Deletes the cache copy from disk as well as dropping it from the list.
            mFiles.remove(position).delete();
            refreshImages();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also returns when six images are already held, so a late result can't push the count
        // past the cap.
        if (requestCode != REQUEST_CODE_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null
                || mFiles.size() >= MAX_PIC_NUM) {
            return;
        }
        Uri uri = data.getData();
        // 上传只接受 png/jpg/jpeg/bmp 扩展名
        String type = getActivity().getContentResolver().getType(uri);
        // Only PNG and BMP keep their own extension; every other type, including null or
        // image/gif, is named .jpg.
        String ext = "image/png".equals(type) ? "png" : "image/bmp".equals(type) ? "bmp" : "jpg";
        // The millisecond timestamp keeps file names apart between picks.
        File file = new File(getActivity().getCacheDir(), "share_" + System.currentTimeMillis() + "." + ext);
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("no stream: " + uri);
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            // A half-written copy is removed and nothing is added to mFiles.
            file.delete();
            showToast("读取图片失败");
            return;
        }
        mFiles.add(file);
        refreshImages();
    }

    private void publish() {
        String title = AKView.getText(mTitleEditText);
        if (AKString.isEmpty(title)) {
            showToast("标题不能为空");
            return;
        }
        String content = AKView.getText(mContentEditText);
        if (AKString.isEmpty(content)) {
            showToast("晒单内容不能为空");
            return;
        }
        // 参数顺序: uid, goodsid, content, title, times, imgList
        CloudApi.publishShare(AppContext.getInstance().getLoginUserId(), mShare.getProductId(), content, title, mShare.getTimes(),
                new ArrayList<>(mFiles), new OKCallback<ResultData<String>>(getActivity(), "提交中...") {
                    @Override
                    public void onResponse(ResultData<String> response) {
                        // Only code 1 counts as success; any other code toasts failure and leaves
                        // the form as it is.
                        if (response.getCode() == 1) {
                            showToast("晒单成功");
                            // Null-checked because the reply may arrive after the fragment has
                            // been detached.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            showToast("晒单失败");
                        }
                    }
                });
    }
}
