/*
 * Declares an empty-view contract: a settable placeholder View plus the constant TYPE_EMPTY.
 */
package com.evnenex.banggou.interf;

import android.view.View;

/**
 * 空View
 */
public interface EmptyRecyclerAdapter {

    int TYPE_EMPTY = 3;

    void setEmptyView(View emptyView);

    View getEmptyView();

}
