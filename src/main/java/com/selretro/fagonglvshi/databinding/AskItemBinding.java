/*
 * Binds the ask_item layout, whose root is itself a ShapeTextView. No children are looked up; bind
 * only casts the root and stores it twice.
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

public final class AskItemBinding implements ViewBinding {
  @NonNull
  private final ShapeTextView rootView;

  @NonNull
  public final ShapeTextView tvName;

  /**
   * rootView and tvName receive the same object from bind.
   */
  private AskItemBinding(@NonNull ShapeTextView rootView, @NonNull ShapeTextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ShapeTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.ask_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AskItemBinding bind(@NonNull View rootView) {
    // This layout has no id lookups to fail on, so a null root is rejected here with a message
    // naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the text view itself, so getRoot and tvName return the same instance; a root of
    // any other class makes this cast throw.
    ShapeTextView tvName = (ShapeTextView) rootView;

    return new AskItemBinding((ShapeTextView) rootView, tvName);
  }
}
