/*
 * Binds the fragment_agreement layout. inflate builds the tree from resources, and bind checks six
 * required children in a fixed order; the result exposes them as public final fields over a
 * LinearLayout root. The empty_view child is an included layout, so it is wrapped in its own
 * IncludeEmptyViewBinding and exposed as that binding instead of as a raw view.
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

public final class FragmentAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final RecyclerView dataView;

  /**
   * Holds a nested binding for the included empty_view layout rather than the view itself.
   */
  @NonNull
  public final IncludeEmptyViewBinding emptyView;

  @NonNull
  public final ShapeLinearLayout searchView;

  @NonNull
  public final RecyclerView subLabelView;

  @NonNull
  public final EditText tvSearch;

  private FragmentAgreementBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClear,
      @NonNull RecyclerView dataView, @NonNull IncludeEmptyViewBinding emptyView,
      @NonNull ShapeLinearLayout searchView, @NonNull RecyclerView subLabelView,
      @NonNull EditText tvSearch) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.dataView = dataView;
    this.emptyView = emptyView;
    this.searchView = searchView;
    this.subLabelView = subLabelView;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to build layout params from, so
    // they are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgreementBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out of this labeled block to the shared error path, skipping
    // construction; id is reassigned before each lookup so the error names the view that failed.
    missingId: {
      id = R.id.btn_clear;
      ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.data_view;
      RecyclerView dataView = ViewBindings.findChildViewById(rootView, id);
      if (dataView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      // The include's root is first found as a plain View by the include's id; only this id is
      // checked here before the nested bind takes over.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      IncludeEmptyViewBinding binding_emptyView = IncludeEmptyViewBinding.bind(emptyView);

      id = R.id.searchView;
      ShapeLinearLayout searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.subLabelView;
      RecyclerView subLabelView = ViewBindings.findChildViewById(rootView, id);
      if (subLabelView == null) {
        break missingId;
      }

      id = R.id.tv_search;
      EditText tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, which throws ClassCastException for any other root type.
      return new FragmentAgreementBinding((LinearLayout) rootView, btnClear, dataView,
          binding_emptyView, searchView, subLabelView, tvSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
