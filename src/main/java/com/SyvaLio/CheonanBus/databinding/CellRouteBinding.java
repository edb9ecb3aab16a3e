/*
 * Gives typed access to the views of the cell_route layout, whose root is a RelativeLayout holding
 * a bookmark image, a delete button, a station layout and two text views. Both inflate methods end
 * in bind, and bind can also take a view that was inflated elsewhere. bind fetches the five
 * children in a fixed order and builds the object only when all of them are present; otherwise it
 * throws.
 */
package com.SyvaLio.CheonanBus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SyvaLio.CheonanBus.R;

public final class CellRouteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bookmarkImageView;

  @NonNull
  public final RelativeLayout deleteButton;

  @NonNull
  public final RelativeLayout stationLayout;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  private CellRouteBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bookmarkImageView, @NonNull RelativeLayout deleteButton,
      @NonNull RelativeLayout stationLayout, @NonNull TextView subTitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.bookmarkImageView = bookmarkImageView;
    this.deleteButton = deleteButton;
    this.stationLayout = stationLayout;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
  }

  /**
   * Returns the view bind received, typed as RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because true would make inflate return parent instead of the layout's
    // own root. parent is still passed so its layout params apply. Attaching is done below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellRouteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run in this order and stop at the first failure, so if deleteButton and
    // titleTextView are both absent, only deleteButton is reported.
    missingId: {
      id = R.id.bookmarkImageView;
      ImageView bookmarkImageView = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkImageView == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      RelativeLayout deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.stationLayout;
      RelativeLayout stationLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationLayout == null) {
        break missingId;
      }

      id = R.id.subTitleTextView;
      TextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a RelativeLayout; any other type throws
      // ClassCastException here.
      return new CellRouteBinding((RelativeLayout) rootView, bookmarkImageView, deleteButton,
          stationLayout, subTitleTextView, titleTextView);
    }
    // Reached only through a break, so id still holds the id whose lookup failed, and
    // getResourceName turns it into a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
