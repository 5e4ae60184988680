/*
 * Binds the image_adapter layout, whose root is the custom MaxLayout, to a holder with a close
 * button and an ImageFilterView. bind checks btnClose and then iv_image, throwing on the first one
 * absent. The root cast ties this holder to MaxLayout, so changing the layout's root type needs a
 * matching change here.
 */
package com.selretro.fagonglvshi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selretro.fagonglvshi.R;
import com.selretro.fagonglvshi.view.MaxLayout;

public final class ImageAdapterBinding implements ViewBinding {
  @NonNull
  private final MaxLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageFilterView ivImage;

  private ImageAdapterBinding(@NonNull MaxLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageFilterView ivImage) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public MaxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.image_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageAdapterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageFilterView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a wrong root type shows up as a
      // ClassCastException rather than the missing-view message.
      return new ImageAdapterBinding((MaxLayout) rootView, btnClose, ivImage);
    }
    // For example, if btnClose is present but iv_image is not, id still holds R.id.iv_image when
    // the block is left, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
