/*
 * Binds the activity_lawyer_detail layout, a LinearLayout root, to typed final fields: two
 * RecyclerViews, a NestedScrollView, an ImageFilterView, a CommonTabLayout tab bar, a
 * ShapeTextView and several TextViews. inflate builds the layout unattached and passes the root to
 * bind. bind looks up the 13 ids one after another and returns a binding only if all are present.
 * A missing id ends the search with a NullPointerException that carries that id's resource name.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeTextView;
import com.flyco.tablayout.CommonTabLayout;
import com.selretro.fagonglvshi.R;

public final class ActivityLawyerDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeTextView btnAsk;

  /**
   * One of two RecyclerView fields; dataView and evalView share a type, so the constructor order
   * decides which field gets which list.
   */
  @NonNull
  public final RecyclerView dataView;

  @NonNull
  public final RecyclerView evalView;

  @NonNull
  public final TextView evaluateCount;

  @NonNull
  public final NestedScrollView infoView;

  @NonNull
  public final ImageFilterView ivImage;

  @NonNull
  public final CommonTabLayout mTabLayout;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNo;

  @NonNull
  public final TextView workUnit;

  /**
   * Private, so bind is the only source of instances. Eight of the parameters are TextView, so a
   * change in order here without the same change in bind would assign texts to the wrong fields
   * without a compile error.
   */
  private ActivityLawyerDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeTextView btnAsk, @NonNull RecyclerView dataView, @NonNull RecyclerView evalView,
      @NonNull TextView evaluateCount, @NonNull NestedScrollView infoView,
      @NonNull ImageFilterView ivImage, @NonNull CommonTabLayout mTabLayout,
      @NonNull TextView tvAddress, @NonNull TextView tvContent, @NonNull TextView tvCount,
      @NonNull TextView tvName, @NonNull TextView tvNo, @NonNull TextView workUnit) {
    this.rootView = rootView;
    this.btnAsk = btnAsk;
    this.dataView = dataView;
    this.evalView = evalView;
    this.evaluateCount = evaluateCount;
    this.infoView = infoView;
    this.ivImage = ivImage;
    this.mTabLayout = mTabLayout;
    this.tvAddress = tvAddress;
    this.tvContent = tvContent;
    this.tvCount = tvCount;
    this.tvName = tvName;
    this.tvNo = tvNo;
    this.workUnit = workUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and without attaching; the root then gets no layout
   * params from a parent.
   */
  @NonNull
  public static ActivityLawyerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLawyerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so LayoutInflater returns the layout root and not the parent; the
    // optional parent only supplies layout params at this step.
    View root = inflater.inflate(R.layout.activity_lawyer_detail, parent, false);
    // When attachToParent is true, the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout; the LinearLayout cast runs only after every lookup
   * has succeeded.
   */
  @NonNull
  public static ActivityLawyerDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this block, so no binding is built with a null
    // field; the lookup order fixes which id is reported when several are missing.
    missingId: {
      id = R.id.btn_ask;
      ShapeTextView btnAsk = ViewBindings.findChildViewById(rootView, id);
      if (btnAsk == null) {
        break missingId;
      }

      id = R.id.dataView;
      RecyclerView dataView = ViewBindings.findChildViewById(rootView, id);
      if (dataView == null) {
        break missingId;
      }

      id = R.id.evalView;
      RecyclerView evalView = ViewBindings.findChildViewById(rootView, id);
      if (evalView == null) {
        break missingId;
      }

      id = R.id.evaluate_count;
      TextView evaluateCount = ViewBindings.findChildViewById(rootView, id);
      if (evaluateCount == null) {
        break missingId;
      }

      id = R.id.infoView;
      // The generic result is assigned to NestedScrollView without a check, so a view of another
      // type under this id throws ClassCastException here rather than the missing-view error.
      NestedScrollView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageFilterView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.mTabLayout;
      CommonTabLayout mTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mTabLayout == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_no;
      TextView tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.work_unit;
      TextView workUnit = ViewBindings.findChildViewById(rootView, id);
      if (workUnit == null) {
        break missingId;
      }

      // Only reached when all 13 lookups succeeded, so every field of the binding is non-null.
      return new ActivityLawyerDetailBinding((LinearLayout) rootView, btnAsk, dataView, evalView,
          evaluateCount, infoView, ivImage, mTabLayout, tvAddress, tvContent, tvCount, tvName, tvNo,
          workUnit);
    }
    // id still holds the lookup that failed; getResourceName turns it into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
