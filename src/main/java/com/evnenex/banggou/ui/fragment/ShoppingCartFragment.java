/*
 * Shows the logged-in user's shopping cart above a strip of recommended products and keeps the
 * server's cart in step with local edits. initData requests the cart. When items arrive,
 * initCartList builds the ShoppingCartAdapter, and setCartShowFromStatus picks which bottom bar
 * and menu to show. The edit menu item switches the adapter between edit mode, where items are
 * selected and deleted, and normal mode, where quantity changes are sent straight away. The
 * adapter reports selections and quantity changes back through the two listener interfaces, while
 * network callbacks share mAdapter, mRecyclerView and the bound views.
 */
package com.evnenex.banggou.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.evnenex.banggou.R;
import com.evnenex.banggou.adapter.AbstractRecyclerAdapter;
import com.evnenex.banggou.adapter.GuessLikeProductAdapter;
import com.evnenex.banggou.adapter.ShoppingCartAdapter;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.Cart;
import com.evnenex.banggou.bean.Product;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.controller.CloudApi;
import com.evnenex.banggou.controller.UIHelper;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.ui.activity.MainActivity;
import com.evnenex.banggou.util.AKView;
import com.evnenex.banggou.widget.AdapterLinearLayout;
import com.evnenex.banggou.widget.DividerItemDecoration;
import com.evnenex.banggou.widget.EmptyRecyclerView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered on the adapter in initCartList, so selection and quantity callbacks arrive only once
 * a non-empty cart has loaded.
 */
public class ShoppingCartFragment extends BaseFragment implements ShoppingCartAdapter.onCartItemSelectListener, ShoppingCartAdapter.onCartItemNumberChangeListener
{
    @Bind(R.id.recycler_view)
    EmptyRecyclerView mRecyclerView;
    @Bind(R.id.ll_cart_empty)
    LinearLayout mLLEmptyLayout;
    @Bind(R.id.rl_shopping_cart_edit)
    RelativeLayout mEditLayout;
    @Bind(R.id.rl_shopping_cart_checkout)
    RelativeLayout mCheckoutLayout;
    @Bind(R.id.tv_shopping_cart_product_count)
    TextView mTvProductCount;
    @Bind(R.id.tv_shopping_cart_amount)
    TextView mTvCartAmount;
    @Bind(R.id.cb_shopping_cart_check_all)
    CheckBox mCbCheckAll;
    @Bind(R.id.tv_shopping_cart_edit_count)
    TextView mTvEditCount;
    @Bind(R.id.recycler_view_like)
    AdapterLinearLayout mLikeLayout;

    @Bind(R.id.cart_root_view)
    View rootView;

    /**
     * Static, so it is shared by every instance and holds whatever setCartInputStatusChange last
     * stored. The listener in initData calls it without a null check, so it must be set before
     * rootView reports an input change.
     */
    private static CartInputStatusChanged cartInputStatusChange;

    private static final String NETWORK_REQUEST_TAG = "RECOMMEND_TAG";
    ShoppingCartAdapter mAdapter;
    GuessLikeProductAdapter mGuessLikeProductAdapter;
    private List<Cart> mCartList;
    /**
     * Both request codes lead onActivityResult to clear the local list when the result is
     * RESULT_OK.
     */
    public static final int REQUEST_CODE_CHECKOUT = 1;
    public static final int REQUEST_CODE_PRODUCTDETAIL = 2;
    /**
     * A new dialog is created on every confirmDelete call, and the button listeners dismiss
     * through this field.
     */
    private AlertDialog myDialog = null;

    @Override
    public int getContentResource()
    {
        return R.layout.fragment_shopping_cart;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be invoked
        // for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    protected void initData()
    {
        // Starts the cart request. Views are updated only in the callback, so the bars stay in
        // their layout state until a response arrives.
        getCartListForNetwork();

        setListener(rootView, new OnInputStatusChange()
        {
            @Override
            public void InputStatusChange(boolean DismissOrShow)
            {
                // Forwards the show/dismiss flag from rootView's listener to the static callback.
                cartInputStatusChange.InputStatusChangedListener(DismissOrShow);
            }
        });
    }

    public interface CartInputStatusChanged
    {
        void InputStatusChangedListener(boolean dismissOrShow);
    }

    public static void setCartInputStatusChange(CartInputStatusChanged cartInputStatusChange_temp)
    {
        cartInputStatusChange = cartInputStatusChange_temp;
    }

    public CartInputStatusChanged getCartStatusChange()
    {
        return cartInputStatusChange;
    }

    /**
     * Picks the bars for the current list state. With an empty list, edit mode is forced off and
     * both bars are hidden, and the menu is rebuilt so onCreateOptionsMenu skips the edit item.
     * With a non-empty list in edit mode, the edit bar is shown and the menu is left alone so its
     * title stays "完成". Otherwise the checkout bar is shown and the menu is rebuilt.
     */
    private void setCartShowFromStatus()
    {
        if (mRecyclerView != null)
        {
            if (mRecyclerView.isEmpty())
            {
                if (mAdapter != null)
                    mAdapter.setEditable(false);
                //隐藏菜单
                getActivity().invalidateOptionsMenu();
                AKView.setViewVisible(mEditLayout, false);
                AKView.setViewVisible(mCheckoutLayout, false);
            }
            else
            {
                //编辑状态
                if (mAdapter != null && mAdapter.isEditable())
                {
                    AKView.setViewVisible(mEditLayout, true);
                    AKView.setViewVisible(mCheckoutLayout, false);
                }
                else
                {
                    getActivity().invalidateOptionsMenu();
                    AKView.setViewVisible(mEditLayout, false);
                    AKView.setViewVisible(mCheckoutLayout, true);
                }
            }
        }
    }

    @Override
    protected void initView(final View view)
    {
        showEmptyView();
    }

    /**
     * 设置空视图，并获取推荐商品数据
     */
    private void showEmptyView()
    {
        // Registered before any cart adapter exists, because the adapter is set only after the
        // cart response.
        mRecyclerView.setEmptyView(mLLEmptyLayout);

        // Requested on every initView whether or not the user is logged in. The response is handed
        // on without checking its code.
        CloudApi.getLikeProductList(new OKCallback<ResultData<List<Product>>>()
        {
            @Override
            public void onResponse(ResultData<List<Product>> response)
            {
                setupRecommendProduct(response.getData());
            }
        });
    }

    private void setupRecommendProduct(List<Product> list)
    {
        // The response may arrive after unbind has set mLikeLayout to null.
        if (mLikeLayout != null)
        {
            mGuessLikeProductAdapter = new GuessLikeProductAdapter(getActivity(), list);
            mGuessLikeProductAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, long id)
                {
                    Product product = mGuessLikeProductAdapter.getItem(position);
                    // Opens product detail for a result. A RESULT_OK return with
                    // REQUEST_CODE_PRODUCTDETAIL clears the local cart list.
                    UIHelper.showProductDetailForResult(getActivity(), product.getId(), product.getTimes(), REQUEST_CODE_PRODUCTDETAIL);
                }
            });
            mLikeLayout.setAdapter(mGuessLikeProductAdapter);
        }
    }

    /**
     * Price is an int with no formatting. For example, 3 items costing 45 show "共3件商品，总共：" and
     * "45元".
     */
    private void setCartTabText(int totalNumber, int totalPrice)
    {
        mTvProductCount.setText("共" + totalNumber + "件商品，总共：");
        mTvCartAmount.setText(totalPrice + "元");
    }

    private void setEditSelectCount(int count)
    {
        // A count of 2 shows "共选中2项商品".
        mTvEditCount.setText("共选中" + count + "项商品");
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Called only from the cart response when the list is non-empty. It wires the fragment as both
     * adapter listeners, and item taps open product detail without expecting a result.
     */
    private void initCartList()
    {
        mAdapter = new ShoppingCartAdapter(getActivity(), mCartList);
        mAdapter.setCartItemSelectListener(this);
        mAdapter.setItemNumberChangeListener(this);
        mAdapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, long id)
            {
                Cart cart = mAdapter.getItem(position);
                if (cart != null) {
                    UIHelper.showProductDetail(getActivity(),cart.getId(),cart.getTimes());
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        // With no item animator, quantity changes redraw their rows in place without change
        // animations.
        mRecyclerView.setItemAnimator(null);
        mAdapter.setWatchText(true);
    }

    @OnClick(R.id.btn_shopping_cart)
    void onCheckout()
    {
        // Does nothing for an empty cart. Checkout receives its own ArrayList copy of the
        // adapter's items.
        if (mAdapter.getItemCount() > 0)
        {
            //初始化用于结算的购物车
            UIHelper.showCheckoutForResult(this, REQUEST_CODE_CHECKOUT, new ArrayList<>(mAdapter.asList()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the local list is cleared here; no request is sent to the server.
        // setCartShowFromStatus then hides both bars and rebuilds the menu.
        if ( (requestCode == REQUEST_CODE_CHECKOUT && resultCode == Activity.RESULT_OK)
                || (requestCode == REQUEST_CODE_PRODUCTDETAIL && resultCode == Activity.RESULT_OK) )
        {
            if (mAdapter != null)
            {
                //清空购物车列表
                mAdapter.clear();
                setCartShowFromStatus();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        //购物车不为空，则加载菜单
        if (!mRecyclerView.isEmpty())
        {
            inflater.inflate(R.menu.menu_shopping_cart, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_edit)
        {
            // Entering edit mode clears all selections so the count starts at 0. Leaving it
            // refreshes the totals, sends the pending deletions, then sends one quantity request
            // for every remaining item. The quantity callbacks skip the network while in edit
            // mode, so changes made while editing reach the server here.
            boolean editable = !mAdapter.isEditable();
            item.setTitle(editable?"完成":"编辑");
            if (editable)
            {
                //如果设置编辑模式，则刷新全选及编辑状态文本
                mCbCheckAll.setChecked(false);
                mAdapter.cancelAllSelected();
                setEditSelectCount(mAdapter.getSelectItemCount());
            }
            else
            {
                //非编辑模式
                //更新结算界面商品数量及总金额
                setCartTabText(mAdapter.getTotalNumber(), mAdapter.getTotalPrice());
                //进行删除商品操作
                deleteCartForNetwork(mAdapter.getDeleteList());
                //更新购物车数据
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    modifyCartQuantityForNetwork(mAdapter.getItem(i));
                }
            }
            // The mode flips only after the requests are queued. The bars then follow the new mode
            // directly rather than going through setCartShowFromStatus.
            mAdapter.setEditable(editable);
            AKView.setViewVisible(mEditLayout, editable);
            AKView.setViewVisible(mCheckoutLayout, !editable);
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_shopping_cart_delete)
    public void delete(final View view)
    {
        confirmDelete();
    }

    /**
     * 提交删除商品
     */
    public void confirmDelete(){

        myDialog = new AlertDialog.Builder(getActivity()).create();
        myDialog.show();
        // The custom layout is applied to the dialog's window after show(), and both buttons are
        // then looked up in that window.
        myDialog.getWindow().setContentView(R.layout.dialog_submit_delete);

        myDialog.getWindow().findViewById(R.id.btn_alertdialog_ok).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The selected items are removed locally first, then whatever getDeleteList holds
                // is sent to the server, one request per item.
                mAdapter.deleteSelectItem();

                mCbCheckAll.setChecked(false);
                setEditSelectCount(mAdapter.getSelectItemCount());

                deleteCartForNetwork(mAdapter.getDeleteList());

                myDialog.dismiss();

            }
        });
        myDialog.getWindow().findViewById(R.id.btn_alertdialog_cancel).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }
    /**
     * 全选|取消全选商品
     */
    @OnClick(R.id.cb_shopping_cart_check_all)
    public void checkAll(View view)
    {
        // The view is the check-all box, already toggled by the click: checked selects every item,
        // and unchecked clears the selection.
        CheckBox cb = (CheckBox)view;
        if (!cb.isChecked())
            mAdapter.cancelAllSelected();
        else
            mAdapter.selectAll();

        setEditSelectCount(mAdapter.getSelectItemCount());
    }

    @OnClick(R.id.iv_cart_go_shopping)
    public void goShopping(View view)
    {
        Activity activity = getActivity();
        if (activity instanceof MainActivity)
        {
            ((MainActivity) activity).jumpTo(MainActivity.TAB_INDIANA);
        }
    }


    /***
     * 选中状态发生改变
     * @param position 位置
     * @param isSelect 是否选中
     */
    @Override
    public void selectStatusChange(int position, boolean isSelect)
    {
        // Only the edit-bar count is refreshed. The totals on the checkout bar are not
        // recalculated here.
        setEditSelectCount(mAdapter.getSelectItemCount());
    }

    @Override
    public void isAllCheck()
    {
        // The adapter signals when every item is selected, keeping the box in step with item-level
        // taps.
        mCbCheckAll.setChecked(true);
    }

    @Override
    public void isNonAllCheck()
    {
        mCbCheckAll.setChecked(false);
    }

    @Override
    public void addNumberFromItemPosition(int position)
    {
        // Totals refresh in both modes, but the server is updated only outside edit mode, and only
        // for a position still inside the list. The list is disabled at once and re-enabled when
        // the request finishes.
        setCartTabText(mAdapter.getTotalNumber(), mAdapter.getTotalPrice());
        if (!mAdapter.isEditable())
        {
            if (mAdapter != null && position < mAdapter.getItemCount())
            {
                mRecyclerView.setEnabled(false);
                modifyCartQuantityForNetwork(mAdapter.getItem(position));
            }
        }
    }

    @Override
    public void subNumberFromItemPosition(int position)
    {
        setCartTabText(mAdapter.getTotalNumber(), mAdapter.getTotalPrice());
        if (!mAdapter.isEditable())
        {
            if (mAdapter != null && position < mAdapter.getItemCount())
            {
                // Unlike add and modify, this path leaves disabling the list to the request's
                // onPreExecute.
                modifyCartQuantityForNetwork(mAdapter.getItem(position));
            }
        }
    }

    @Override
    public void modifyNumber(int position, int number)
    {
        setCartTabText(mAdapter.getTotalNumber(), mAdapter.getTotalPrice());
        if (!mAdapter.isEditable())
        {
            if (mAdapter != null && position < mAdapter.getItemCount())
            {
                mRecyclerView.setEnabled(false);
                modifyCartQuantityForNetwork(mAdapter.getItem(position));
            }
        }
    }

    /**
     * 获取购物车数据
     */
    private void getCartListForNetwork()
    {
        // When no user is logged in, nothing is requested and the cart stays empty with its empty
        // view.
        if (AppContext.getInstance().isLogin())
        {
            CloudApi.getCartList(AppContext.getInstance().getLoginUserId(), new OKCallback<ResultData<List<Cart>>>()
            {
                @Override
                public void onResponse(ResultData<List<Cart>> response)
                {
                    // A code of -1 means an unknown user and 0 means a failed load; any other code
                    // is treated as success. setCartShowFromStatus runs in every case.
                    int code = response.getCode();
                    if (code == -1)
                    {
                        showToast("用户不存在");
                    }
                    else if (code == 0)
                    {
                        showToast("访问购物车数据失败");
                    }
                    else
                    {
                        mCartList = response.getData();

                        // A null or empty list builds no adapter, so mAdapter keeps whatever a
                        // previous call left in it.
                        if (mCartList != null && mCartList.size() > 0)
                        {
                            initCartList();
                        }

                        if (mAdapter != null)
                        {
                            setCartTabText(mAdapter.getTotalNumber(), mAdapter.getTotalPrice());
                        }
                    }
                    setCartShowFromStatus();
                }
            });
        }
    }

    /**
     * 修改商品数量
     * @param cartItem 购物车项
     */
    private void modifyCartQuantityForNetwork(Cart cartItem)
    {
        // Sends the item's id, tid and current num. The response body is ignored, and the list is
        // disabled only while the request is in flight.
        CloudApi.modifyCartNum(AppContext.getInstance().getLoginUserId(), cartItem.getId(), cartItem.getTid(), cartItem.getNum(), new OKCallback<ResultData<String>>()
        {
            @Override
            public void onPreExecute(Request request)
            {
                super.onPreExecute(request);
                // Null-checked because the request can finish after unbind has cleared
                // mRecyclerView.
                if (mRecyclerView != null)
                {
                    mRecyclerView.setEnabled(false);
                }
            }

            @Override
            public void onResponse(ResultData<String> response)
            {
            }

            @Override
            public void onAfterExecute()
            {
                super.onAfterExecute();
                if (mRecyclerView != null)
                {
                    mRecyclerView.setEnabled(true);
                }
            }
        });
    }

    /**
     * 删除用户购物车项
     * @param deleteList 删除列表
     */
    private void deleteCartForNetwork(List<Cart> deleteList)
    {
        // One request per item, each with its own "删除中..." progress dialog. An item the server
        // refuses to delete goes back to the end of the list. The bars are refreshed after each
        // response. An empty list sends nothing.
        for (final Cart item : deleteList)
        {
            CloudApi.deleteCart(AppContext.getInstance().getLoginUserId(), item.getId(), item.getTid(), new OKCallback<ResultData<String>>(getActivity(), "删除中...")
            {
                @Override
                public void onResponse(ResultData<String> response)
                {
                    // Any code other than 1 counts as a failure. The item is appended back to the
                    // adapter and the totals are recalculated.
                    if (response.getCode() != 1)
                    {
                        showToast("删除失败");
                        mAdapter.add(item);
                        setCartTabText(mAdapter.getTotalNumber(), mAdapter.getTotalPrice());
                    }
                    setCartShowFromStatus();
                }
            });
        }
        // The delete list is cleared as soon as the requests are queued, not when their responses
        // arrive, so a later toggle does not resend these items.
        mAdapter.clearDeleteList();
    }
}
