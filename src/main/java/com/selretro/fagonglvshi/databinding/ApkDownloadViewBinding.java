/*
 * Binds the apk_download_view layout, which holds a cancel text view and a FlikerProgressBar from
 * the app's view package. inflate creates the tree and attaches it to a parent only on request,
 * then bind finds both children by id. The object is built only when both are present.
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
import com.selretro.fagonglvshi.view.FlikerProgressBar;

public final class ApkDownloadViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final FlikerProgressBar downloadBar;

  private ApkDownloadViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnCancel,
      @NonNull FlikerProgressBar downloadBar) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.downloadBar = downloadBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApkDownloadViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApkDownloadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.apk_download_view, parent, false);
    // Attaching happens after inflation, so the parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApkDownloadViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // btn_cancel is checked before downloadBar, so it is the one reported when both are missing.
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.downloadBar;
      // The lookup is typed as FlikerProgressBar, so the view with this id must be that custom
      // class for the assignment to succeed.
      FlikerProgressBar downloadBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ApkDownloadViewBinding((RelativeLayout) rootView, btnCancel, downloadBar);
    }
    // The id still holds the lookup that failed, so the name reported is that view's own name, for
    // example com.selretro.fagonglvshi:id/downloadBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
