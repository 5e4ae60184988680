/*
 * Binds the home_lawyer_adapter_item layout, whose LinearLayout root holds a nested RecyclerView,
 * an ImageFilterView and three TextViews. Both inflate overloads end in bind, which checks the
 * five children in field order and throws on the first one missing. A bound holder keeps direct
 * references, so callers can reach these views without looking them up again.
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

import com.selretro.fagonglvshi.R;

public final class HomeLawyerAdapterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A RecyclerView nested inside this layout. Binding only fetches the reference; no adapter or
   * layout manager is set here.
   */
  @NonNull
  public final RecyclerView dataView;

  @NonNull
  public final ImageFilterView ivImage;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView workUnit;

  private HomeLawyerAdapterItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView dataView, @NonNull ImageFilterView ivImage,
      @NonNull TextView tvAddress, @NonNull TextView tvName, @NonNull TextView workUnit) {
    this.rootView = rootView;
    this.dataView = dataView;
    this.ivImage = ivImage;
    this.tvAddress = tvAddress;
    this.tvName = tvName;
    this.workUnit = workUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLawyerAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeLawyerAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attaching false, the root gets LayoutParams that suit parent but stays
    // detached. Pass true only with a non-null parent.
    View root = inflater.inflate(R.layout.home_lawyer_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLawyerAdapterItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.dataView;
      RecyclerView dataView = ViewBindings.findChildViewById(rootView, id);
      if (dataView == null) {
        break missingId;
      }

      // iv_image is also looked up in ImageAdapterBinding and IncludeEmptyViewBinding. Each lookup
      // is scoped to its own root, so the shared id does not clash.
      id = R.id.iv_image;
      ImageFilterView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.workUnit;
      TextView workUnit = ViewBindings.findChildViewById(rootView, id);
      if (workUnit == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast only after all five lookups have passed.
      return new HomeLawyerAdapterItemBinding((LinearLayout) rootView, dataView, ivImage, tvAddress,
          tvName, workUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
