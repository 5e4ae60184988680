/*
 * Binds the apply_task_page layout: a submit button, two chooser text views and two editable
 * fields. The inflate overloads produce the tree and pass its root to bind. bind checks five ids
 * in order and builds the object only when all of them are found.
 */
package com.selretro.fagonglvshi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeTextView;
import com.selretro.fagonglvshi.R;

public final class ApplyTaskPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeTextView btnSubmit;

  @NonNull
  public final TextView chooseAddress;

  @NonNull
  public final TextView chooseType;

  @NonNull
  public final EditText tvContent;

  @NonNull
  public final EditText tvPhone;

  /**
   * Private; bind is the only caller, so no field can be null.
   */
  private ApplyTaskPageBinding(@NonNull LinearLayout rootView, @NonNull ShapeTextView btnSubmit,
      @NonNull TextView chooseAddress, @NonNull TextView chooseType, @NonNull EditText tvContent,
      @NonNull EditText tvPhone) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.chooseAddress = chooseAddress;
    this.chooseType = chooseType;
    this.tvContent = tvContent;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplyTaskPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyTaskPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the layout root, which bind then casts.
    View root = inflater.inflate(R.layout.apply_task_page, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyTaskPageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // Checks start with btn_submit, so it is reported first if several views are missing.
      id = R.id.btn_submit;
      ShapeTextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.chooseAddress;
      TextView chooseAddress = ViewBindings.findChildViewById(rootView, id);
      if (chooseAddress == null) {
        break missingId;
      }

      id = R.id.chooseType;
      TextView chooseType = ViewBindings.findChildViewById(rootView, id);
      if (chooseType == null) {
        break missingId;
      }

      id = R.id.tv_content;
      EditText tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      EditText tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new ApplyTaskPageBinding((LinearLayout) rootView, btnSubmit, chooseAddress, chooseType,
          tvContent, tvPhone);
    }
    // A missing chooseAddress, for example, produces "Missing required view with ID:
    // com.selretro.fagonglvshi:id/chooseAddress".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
