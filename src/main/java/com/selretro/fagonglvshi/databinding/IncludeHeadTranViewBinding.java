/*
 * Binds include_head_tran_view, a LinearLayout bar holding a fake status bar view, two ImageViews
 * and two TextViews. bind resolves the children one by one and throws on the first missing id. It
 * takes headView from the root itself, so headView and getRoot return the same object. The order
 * of the checks decides which id a failure names.
 */
package com.selretro.fagonglvshi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selretro.fagonglvshi.R;

public final class IncludeHeadTranViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View fakeStatusBar;

  /**
   * The same object as rootView. It has no lookup of its own because
   * ViewBindings.findChildViewById never matches the root.
   */
  @NonNull
  public final LinearLayout headView;

  @NonNull
  public final ImageView ivReturn;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * headView and rootView arrive as the same object, so this holder stores one view under two
   * fields.
   */
  private IncludeHeadTranViewBinding(@NonNull LinearLayout rootView, @NonNull View fakeStatusBar,
      @NonNull LinearLayout headView, @NonNull ImageView ivReturn, @NonNull ImageView ivRight,
      @NonNull TextView tvRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.fakeStatusBar = fakeStatusBar;
    this.headView = headView;
    this.ivReturn = ivReturn;
    this.ivRight = ivRight;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHeadTranViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeHeadTranViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_head_tran_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeHeadTranViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.fake_status_bar;
      View fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      // Cast rather than looked up, since findChildViewById searches only beneath the root. A root
      // that is not a LinearLayout fails here with ClassCastException, after fake_status_bar
      // passed but before ivReturn is checked.
      LinearLayout headView = (LinearLayout) rootView;

      id = R.id.ivReturn;
      ImageView ivReturn = ViewBindings.findChildViewById(rootView, id);
      if (ivReturn == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so the same LinearLayout fills both the root
      // and headView.
      return new IncludeHeadTranViewBinding((LinearLayout) rootView, fakeStatusBar, headView,
          ivReturn, ivRight, tvRight, tvTitle);
    }
    // If ivRight were missing, the block is left with id equal to R.id.ivRight, tvRight and
    // tvTitle are never checked, and the message names ivRight's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
