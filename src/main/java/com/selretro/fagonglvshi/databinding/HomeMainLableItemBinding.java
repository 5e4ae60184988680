/*
 * Binds home_main_lable_item, whose root is itself the only view exposed. bind casts the root to
 * ShapeTextView and stores it twice, as root and as tvName, so both fields name the same object
 * and no child lookup happens.
 */
package com.selretro.fagonglvshi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeTextView;
import com.selretro.fagonglvshi.R;

public final class HomeMainLableItemBinding implements ViewBinding {
  @NonNull
  private final ShapeTextView rootView;

  @NonNull
  public final ShapeTextView tvName;

  private HomeMainLableItemBinding(@NonNull ShapeTextView rootView, @NonNull ShapeTextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ShapeTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMainLableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMainLableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_main_lable_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMainLableItemBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a holder with null fields would be
    // built. The explicit throw names rootView instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another class fails with ClassCastException here rather than with a missing-view
    // message.
    ShapeTextView tvName = (ShapeTextView) rootView;

    return new HomeMainLableItemBinding((ShapeTextView) rootView, tvName);
  }
}
