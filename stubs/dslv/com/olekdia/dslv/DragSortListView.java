// Stand-in for the drag-sort list the app was built with (not served here): the same class name,
// handing on to the served drag-sort list (com.mobeta.android.dslv, asia.ivity.android:drag-sort-listview).
package com.olekdia.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DragSortListView extends com.mobeta.android.dslv.DragSortListView {
    public interface DropListener {
        void drop(int from, int to, View item);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Passes the served list's drops on, with the row now at the drop position. */
    public void setDropListener(DropListener listener) {
        super.setDropListener((from, to) -> listener.drop(from, to, getChildAt(to - getFirstVisiblePosition())));
    }
}
