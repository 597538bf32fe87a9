/*
 * Applies a bundle of optional RecyclerView settings to a view in one call. RecyclerOptions
 * carries them as public fields; loadOptions sets the adapter, layout manager and decoration only
 * when they are non-null and handles the item animator through a separate flag.
 */
package com.evnenex.banggou.bean;

import android.support.v7.widget.RecyclerView;

public class RecyclerFactory {

    public static void loadOptions(RecyclerView recyclerView, RecyclerOptions options) {
        // Either argument being null makes the whole call do nothing.
        if (recyclerView == null || options == null) {
            return;
        }

        RecyclerView.Adapter adapter = options.adapter;
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }

        RecyclerView.LayoutManager layoutManager = options.layoutManager;
        if (layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);
        }

        RecyclerView.ItemAnimator itemAnimator = options.itemAnimator;
        // With hasItemAnimator true, a null animator leaves the view's current one in place; with
        // it false, the animator is cleared to null and item change animations stop.
        if (options.hasItemAnimator) {
            if (itemAnimator != null)
                recyclerView.setItemAnimator(itemAnimator);
        } else {
            recyclerView.setItemAnimator(null);
        }

        RecyclerView.ItemDecoration itemDecoration = options.itemDecoration;
        if (itemDecoration != null) {
            // Adds instead of replacing, so loading the same options twice stacks the decoration
            // and it is drawn twice.
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    public static class RecyclerOptions {
        public RecyclerView.Adapter adapter;
        public RecyclerView.LayoutManager layoutManager;
        public RecyclerView.ItemAnimator itemAnimator;
        public RecyclerView.ItemDecoration itemDecoration;
        /**
         * Defaults to true, so the view keeps an animator unless a caller turns this off.
         */
        public boolean hasItemAnimator = true;
    }
}
