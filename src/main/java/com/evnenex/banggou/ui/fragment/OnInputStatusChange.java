/*
 * Callback that BaseFragment.setListener fires each time the soft keyboard shows or hides.
 */
package com.evnenex.banggou.ui.fragment;

/**
 * 软键盘显示/隐藏回调
 */
public interface OnInputStatusChange {

    void InputStatusChange(boolean show);
}
