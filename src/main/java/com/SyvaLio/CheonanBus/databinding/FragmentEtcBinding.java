/*
 * Gives typed access to the views of the fragment_etc layout: a LinearLayout root holding three
 * TextViews (bisTextView, dbTextView, dbVersionTextView) and two RelativeLayouts (dbLayout,
 * refLayout). Both inflate methods hand the inflated root to bind, and bind can also wrap a view
 * inflated elsewhere. bind looks up the five children in a fixed order and builds the instance
 * only when every one is found. Otherwise it throws, and the message names the first absent id.
 */
package com.SyvaLio.CheonanBus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SyvaLio.CheonanBus.R;

public final class FragmentEtcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bisTextView;

  @NonNull
  public final RelativeLayout dbLayout;

  @NonNull
  public final TextView dbTextView;

  @NonNull
  public final TextView dbVersionTextView;

  @NonNull
  public final RelativeLayout refLayout;

  private FragmentEtcBinding(@NonNull LinearLayout rootView, @NonNull TextView bisTextView,
      @NonNull RelativeLayout dbLayout, @NonNull TextView dbTextView,
      @NonNull TextView dbVersionTextView, @NonNull RelativeLayout refLayout) {
    this.rootView = rootView;
    this.bisTextView = bisTextView;
    this.dbLayout = dbLayout;
    this.dbTextView = dbTextView;
    this.dbVersionTextView = dbVersionTextView;
    this.refLayout = refLayout;
  }

  /**
   * Returns the root passed to bind, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEtcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEtcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from returning parent; parent is passed only for layout params. The
    // attach step below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_etc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEtcBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id left at that view's id. If dbTextView and refLayout are
    // both absent, dbTextView is the one reported, since it is checked first.
    missingId: {
      id = R.id.bisTextView;
      TextView bisTextView = ViewBindings.findChildViewById(rootView, id);
      if (bisTextView == null) {
        break missingId;
      }

      id = R.id.dbLayout;
      RelativeLayout dbLayout = ViewBindings.findChildViewById(rootView, id);
      if (dbLayout == null) {
        break missingId;
      }

      id = R.id.dbTextView;
      TextView dbTextView = ViewBindings.findChildViewById(rootView, id);
      if (dbTextView == null) {
        break missingId;
      }

      id = R.id.dbVersionTextView;
      TextView dbVersionTextView = ViewBindings.findChildViewById(rootView, id);
      if (dbVersionTextView == null) {
        break missingId;
      }

      id = R.id.refLayout;
      RelativeLayout refLayout = ViewBindings.findChildViewById(rootView, id);
      if (refLayout == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root given to bind is a LinearLayout.
      return new FragmentEtcBinding((LinearLayout) rootView, bisTextView, dbLayout, dbTextView,
          dbVersionTextView, refLayout);
    }
    // Only reachable via a break, so the name built here is that of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
