/*
 * Wraps one inflated bookmark cell layout by finding its eight required child views once and
 * holding them as final fields. Callers either inflate the cell layout with inflate, which
 * forwards to bind, or call bind directly on a view they already inflated. bind checks each
 * required id in a fixed order and stops at the first one missing, turning it into an exception
 * that names that view's resource.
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

public final class CellBookmarkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final RelativeLayout deleteButton;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final RelativeLayout memoButton;

  @NonNull
  public final TextView memoTextView;

  @NonNull
  public final RelativeLayout stationLayout;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  private CellBookmarkBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull RelativeLayout deleteButton,
      @NonNull LinearLayout infoLayout, @NonNull RelativeLayout memoButton,
      @NonNull TextView memoTextView, @NonNull RelativeLayout stationLayout,
      @NonNull TextView subTitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.deleteButton = deleteButton;
    this.infoLayout = infoLayout;
    this.memoButton = memoButton;
    this.memoTextView = memoTextView;
    this.stationLayout = stationLayout;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false lets the parent supply the root's layout
    // params. Attaching is done separately afterwards, so bind always receives the cell root and
    // never the parent.
    View root = inflater.inflate(R.layout.cell_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellBookmarkBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The order of these checks decides which id gets reported. For example, if memoButton and
      // titleTextView are both absent, the block is left with id still holding memoButton, so the
      // message names memoButton.
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      RelativeLayout deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.memoButton;
      RelativeLayout memoButton = ViewBindings.findChildViewById(rootView, id);
      if (memoButton == null) {
        break missingId;
      }

      id = R.id.memoTextView;
      TextView memoTextView = ViewBindings.findChildViewById(rootView, id);
      if (memoTextView == null) {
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

      // rootView must itself be a RelativeLayout; any other root type makes this cast throw
      // ClassCastException even when every child was found.
      return new CellBookmarkBinding((RelativeLayout) rootView, buttonLayout, deleteButton,
          infoLayout, memoButton, memoTextView, stationLayout, subTitleTextView, titleTextView);
    }
    // This is reached only through a break, so id holds the first missing view. Failure surfaces
    // as a NullPointerException carrying that view's full resource name, never as a partly filled
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
