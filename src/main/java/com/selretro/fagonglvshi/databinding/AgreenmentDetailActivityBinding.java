/*
 * Gives code typed access to the views of the agreenment_detail_activity layout through one
 * object. Both inflate overloads build the view tree and pass its root to bind. bind looks up nine
 * child views by id and constructs the binding only when every one of them is found; otherwise it
 * throws. The fields are final, so a binding keeps the same view objects for as long as it is
 * held.
 */
package com.selretro.fagonglvshi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeTextView;
import com.selretro.fagonglvshi.R;

public final class AgreenmentDetailActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnCall;

  @NonNull
  public final ShapeTextView btnPlay;

  @NonNull
  public final LinearLayout btnShare;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final WebView mWebView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout topView;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so bind is the only way to get an instance, and every argument reaching here has
   * already passed its null check.
   */
  private AgreenmentDetailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnCall, @NonNull ShapeTextView btnPlay,
      @NonNull LinearLayout btnShare, @NonNull FrameLayout emptyView, @NonNull WebView mWebView,
      @NonNull NestedScrollView scrollView, @NonNull LinearLayout topView,
      @NonNull TextView tvMore, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnPlay = btnPlay;
    this.btnShare = btnShare;
    this.emptyView = emptyView;
    this.mWebView = mWebView;
    this.scrollView = scrollView;
    this.topView = topView;
    this.tvMore = tvMore;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreenmentDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and attachToParent false, so the root gets no layout params
    // from a parent and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgreenmentDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent, which is what bind needs; a given parent only supplies layout params.
    View root = inflater.inflate(R.layout.agreenment_detail_activity, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgreenmentDetailActivityBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btn_call;
      // Lookups run in field order, so when several views are absent the error names the first
      // one, btn_call ahead of btn_play and the rest.
      LinearLayout btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btn_play;
      ShapeTextView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_share;
      LinearLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.emptyView;
      FrameLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.mWebView;
      WebView mWebView = ViewBindings.findChildViewById(rootView, id);
      if (mWebView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.topView;
      LinearLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view handed to bind is not a LinearLayout.
      return new AgreenmentDetailActivityBinding((LinearLayout) rootView, btnCall, btnPlay,
          btnShare, emptyView, mWebView, scrollView, topView, tvMore, tvName);
    }
    // getResourceName gives the full package:type/entry name, so a missing tv_more produces
    // "Missing required view with ID: com.selretro.fagonglvshi:id/tv_more".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
