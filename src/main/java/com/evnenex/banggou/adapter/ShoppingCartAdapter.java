/*
 * Shows cart items with plus and minus buttons, a typed quantity field, and checkboxes used for
 * multi-delete. Selection is kept as row positions in mSelectedList; deleteSelectItem removes
 * those items and collects them in mDeleteList, which the caller reads and then clears. Quantity
 * changes go to onCartItemNumberChangeListener: the buttons report add or sub, and typed text
 * passes through checknum, which clamps it and calls modifyNumber only when the value differs from
 * numBefore. Typed quantities are handled only after setWatchText(true), and the fragment's static
 * input-status callback is bound to a single row at a time.
 */
package com.evnenex.banggou.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.evnenex.banggou.R;
import com.evnenex.banggou.bean.Cart;
import com.evnenex.banggou.bean.RecyclerHolder;
import com.evnenex.banggou.network.ImageLoader;
import com.evnenex.banggou.ui.fragment.ShoppingCartFragment;
import com.evnenex.banggou.util.AKSystem;
import com.evnenex.banggou.util.AKView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShoppingCartAdapter extends BaseRecyclerAdapter<Cart> {

    /**
     * Controls whether the selection checkboxes are shown; setEditable rebinds every row so the
     * change appears at once.
     */
    private boolean mEditable;

    /**
     * Holds positions, not items, so it stays correct only while the list order is unchanged;
     * deleteSelectItem and cancelAllSelected empty it.
     */
    private ArrayList<Integer> mSelectedList = new ArrayList<>();
    /**
     * Items removed by deleteSelectItem pile up here until clearDeleteList, and getDeleteList
     * hands out this same list.
     */
    private ArrayList<Cart> mDeleteList = new ArrayList<>();

    private onCartItemSelectListener mCartItemSelectListener;

    private onCartItemNumberChangeListener mItemNumberChangeListener;

    /**
     * The quantity field that has focus, kept so its keyboard can be hidden when its row leaves
     * the window, and so rows created meanwhile leave the input callback with it.
     */
    private View mFocusView;
    /**
     * While false, checknum does nothing and starting an input does not capture numBefore.
     */
    private boolean mWatchText;

    public ShoppingCartAdapter(Context context, List<Cart> data) {
        super(context, data);
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final RecyclerHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.getView(R.id.iv_item_shopping_cart_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cart item = getItem(holder.getLayoutPosition());
                int result;
                // Ten-type items step by 10. A step past getLast is dropped with no change, for
                // example 20 with 25 left would give 30 and is ignored.
                if (item.isTenType()) {
                    result = item.getNum() + 10;
                } else {
                    result = item.getNum() + 1;
                }
                if (result <= item.getLast()) {
                    item.setNum(result);
                    set(holder.getLayoutPosition(), item);
                    if (mItemNumberChangeListener != null) {
                        mItemNumberChangeListener.addNumberFromItemPosition(holder.getLayoutPosition());
                    }
                }
            }
        });
        holder.getView(R.id.iv_item_shopping_cart_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cart item = getItem(holder.getLayoutPosition());
                int result;
                if (item.isTenType()) {
                    result = item.getNum() - 10;
                } else {
                    result = item.getNum() - 1;
                }
                // The quantity must stay at least 1, so a ten-type item at 10 cannot go down to 0
                // and stays at 10.
                if (result > 0) {
                    item.setNum(result);
                    set(holder.getLayoutPosition(), item);
                    if (mItemNumberChangeListener != null) {
                        mItemNumberChangeListener.subNumberFromItemPosition(holder.getLayoutPosition());
                    }
                }
            }
        });
        final CheckBox selectBox = holder.getView(R.id.cb_item_shopping_cart);
        selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Kept boxed on purpose: remove(Integer) removes that value from the list, while
                // remove(int) would remove the element at that index.
                final Integer index = holder.getLayoutPosition();
                if (isChecked) {
                    if (!mSelectedList.contains(index)) {
                        mSelectedList.add(index);
                    }
                } else {
                    if (mSelectedList.contains(index)) {
                        mSelectedList.remove(index);
                    }
                }
                if (mCartItemSelectListener != null) {
                    mCartItemSelectListener.selectStatusChange(holder.getLayoutPosition(), isChecked);
                    // All-checked is reported once the selected count reaches the item count; the
                    // contains checks above keep duplicates out, so the count cannot overshoot.
                    if (mSelectedList.size() < getItemCount()) {
                        mCartItemSelectListener.isNonAllCheck();
                    } else {
                        mCartItemSelectListener.isAllCheck();
                    }
                }
            }
        });

        //限制输入数字的范围
        final EditText numberText = holder.getView(R.id.et_place_order_num);
        numberText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus makes this row the focus view and moves the fragment callback to it.
                // Losing focus checks the typed value, but only while the row's item is still in
                // the list.
                if (hasFocus) {//获焦
                    numberText.setSelectAllOnFocus(true);
                    mFocusView = numberText;
                    listenInputStatus(holder, numberText);
                } else if (isInList(holder)) {//失取焦点
                    checknum(holder, numberText);
                }
            }
        });
        numberText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Done, or an Enter key-down all count as finishing the entry. Returning
                // false leaves the event unconsumed, so the editor's default action still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    // The typed quantity is checked and, when it changed, reported.
                    checknum(holder, numberText);
                }
                return false;
            }
        });
        // A new row takes the input callback only while no quantity field has the focus.
        if (mFocusView == null) {
            listenInputStatus(holder, numberText);
        }
        return holder;
    }

    /**
     * Quantity before the current edit, shared by every row. It is captured when input starts and
     * refreshed after each checknum, so a check of unchanged text reports nothing.
     */
    int numBefore = 1;

    /**
     * The callback is stored through a static setter on ShoppingCartFragment, so only the row that
     * registered last receives input-status changes. True captures the row's quantity as
     * numBefore, and false runs checknum on that row.
     */
    private void listenInputStatus(final RecyclerHolder holder, final EditText numberText) {
        ShoppingCartFragment.setCartInputStatusChange(new ShoppingCartFragment.CartInputStatusChanged() {
            @Override
            public void InputStatusChangedListener(boolean status) {
                if (status) { //点击到输入框
                    if (mWatchText) {
                        Cart cart = getItem(holder.getLayoutPosition());
                        numBefore = cart.getNum();
                    }
                } else { //点击到输入框以外的地方
                    checknum(holder, numberText);
                }
            }
        });
    }

    /**
     * Parses the typed quantity, caps it at getLast, and rounds ten-type values up to the next
     * multiple of 10 that getLast allows. It stores the result and notifies the listener only
     * when it differs from numBefore.
     */
    private void checknum(RecyclerHolder holder, EditText numberText) {
        // The guard also keeps getItem from being called with a position that has left the list.
        if (mWatchText && isInList(holder)) {
            Cart cart = getItem(holder.getLayoutPosition());
            int max = cart.getLast();
            int num;
            try {
                num = Integer.parseInt(numberText.getText().toString());
            } catch (NumberFormatException e) {
                // Empty or non-numeric text becomes MIN_VALUE, which then takes the below-1
                // branch. For example, "" ends up as 1.
                num = Integer.MIN_VALUE;
                numberText.setText(String.valueOf(num));
            }
            // The upper bound is checked first, so a value above getLast is capped and never
            // reaches the lower-bound check.
            if (num > max) {
                num = max;
                numberText.setText(String.valueOf(num));
            } else if (num < 1) {
                num = 1;
                numberText.setText(String.valueOf(num));
            }
            // Example: 23 becomes (2 + 1) * 10 = 30. Values that are already multiples of 10 are
            // unchanged.
            // When that passes what is left, the multiple of 10 below is taken: 23 with 25 left
            // gives 20.
            if (cart.isTenType() && num % 10 > 0) {
                num = (num / 10 + 1) * 10;
                if (num > max) {
                    num -= 10;
                }
                numberText.setText(String.valueOf(num));
            }
            cart.setNum(num);
            // The flag is stored on the item as well, and the listener fires only when the value
            // differs from the one captured before editing.
            cart.setNumberChange(num != numBefore ? true : false);
            if (mItemNumberChangeListener != null && cart.isNumberChange()) {
                mItemNumberChangeListener.modifyNumber(holder.getLayoutPosition(), cart.getNum());
            }
            numBefore = cart.getNum();
        }
    }

    /**
     * False once the row's item has left the list (deleted, or the cart emptied after checkout).
     */
    private boolean isInList(RecyclerHolder holder) {
        // A holder whose item was removed reports RecyclerView's NO_POSITION (-1). The upper bound
        // catches positions past the end after the list has shrunk.
        return holder.getLayoutPosition() >= 0 && holder.getLayoutPosition() < getItemCount();
    }

    public void setWatchText(boolean watchText) {
        this.mWatchText = watchText;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerHolder holder) {
        super.onViewDetachedFromWindow(holder);
        View numberText = holder.getView(R.id.et_place_order_num);
        // Hiding the keyboard and clearing mFocusView when the focused field leaves the window
        // lets the next created row take the input callback again.
        if (mFocusView != null && mFocusView == numberText) {
            AKSystem.hideKeyboard(getContext(), numberText);
            mFocusView = null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, Cart data) {

        if (data.isTenType()) {
            AKView.setViewVisible(holder.getImageView(R.id.iv_tenyuan), true);
        } else {
            AKView.setViewVisible(holder.getImageView(R.id.iv_tenyuan), false);
        }
        final CheckBox selectBox = holder.getView(R.id.cb_item_shopping_cart);
        // setChecked calls the listener set up in onCreateViewHolder when the state changes, so
        // binding can also report selection changes.
        if (mSelectedList.contains(holder.getLayoutPosition())) {
            selectBox.setChecked(true);
        } else {
            selectBox.setChecked(false);
        }
        holder.getTextView(R.id.tv_item_shopping_cart_product).setText(data.getName());
        TextView editText = holder.getView(R.id.et_place_order_num);
        // The empty-string concatenation makes these text calls receive a String. setText(int)
        // would read the number as a resource id.
        editText.setText("" + data.getNum());
        holder.getTextView(R.id.tv_item_shopping_cart_people_num).setText("" + data.getValue());
        holder.getTextView(R.id.tv_item_shopping_cart_remain_num).setText("" + data.getLast());
        // Checkboxes are shown only in edit mode.
        AKView.setViewVisible(holder.getView(R.id.cb_item_shopping_cart), mEditable);
        ImageLoader.getInstance(getContext()).load(holder.getImageView(R.id.iv_item_shopping_cart_product), data.getImg(), R.mipmap.ic_placeholder, R.mipmap.ic_placeholder);
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
        notifyDataSetChanged();
    }

    public boolean isEditable() {
        return mEditable;
    }

    /**
     * Positions out of range are ignored, and a position that is already selected is not added
     * twice.
     */
    public void select(int position) {
        final int len = getItemCount();
        if (!(position >= 0 && position < len)) {
            return;
        }
        if (!mSelectedList.contains(position)) {
            mSelectedList.add(position);
        }
        notifyDataSetChanged();
    }

    public void selectAll() {

        final int len = getItemCount();
        for (int i = 0; i < len; i++) {
            if (!mSelectedList.contains(i)) {
                mSelectedList.add(i);
            }
        }
        notifyDataSetChanged();
    }

    public int getSelectItemCount() {
        // Both branches give the list size.
        return mSelectedList.isEmpty() ? 0 : mSelectedList.size();
    }

    public void deleteSelectItem() {
        if (mSelectedList.isEmpty()) {
            return;
        }
        // Sorting ascending means each removal shifts later items down by one, so the number
        // already removed is subtracted. Example: selected [4, 1] sorts to [1, 4]; 1 is removed,
        // then 4 - 1 = 3 removes what was at 4.
        Collections.sort(mSelectedList);
        int times = 0;
        for (int position : mSelectedList) {
            position -= times;
            if (position >= 0) {
                mDeleteList.add(remove(position));
                times++;//使第一次移除后的position -1
            }
        }
        mSelectedList.clear();
        notifyDataSetChanged();
    }

    public void clearDeleteList() {
        mDeleteList.clear();
    }

    public List<Cart> getDeleteList() {
        return mDeleteList;
    }

    public void cancelAllSelected() {
        mSelectedList.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds up the quantity of every item in the list, not only the selected ones.
     */
    public int getTotalNumber() {
        int sum = 0;
        int listCount = getItemCount();
        for (int i = 0; i < listCount; i++) {
            sum += getItem(i).getNum();
        }
        return sum;
    }

    public int getTotalPrice() {
        int sum = 0;
        int listCount = getItemCount();
        // Each unit counts as 1, so the total price equals getTotalNumber.
        int itemPrice = 1;
        for (int i = 0; i < listCount; i++) {
            sum += getItem(i).getNum() * itemPrice;
        }
        return sum;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_shopping_cart;
    }

    /**
     * After every checkbox change, selectStatusChange is called, followed by isAllCheck or
     * isNonAllCheck depending on whether every row is now selected.
     */
    public interface onCartItemSelectListener {
        void selectStatusChange(int position, boolean isSelected);

        void isAllCheck();

        void isNonAllCheck();
    }

    public void setCartItemSelectListener(onCartItemSelectListener cartItemSelectListener) {
        this.mCartItemSelectListener = cartItemSelectListener;
    }

    public void setItemNumberChangeListener(onCartItemNumberChangeListener itemNumberChangeListener) {
        this.mItemNumberChangeListener = itemNumberChangeListener;
    }

    /**
     * add and sub follow button taps that changed the quantity. modifyNumber follows typed input
     * that differs from numBefore.
     */
    public interface onCartItemNumberChangeListener {
        void addNumberFromItemPosition(int position);

        void subNumberFromItemPosition(int position);

        void modifyNumber(int position, int number);
    }
}
