/*
 * Gives typed access to the views of the dialog_bookmark layout: a LinearLayout root with cancel
 * and ok views typed as TextView, a message text and a memo EditText. The inflate methods inflate
 * the layout and pass its root to bind; bind can also wrap a view inflated elsewhere. bind finds
 * the four children in a fixed order and either returns a complete instance or throws.
 */
package com.SyvaLio.CheonanBus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SyvaLio.CheonanBus.R;

public final class DialogBookmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final EditText memoEditText;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView okButton;

  private DialogBookmarkBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton,
      @NonNull EditText memoEditText, @NonNull TextView messageTextView,
      @NonNull TextView okButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.memoEditText = memoEditText;
    this.messageTextView = messageTextView;
    this.okButton = okButton;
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
  public static DialogBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using attachToRoot false keeps the return value as the dialog's root instead of parent,
    // while parent still gives layout params. The addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBookmarkBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any failed lookup leaves id at its own value and jumps past the constructor. With
    // cancelButton and okButton both missing, cancelButton is reported, since it is looked up
    // first.
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.memoEditText;
      EditText memoEditText = ViewBindings.findChildViewById(rootView, id);
      if (memoEditText == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.okButton;
      TextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The root handed to bind must be a LinearLayout, or the cast throws ClassCastException.
      return new DialogBookmarkBinding((LinearLayout) rootView, cancelButton, memoEditText,
          messageTextView, okButton);
    }
    // Reached only from a break, so id is the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
