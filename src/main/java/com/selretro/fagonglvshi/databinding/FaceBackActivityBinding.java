/*
 * Binds the face_back_activity layout to typed fields. inflate builds the view tree, and bind
 * looks up four required children by id under a LinearLayout root. The private constructor then
 * stores them as public final fields, which callers read directly from the returned object.
 */
package com.selretro.fagonglvshi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeTextView;
import com.selretro.fagonglvshi.R;

public final class FaceBackActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeTextView btnSubmit;

  @NonNull
  public final RecyclerView dataView;

  @NonNull
  public final EditText tvAccount;

  @NonNull
  public final EditText tvContent;

  private FaceBackActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeTextView btnSubmit, @NonNull RecyclerView dataView,
      @NonNull EditText tvAccount, @NonNull EditText tvContent) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.dataView = dataView;
    this.tvAccount = tvAccount;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaceBackActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaceBackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching happens below, so bind gets the
    // layout's own root rather than the parent; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.face_back_activity, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaceBackActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it holding the first missing view; with
    // btn_submit present but data_view absent, the error names data_view.
    missingId: {
      id = R.id.btn_submit;
      ShapeTextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.data_view;
      RecyclerView dataView = ViewBindings.findChildViewById(rootView, id);
      if (dataView == null) {
        break missingId;
      }

      id = R.id.tv_account;
      EditText tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_content;
      EditText tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new FaceBackActivityBinding((LinearLayout) rootView, btnSubmit, dataView, tvAccount,
          tvContent);
    }
    // getResourceName turns the numeric id into a package:type/entry string for the message, such
    // as com.selretro.fagonglvshi:id/tv_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
