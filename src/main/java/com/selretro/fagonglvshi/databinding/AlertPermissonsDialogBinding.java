/*
 * Wraps the alert_permissons_dialog layout so that its two text views can be reached as fields.
 * The inflate overloads create the tree, and bind checks both ids before building the object.
 */
package com.selretro.fagonglvshi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selretro.fagonglvshi.R;

public final class AlertPermissonsDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTvitle;

  /**
   * Private constructor; instances come only from bind, after both text views have been found.
   */
  private AlertPermissonsDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvContent, @NonNull TextView tvTvitle) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvTvitle = tvTvitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertPermissonsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertPermissonsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, because attaching is done separately below.
    View root = inflater.inflate(R.layout.alert_permissons_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertPermissonsDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // tv_content is checked first, so if both views are missing the error names tv_content.
      id = R.id.tv_tvitle;
      TextView tvTvitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTvitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new AlertPermissonsDialogBinding((RelativeLayout) rootView, tvContent, tvTvitle);
    }
    // For example, a missing tv_tvitle ends the message with
    // com.selretro.fagonglvshi:id/tv_tvitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
