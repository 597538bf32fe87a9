/*
 * Binds the two RecyclerView fields of an AllProductsFragment to the views with the matching ids
 * in the given source, and sets both fields back to null on unbind.
 */
package com.evnenex.banggou.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.evnenex.banggou.R;

public class AllProductsFragment$$ViewBinder<T extends AllProductsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_all_products_category, "field 'mCategoryRecyclerView'");
    target.mCategoryRecyclerView = finder.castView(view, R.id.rv_all_products_category, "field 'mCategoryRecyclerView'");
    view = finder.findRequiredView(source, R.id.rv_all_products_product, "field 'mProductRecyclerView'");
    target.mProductRecyclerView = finder.castView(view, R.id.rv_all_products_product, "field 'mProductRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Setting the fields to null drops the fragment's references to the old views, so the lists
    // are not touched again until bind runs.
    target.mCategoryRecyclerView = null;
    target.mProductRecyclerView = null;
  }
}
