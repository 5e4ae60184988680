/*
 * Binds the ask_page layout: a RecyclerView, a CommonTabLayout and an included empty view. bind
 * looks up the three ids in order. It wraps the included view in IncludeEmptyViewBinding, so
 * callers reach that view's children through a nested binding rather than through a raw View.
 */
package com.selretro.fagonglvshi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.CommonTabLayout;
import com.selretro.fagonglvshi.R;

public final class AskPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView dataView;

  @NonNull
  public final IncludeEmptyViewBinding emptyView;

  @NonNull
  public final CommonTabLayout mTabLayout;

  /**
   * emptyView arrives as a nested binding, not as a View; its root view is reached through that
   * binding.
   */
  private AskPageBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView dataView,
      @NonNull IncludeEmptyViewBinding emptyView, @NonNull CommonTabLayout mTabLayout) {
    this.rootView = rootView;
    this.dataView = dataView;
    this.emptyView = emptyView;
    this.mTabLayout = mTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AskPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AskPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done separately so that bind always gets this layout's own root.
    View root = inflater.inflate(R.layout.ask_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AskPageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.data_view;
      RecyclerView dataView = ViewBindings.findChildViewById(rootView, id);
      if (dataView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      // The included view is fetched as a plain View because only IncludeEmptyViewBinding.bind
      // below needs its concrete type.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Binding the include happens before mTabLayout is checked, so it runs even when the tab
      // layout turns out to be missing.
      IncludeEmptyViewBinding binding_emptyView = IncludeEmptyViewBinding.bind(emptyView);

      id = R.id.mTabLayout;
      CommonTabLayout mTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mTabLayout == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; the nested binding is stored in place of the raw
      // included view.
      return new AskPageBinding((LinearLayout) rootView, dataView, binding_emptyView, mTabLayout);
    }
    // For example, a missing data_view yields "Missing required view with ID:
    // com.selretro.fagonglvshi:id/data_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
