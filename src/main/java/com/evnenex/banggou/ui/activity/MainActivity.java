/*
 * Main screen with a toolbar and five tab views, each of which puts a newly built fragment into
 * fl_container and sets the matching toolbar title. Tab clicks arrive from the Butter Knife binder
 * or from jumpTo, which looks up the tab view by id and calls onTabClick; initView uses jumpTo to
 * open the first tab. mLastTabView remembers the selected tab, so clicking it again does nothing,
 * and switching moves the selected state from the old view to the new one. The Back key is handed
 * to DoubleClickExit.
 */
package com.evnenex.banggou.ui.activity;

import android.support.annotation.IdRes;
import android.support.annotation.IntDef;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.evnenex.banggou.R;
import com.evnenex.banggou.ui.fragment.AllProductsFragment;
import com.evnenex.banggou.ui.fragment.AnnouncementListFragment;
import com.evnenex.banggou.ui.fragment.IndianaFragment;
import com.evnenex.banggou.ui.fragment.MineFragment;
import com.evnenex.banggou.ui.fragment.ShoppingCartFragment;
import com.evnenex.banggou.util.AKView;
import com.evnenex.banggou.util.DoubleClickExit;

/**
 * 主界面
 *
 */
public class MainActivity extends BaseActivity {

    /**
     * Tab ids are the view ids themselves, so jumpTo can find the tab view directly with
     * findViewById.
     */
    public static final int TAB_INDIANA = R.id.tv_main_tab_indiana;
    public static final int TAB_ANNOUNCEMENT = R.id.tv_main_tab_announce;
    public static final int TAB_ALL_PRODUCT = R.id.tv_main_tab_product;
    public static final int TAB_SHOPPING_CART = R.id.tv_main_tab_cart;
    public static final int TAB_MY = R.id.tv_main_tab_my;

    @Bind(R.id.main_root_view)
    View rootview;
    /**
     * Currently selected tab; null until the first tab opens, which happens in initView.
     */
    private TextView mLastTabView;

    private DoubleClickExit mDoubleClickExit;

    @Override
    public int getContentResource() {
        return R.layout.activity_main;
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void initView(View view) {
        AKView.setToolbar(this, R.id.toolbar, R.string.title_app);

        // Opening the first tab goes through the same path as a click, so it also sets the title
        // and the selected state.
        jumpTo(TAB_INDIANA);

        mDoubleClickExit = new DoubleClickExit(this);
    }

    /**
     * 替换fragment
     *
     * @param containerId 容器id
     * @param fragment    新的fragment
     */
    protected final void replaceFragment(@IdRes int containerId, Fragment fragment, boolean addToBackStack) {
        // A null fragment is ignored, so nothing is committed.
        if (fragment != null) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(containerId, fragment);
            if (addToBackStack) {
                trans.addToBackStack(null);
            }
            // Commits even after the activity state has been saved, accepting that the change may
            // be lost if the state is later restored.
            trans.commitAllowingStateLoss();
        }
    }

    public void jumpTo(@Tab int tab){

        // The id must name a TextView in this layout, because onTabClick casts the view and reads
        // its id.
        View v = findViewById(tab);
        onTabClick(v);
    }


    @OnClick({TAB_INDIANA, TAB_ANNOUNCEMENT, TAB_ALL_PRODUCT, TAB_SHOPPING_CART, TAB_MY})
    void onTabClick(View view) {
        int id = view.getId();
        TextView tabView = (TextView) view;

        // Reselecting the current tab returns early, so its fragment is not rebuilt.
        if (mLastTabView != null && mLastTabView.getId() == id) {
            return;
        }

        int titleId = 0;
        Fragment fragment = null;
        switch (id) {
            case R.id.tv_main_tab_indiana:// 首页
                titleId = R.string.title_app;
                fragment = new IndianaFragment();
                break;
            case R.id.tv_main_tab_announce://新人公告
                titleId = R.string.title_new_announcement;
                fragment = new AnnouncementListFragment();
                break;
            case R.id.tv_main_tab_product://全部商品
                titleId = R.string.title_all_product;
                fragment = new AllProductsFragment();
                break;
            case R.id.tv_main_tab_cart:// 购物车
                titleId = R.string.title_shopping_cart;
                fragment = new ShoppingCartFragment();
                break;
            case R.id.tv_main_tab_my:// 我的
                titleId = R.string.title_me;
                fragment = new MineFragment();
                break;
        }
        AKView.setToolbar(this, R.id.toolbar, titleId);
        // An id not matched in the switch leaves fragment null, so no swap happens and the
        // selected tab does not change.
        if (fragment != null) {
            // false keeps tab switches off the back stack, so Back does not step through earlier
            // tabs.
            replaceFragment(R.id.fl_container, fragment, false);
            // Deselect the old tab before selecting the new one so exactly one tab shows as
            // selected.
            if (mLastTabView != null) {
                mLastTabView.setSelected(false);
            }
            tabView.setSelected(true);
            mLastTabView = tabView;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For Back the result comes wholly from DoubleClickExit; any other key gets the
            // default handling.
            return mDoubleClickExit.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restricts jumpTo arguments to the five tab ids for lint checks.
     */
    @IntDef({TAB_INDIANA, TAB_ANNOUNCEMENT, TAB_ALL_PRODUCT, TAB_SHOPPING_CART, TAB_MY})
    public @interface Tab{}
}
