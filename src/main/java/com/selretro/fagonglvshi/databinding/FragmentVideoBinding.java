/*
 * Binds the fragment_video layout. inflate hands the new root to bind, which resolves eight child
 * views in order and throws on the first one missing. The empty_view child is wrapped at once by
 * IncludeEmptyViewBinding.bind, so the emptyView field is a nested holder rather than a view. A
 * fault inside that included layout therefore surfaces from the nested bind.
 */
package com.selretro.fagonglvshi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeLinearLayout;
import com.selretro.fagonglvshi.R;

public final class FragmentVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final RecyclerView cateData;

  @NonNull
  public final RecyclerView dataView;

  /**
   * A nested holder: its getRoot is the view found under empty_view, and that view's children are
   * reached through the holder's own fields.
   */
  @NonNull
  public final IncludeEmptyViewBinding emptyView;

  @NonNull
  public final View fakeStatusBar;

  @NonNull
  public final LinearLayout headView;

  @NonNull
  public final ShapeLinearLayout searchView;

  @NonNull
  public final EditText tvSearch;

  private FragmentVideoBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClear,
      @NonNull RecyclerView cateData, @NonNull RecyclerView dataView,
      @NonNull IncludeEmptyViewBinding emptyView, @NonNull View fakeStatusBar,
      @NonNull LinearLayout headView, @NonNull ShapeLinearLayout searchView,
      @NonNull EditText tvSearch) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.cateData = cateData;
    this.dataView = dataView;
    this.emptyView = emptyView;
    this.fakeStatusBar = fakeStatusBar;
    this.headView = headView;
    this.searchView = searchView;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other holders, calling this with attachToParent true and a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.fragment_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups cover only descendants of rootView and never match the root itself, so none of these
   * ids can be the id of the root.
   */
  @NonNull
  public static FragmentVideoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.btn_clear;
      ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.cateData;
      RecyclerView cateData = ViewBindings.findChildViewById(rootView, id);
      if (cateData == null) {
        break missingId;
      }

      id = R.id.dataView;
      RecyclerView dataView = ViewBindings.findChildViewById(rootView, id);
      if (dataView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested bind runs before fake_status_bar and the later ids are checked. If the included
      // layout lacks iv_image or tv_message, that nested error is thrown even when later views of
      // this layout are also missing.
      IncludeEmptyViewBinding binding_emptyView = IncludeEmptyViewBinding.bind(emptyView);

      id = R.id.fake_status_bar;
      View fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.headView;
      LinearLayout headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.searchView;
      // The lookup is generic, so the cast to ShapeLinearLayout happens at this assignment. A view
      // of another class under searchView fails here with ClassCastException, not with the
      // missing-view message.
      ShapeLinearLayout searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tv_search;
      EditText tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root, and binding_emptyView goes in where a plain view
      // might be expected.
      return new FragmentVideoBinding((LinearLayout) rootView, btnClear, cateData, dataView,
          binding_emptyView, fakeStatusBar, headView, searchView, tvSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
