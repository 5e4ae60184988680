/*
 * Binds the fragment_lawyer layout, whose five required children are an AppBarLayout, a Banner and
 * three RecyclerViews under a LinearLayout root. inflate produces the tree, and bind resolves each
 * child by id in a fixed order, throwing on the first gap. The private constructor fills the
 * public final fields that callers use.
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

import com.google.android.material.appbar.AppBarLayout;
import com.selretro.fagonglvshi.R;
import com.youth.banner.Banner;

public final class FragmentLawyerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout ablMine;

  @NonNull
  public final RecyclerView dataView;

  @NonNull
  public final Banner mBanner;

  @NonNull
  public final RecyclerView mainLabelView;

  @NonNull
  public final RecyclerView subLabelView;

  private FragmentLawyerBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout ablMine,
      @NonNull RecyclerView dataView, @NonNull Banner mBanner,
      @NonNull RecyclerView mainLabelView, @NonNull RecyclerView subLabelView) {
    this.rootView = rootView;
    this.ablMine = ablMine;
    this.dataView = dataView;
    this.mBanner = mBanner;
    this.mainLabelView = mainLabelView;
    this.subLabelView = subLabelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLawyerBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates detached, as if called with a null parent and attachToParent
    // false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLawyerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params for the root here; it is joined below only
    // if attachToParent is set.
    View root = inflater.inflate(R.layout.fragment_lawyer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLawyerBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which id the error reports: abl_mine is tried first and
    // subLabelView last.
    missingId: {
      id = R.id.abl_mine;
      AppBarLayout ablMine = ViewBindings.findChildViewById(rootView, id);
      if (ablMine == null) {
        break missingId;
      }

      id = R.id.data_view;
      RecyclerView dataView = ViewBindings.findChildViewById(rootView, id);
      if (dataView == null) {
        break missingId;
      }

      id = R.id.mBanner;
      Banner mBanner = ViewBindings.findChildViewById(rootView, id);
      if (mBanner == null) {
        break missingId;
      }

      id = R.id.mainLabelView;
      RecyclerView mainLabelView = ViewBindings.findChildViewById(rootView, id);
      if (mainLabelView == null) {
        break missingId;
      }

      id = R.id.subLabelView;
      RecyclerView subLabelView = ViewBindings.findChildViewById(rootView, id);
      if (subLabelView == null) {
        break missingId;
      }

      // Every field is non-null at this point because each lookup above broke out on null.
      return new FragmentLawyerBinding((LinearLayout) rootView, ablMine, dataView, mBanner,
          mainLabelView, subLabelView);
    }
    // The id left over from the failed lookup is turned into its full resource name, for example
    // com.selretro.fagonglvshi:id/mBanner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
