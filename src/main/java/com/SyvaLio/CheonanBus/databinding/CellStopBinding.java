/*
 * Gives typed access to the views of the cell_stop layout, whose root is a LinearLayout holding a
 * bookmark image, a bus layout, a car number text, a RelativeLayout station layout, a station name
 * text and a turn image. Both inflate methods pass the inflated root to bind, and bind also
 * accepts a view inflated elsewhere. bind looks up the six children in order and returns an
 * instance only if every one is present; otherwise it throws, naming the first absent id.
 */
package com.SyvaLio.CheonanBus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SyvaLio.CheonanBus.R;

public final class CellStopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bookmarkImageView;

  @NonNull
  public final LinearLayout busLayout;

  @NonNull
  public final TextView carNumberTextView;

  @NonNull
  public final RelativeLayout stationLayout;

  @NonNull
  public final TextView stationNameTextView;

  @NonNull
  public final ImageView turnImageView;

  private CellStopBinding(@NonNull LinearLayout rootView, @NonNull ImageView bookmarkImageView,
      @NonNull LinearLayout busLayout, @NonNull TextView carNumberTextView,
      @NonNull RelativeLayout stationLayout, @NonNull TextView stationNameTextView,
      @NonNull ImageView turnImageView) {
    this.rootView = rootView;
    this.bookmarkImageView = bookmarkImageView;
    this.busLayout = busLayout;
    this.carNumberTextView = carNumberTextView;
    this.stationLayout = stationLayout;
    this.stationNameTextView = stationNameTextView;
    this.turnImageView = turnImageView;
  }

  /**
   * Returns the root bind was given, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the cell's root rather than parent; parent still
    // supplies layout params. Attaching is done explicitly below and requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cell_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStopBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The six lookups follow a fixed order and the first null stops them. If both
    // carNumberTextView and turnImageView are absent, the message names carNumberTextView.
    missingId: {
      id = R.id.bookmarkImageView;
      ImageView bookmarkImageView = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkImageView == null) {
        break missingId;
      }

      id = R.id.busLayout;
      LinearLayout busLayout = ViewBindings.findChildViewById(rootView, id);
      if (busLayout == null) {
        break missingId;
      }

      id = R.id.carNumberTextView;
      TextView carNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (carNumberTextView == null) {
        break missingId;
      }

      id = R.id.stationLayout;
      RelativeLayout stationLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationLayout == null) {
        break missingId;
      }

      id = R.id.stationNameTextView;
      TextView stationNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (stationNameTextView == null) {
        break missingId;
      }

      id = R.id.turnImageView;
      ImageView turnImageView = ViewBindings.findChildViewById(rootView, id);
      if (turnImageView == null) {
        break missingId;
      }

      // Here the root must be a LinearLayout even though stationLayout is a RelativeLayout; a root
      // of another type throws ClassCastException.
      return new CellStopBinding((LinearLayout) rootView, bookmarkImageView, busLayout,
          carNumberTextView, stationLayout, stationNameTextView, turnImageView);
    }
    // Reached only after a break, so id is the id whose view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
