/*
 * Gives typed access to the views of the fragment_bookmark layout: a LinearLayout root with an
 * edit text view, two DragSortListView lists and two RelativeLayout buttons. Both inflate methods
 * pass the inflated root to bind, which also works on a view inflated elsewhere. bind fetches the
 * five children in a fixed order, and the two lists are fetched separately, so listView1 and
 * listView2 stay two distinct fields. A missing child aborts construction with an exception naming
 * it.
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
import com.olekdia.dslv.DragSortListView;

public final class FragmentBookmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editButton;

  @NonNull
  public final DragSortListView listView1;

  @NonNull
  public final DragSortListView listView2;

  @NonNull
  public final RelativeLayout routeButton;

  @NonNull
  public final RelativeLayout stationButton;

  private FragmentBookmarkBinding(@NonNull LinearLayout rootView, @NonNull TextView editButton,
      @NonNull DragSortListView listView1, @NonNull DragSortListView listView2,
      @NonNull RelativeLayout routeButton, @NonNull RelativeLayout stationButton) {
    this.rootView = rootView;
    this.editButton = editButton;
    this.listView1 = listView1;
    this.listView2 = listView2;
    this.routeButton = routeButton;
    this.stationButton = stationButton;
  }

  /**
   * Returns the root bind was given, narrowed to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attachToRoot true would return parent, so false is used and the root is
    // attached below if asked. That step needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarkBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups stop at the first null with id left at that view's id. If listView2 and
    // stationButton are both absent, only listView2 is reported.
    missingId: {
      id = R.id.editButton;
      TextView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.listView1;
      // Assigning to a DragSortListView means a listView1 of another view type fails with
      // ClassCastException rather than reaching the null check.
      DragSortListView listView1 = ViewBindings.findChildViewById(rootView, id);
      if (listView1 == null) {
        break missingId;
      }

      id = R.id.listView2;
      DragSortListView listView2 = ViewBindings.findChildViewById(rootView, id);
      if (listView2 == null) {
        break missingId;
      }

      id = R.id.routeButton;
      RelativeLayout routeButton = ViewBindings.findChildViewById(rootView, id);
      if (routeButton == null) {
        break missingId;
      }

      id = R.id.stationButton;
      RelativeLayout stationButton = ViewBindings.findChildViewById(rootView, id);
      if (stationButton == null) {
        break missingId;
      }

      // The root given to bind must be a LinearLayout for this cast to succeed.
      return new FragmentBookmarkBinding((LinearLayout) rootView, editButton, listView1, listView2,
          routeButton, stationButton);
    }
    // Reached only after a break, so id is the first id whose view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
