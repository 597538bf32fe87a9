/*
 * Binds the fragment's expandable list field from its layout when ButterKnife binds it, and clears
 * that field on unbind so the fragment no longer refers to the view.
 */
package com.evnenex.banggou.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evnenex.banggou.R;

public class CommonProblemFragment$$ViewBinder<T extends com.evnenex.banggou.ui.fragment.CommonProblemFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.elv_common_problem, "field 'mExpandableListView'");
    target.mExpandableListView = finder.castView(view, R.id.elv_common_problem, "field 'mExpandableListView'");
  }

  @Override public void unbind(T target) {
    target.mExpandableListView = null;
  }
}
