/*
 * Binds the fragment_mine layout: nine required children under a LinearLayout root, among them two
 * ShapeRelativeLayouts, a ShapeTextView, an ImageFilterView and a RecyclerView. A caller gets the
 * binding either through inflate, which creates the tree and passes it to bind, or by calling bind
 * directly on an existing view. bind checks every child by id and either returns a fully populated
 * object or throws, naming the first absent id.
 */
package com.selretro.fagonglvshi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeRelativeLayout;
import com.allen.library.shape.ShapeTextView;
import com.selretro.fagonglvshi.R;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeRelativeLayout agreementOrder;

  @NonNull
  public final ShapeTextView btnEditor;

  @NonNull
  public final LinearLayout btnInfoView;

  /**
   * Declared as a plain TextView; the lookup in bind is generic, so a view of another class under
   * btn_login would fail with ClassCastException at the assignment.
   */
  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final ShapeRelativeLayout btnOrder;

  @NonNull
  public final RecyclerView dataView;

  @NonNull
  public final ImageFilterView ivImage;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvName;

  private FragmentMineBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeRelativeLayout agreementOrder, @NonNull ShapeTextView btnEditor,
      @NonNull LinearLayout btnInfoView, @NonNull TextView btnLogin,
      @NonNull ShapeRelativeLayout btnOrder, @NonNull RecyclerView dataView,
      @NonNull ImageFilterView ivImage, @NonNull TextView tvInfo, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.agreementOrder = agreementOrder;
    this.btnEditor = btnEditor;
    this.btnInfoView = btnInfoView;
    this.btnLogin = btnLogin;
    this.btnOrder = btnOrder;
    this.dataView = dataView;
    this.ivImage = ivImage;
    this.tvInfo = tvInfo;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving the caller to place getRoot in a
    // view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below avoids the inflater returning the parent
    // instead of the inflated root.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each of the nine lookups, so after any break it points at the
    // lookup that returned null.
    missingId: {
      id = R.id.agreement_order;
      ShapeRelativeLayout agreementOrder = ViewBindings.findChildViewById(rootView, id);
      if (agreementOrder == null) {
        break missingId;
      }

      id = R.id.btn_editor;
      ShapeTextView btnEditor = ViewBindings.findChildViewById(rootView, id);
      if (btnEditor == null) {
        break missingId;
      }

      id = R.id.btn_info_view;
      LinearLayout btnInfoView = ViewBindings.findChildViewById(rootView, id);
      if (btnInfoView == null) {
        break missingId;
      }

      id = R.id.btn_login;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_order;
      ShapeRelativeLayout btnOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnOrder == null) {
        break missingId;
      }

      id = R.id.data_view;
      // data_view comes sixth; if btn_order is missing too, the earlier btn_order is what gets
      // reported.
      RecyclerView dataView = ViewBindings.findChildViewById(rootView, id);
      if (dataView == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageFilterView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order; the
      // cast needs a LinearLayout root.
      return new FragmentMineBinding((LinearLayout) rootView, agreementOrder, btnEditor,
          btnInfoView, btnLogin, btnOrder, dataView, ivImage, tvInfo, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name, e.g. Missing required view with
    // ID: com.selretro.fagonglvshi:id/tv_name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
