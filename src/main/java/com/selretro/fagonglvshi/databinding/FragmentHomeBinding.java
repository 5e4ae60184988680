/*
 * Binds the fragment_home layout: fourteen required children under a LinearLayout root, including
 * an AppBarLayout, a Banner, a CustomTextSwitcher and three RecyclerViews. inflate creates the
 * tree and hands its root to bind. bind searches for each child by id in declaration order and
 * either builds the binding through the private constructor or throws on the first absent one. The
 * public final fields then give callers direct, typed access to every child.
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

import com.allen.library.shape.ShapeLinearLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.selretro.fagonglvshi.R;
import com.selretro.fagonglvshi.view.CustomTextSwitcher;
import com.youth.banner.Banner;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The root is kept private and reached only through getRoot, unlike the children, which are
   * public.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout ablMine;

  @NonNull
  public final LinearLayout btn1;

  @NonNull
  public final LinearLayout btn2;

  @NonNull
  public final LinearLayout btn3;

  @NonNull
  public final LinearLayout btn4;

  @NonNull
  public final ShapeLinearLayout btnAsk;

  @NonNull
  public final RecyclerView dataView;

  @NonNull
  public final ImageFilterView ivImage;

  @NonNull
  public final Banner mBanner;

  @NonNull
  public final CustomTextSwitcher mTextSwitcher;

  @NonNull
  public final RecyclerView mainLabelView;

  @NonNull
  public final TextView moneyPrice;

  @NonNull
  public final LinearLayout noticeView;

  @NonNull
  public final RecyclerView subLabelView;

  /**
   * Arguments arrive in the same order bind finds them, so adding a view means changing the field
   * list, this signature and the call in bind together.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout ablMine,
      @NonNull LinearLayout btn1, @NonNull LinearLayout btn2, @NonNull LinearLayout btn3,
      @NonNull LinearLayout btn4, @NonNull ShapeLinearLayout btnAsk,
      @NonNull RecyclerView dataView, @NonNull ImageFilterView ivImage, @NonNull Banner mBanner,
      @NonNull CustomTextSwitcher mTextSwitcher, @NonNull RecyclerView mainLabelView,
      @NonNull TextView moneyPrice, @NonNull LinearLayout noticeView,
      @NonNull RecyclerView subLabelView) {
    this.rootView = rootView;
    this.ablMine = ablMine;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btnAsk = btnAsk;
    this.dataView = dataView;
    this.ivImage = ivImage;
    this.mBanner = mBanner;
    this.mTextSwitcher = mTextSwitcher;
    this.mainLabelView = mainLabelView;
    this.moneyPrice = moneyPrice;
    this.noticeView = noticeView;
    this.subLabelView = subLabelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps root pointing at the
    // layout's own top view, which is what bind and the LinearLayout cast expect.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // parent is Nullable in the signature, but this call needs it non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each check below either falls through to the next lookup or breaks straight to the error
    // after the block; no later lookups run once one child is missing.
    missingId: {
      id = R.id.abl_mine;
      // ViewBindings.findChildViewById searches rootView's children for the id and yields null
      // when none matches, which the null check turns into a break.
      AppBarLayout ablMine = ViewBindings.findChildViewById(rootView, id);
      if (ablMine == null) {
        break missingId;
      }

      id = R.id.btn1;
      LinearLayout btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      LinearLayout btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      LinearLayout btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn4;
      LinearLayout btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn_ask;
      ShapeLinearLayout btnAsk = ViewBindings.findChildViewById(rootView, id);
      if (btnAsk == null) {
        break missingId;
      }

      id = R.id.data_view;
      RecyclerView dataView = ViewBindings.findChildViewById(rootView, id);
      if (dataView == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageFilterView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.mBanner;
      Banner mBanner = ViewBindings.findChildViewById(rootView, id);
      if (mBanner == null) {
        break missingId;
      }

      id = R.id.mTextSwitcher;
      CustomTextSwitcher mTextSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (mTextSwitcher == null) {
        break missingId;
      }

      id = R.id.mainLabelView;
      RecyclerView mainLabelView = ViewBindings.findChildViewById(rootView, id);
      if (mainLabelView == null) {
        break missingId;
      }

      id = R.id.moneyPrice;
      TextView moneyPrice = ViewBindings.findChildViewById(rootView, id);
      if (moneyPrice == null) {
        break missingId;
      }

      id = R.id.noticeView;
      LinearLayout noticeView = ViewBindings.findChildViewById(rootView, id);
      if (noticeView == null) {
        break missingId;
      }

      id = R.id.subLabelView;
      RecyclerView subLabelView = ViewBindings.findChildViewById(rootView, id);
      if (subLabelView == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast assumes the layout's root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new FragmentHomeBinding((LinearLayout) rootView, ablMine, btn1, btn2, btn3, btn4,
          btnAsk, dataView, ivImage, mBanner, mTextSwitcher, mainLabelView, moneyPrice, noticeView,
          subLabelView);
    }
    // Resolves the last id tried, which is the missing one, to its resource name, so a layout
    // lacking noticeView reports com.selretro.fagonglvshi:id/noticeView.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException instead of a null field, so a binding
    // that exists always has every field set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
