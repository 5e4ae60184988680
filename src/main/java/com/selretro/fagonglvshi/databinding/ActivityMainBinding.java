/*
 * Binds the activity_main layout, a LinearLayout root holding a CommonTabLayout and a
 * NoSlideViewPager, to two final fields. inflate builds the layout unattached, adds it to a parent
 * only when asked, and passes the root to bind. bind looks up the tab layout first and then the
 * pager, and throws a NullPointerException naming the first id it cannot find.
 */
package com.selretro.fagonglvshi.databinding;

import android.comment.lib.ui.NoSlideViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.CommonTabLayout;
import com.selretro.fagonglvshi.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTabLayout mNavView;

  @NonNull
  public final NoSlideViewPager mViewPager;

  /**
   * Private, so bind is the only way to build a binding, and only after both views are found.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull CommonTabLayout mNavView,
      @NonNull NoSlideViewPager mViewPager) {
    this.rootView = rootView;
    this.mNavView = mNavView;
    this.mViewPager = mViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root; attachToParent set to true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, though the cast happens only after both lookups succeed.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mNavView;
      CommonTabLayout mNavView = ViewBindings.findChildViewById(rootView, id);
      if (mNavView == null) {
        break missingId;
      }

      id = R.id.mViewPager;
      NoSlideViewPager mViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mViewPager == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, mNavView, mViewPager);
    }
    // Only reached through a break; id then holds mNavView or mViewPager, whichever lookup failed
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
