/*
 * Gives typed access to the views of the fragment_station layout: a LinearLayout root holding a
 * TextView named arroundButton, an EditText and a ListView. The inflate methods inflate the layout
 * and pass its root to bind, which can also wrap an already inflated view. bind looks up the three
 * children in a fixed order and returns an instance only when all exist.
 */
package com.SyvaLio.CheonanBus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SyvaLio.CheonanBus.R;

public final class FragmentStationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView arroundButton;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ListView listView;

  private FragmentStationBinding(@NonNull LinearLayout rootView, @NonNull TextView arroundButton,
      @NonNull EditText editText, @NonNull ListView listView) {
    this.rootView = rootView;
    this.arroundButton = arroundButton;
    this.editText = editText;
    this.listView = listView;
  }

  /**
   * Returns the root bind received, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false keeps the return value as the fragment's root rather than parent. Attaching
    // happens below and needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups stop at the first null with id left at that view's id, so with editText and listView
    // both missing, editText is reported.
    missingId: {
      id = R.id.arroundButton;
      TextView arroundButton = ViewBindings.findChildViewById(rootView, id);
      if (arroundButton == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root passed to bind is a LinearLayout.
      return new FragmentStationBinding((LinearLayout) rootView, arroundButton, editText, listView);
    }
    // Reached only through a break, so getResourceName gets the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
