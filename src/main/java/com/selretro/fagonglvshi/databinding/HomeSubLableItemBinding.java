/*
 * Binds home_sub_lable_item, whose root TextView is the only view exposed. bind needs no child
 * lookup, so tvName and getRoot return the same object.
 */
package com.selretro.fagonglvshi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selretro.fagonglvshi.R;

public final class HomeSubLableItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvName;

  private HomeSubLableItemBinding(@NonNull TextView rootView, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSubLableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSubLableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_sub_lable_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSubLableItemBinding bind(@NonNull View rootView) {
    // A null root would pass both casts below unchanged and leave the holder with null fields;
    // this check makes it fail straight away.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any TextView subclass passes this cast, so a root such as a Button or an EditText would also
    // be accepted.
    TextView tvName = (TextView) rootView;

    return new HomeSubLableItemBinding((TextView) rootView, tvName);
  }
}
