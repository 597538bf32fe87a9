/*
 * Generic host activity. The intent carries a Container id and optional fragment arguments, and
 * the Container supplies the fragment class and an optional title. The fragment is added to the
 * container layout only when none is there yet, and the up button simply finishes the activity.
 */
package com.evnenex.banggou.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.Container;
import com.evnenex.banggou.util.AKView;

/**
 * 承载 Container 中各界面 Fragment 的 Activity
 */
public class FragmentContainerActivity extends BaseActivity {

    /** int: Container id */
    public static final String BUNDLE_KEY_ID = "BUNDLE_KEY_ID";
    /** Bundle: Fragment 参数 */
    public static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";

    @Override
    public int getContentResource() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void initView(View view) {
        // Container 是共享实例，先取出 class 与标题
        Container container = Container.getContainerById(getIntent().getIntExtra(BUNDLE_KEY_ID, 0));
        // The id falls back to 0 when the intent carries none.
        String className = container.getClazz().getName();
        // With a title, the toolbar becomes the action bar and shows an up arrow. Without one, the
        // toolbar is hidden.
        if (container.hasTitle()) {
            AKView.setToolbar(this, R.id.toolbar, container.getTitle());
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        } else {
            findViewById(R.id.toolbar).setVisibility(View.GONE);
        }
        // 重建时 Fragment 已由 FragmentManager 恢复
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            // The arguments may be null, in which case the fragment is created without arguments.
            Bundle args = getIntent().getBundleExtra(BUNDLE_KEY_ARGS);
            Fragment fragment = Fragment.instantiate(this, className, args);
            // commit is asynchronous, so the fragment attaches after initView returns.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in initView.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
