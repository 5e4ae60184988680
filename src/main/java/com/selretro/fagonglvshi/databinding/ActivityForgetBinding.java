/*
 * Binds the activity_forget layout, a LinearLayout root holding four EditText fields, a Button and
 * a ShapeTextView, to typed final fields. inflate builds the layout and passes its root to bind.
 * bind resolves the six ids in declaration order and either builds the binding or throws a
 * NullPointerException that names the first id it could not find.
 */
package com.selretro.fagonglvshi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeTextView;
import com.selretro.fagonglvshi.R;

public final class ActivityForgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeTextView btnSubmit;

  @NonNull
  public final Button codeBtn;

  @NonNull
  public final EditText tvAccount;

  @NonNull
  public final EditText tvCode;

  @NonNull
  public final EditText tvPassword;

  @NonNull
  public final EditText tvPassword1;

  /**
   * Private; the four EditText parameters share a type, so this order must match the call in bind
   * or the fields would swap without a compile error.
   */
  private ActivityForgetBinding(@NonNull LinearLayout rootView, @NonNull ShapeTextView btnSubmit,
      @NonNull Button codeBtn, @NonNull EditText tvAccount, @NonNull EditText tvCode,
      @NonNull EditText tvPassword, @NonNull EditText tvPassword1) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.codeBtn = codeBtn;
    this.tvAccount = tvAccount;
    this.tvCode = tvCode;
    this.tvPassword = tvPassword;
    this.tvPassword1 = tvPassword1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root. It is added to parent only when
    // attachToParent is true, and in that case the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_forget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout. Unlike the lookups, the cast happens only in the constructor
   * call, so a wrong root type is caught only after all six ids are found.
   */
  @NonNull
  public static ActivityForgetBinding bind(@NonNull View rootView) {
    // Keeps the id of the latest lookup so the error below can name it.
    int id;
    missingId: {
      id = R.id.btn_submit;
      ShapeTextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.codeBtn;
      Button codeBtn = ViewBindings.findChildViewById(rootView, id);
      if (codeBtn == null) {
        break missingId;
      }

      id = R.id.tv_account;
      EditText tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_code;
      EditText tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_password;
      EditText tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_password1;
      EditText tvPassword1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword1 == null) {
        break missingId;
      }

      return new ActivityForgetBinding((LinearLayout) rootView, btnSubmit, codeBtn, tvAccount,
          tvCode, tvPassword, tvPassword1);
    }
    // Reached only through a break, with id still holding the lookup that returned null; for
    // example, a missing tv_code stops the search before tv_password is tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
