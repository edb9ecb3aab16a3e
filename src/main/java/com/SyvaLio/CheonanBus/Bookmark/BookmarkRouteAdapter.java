/*
 * Turns the bookmarked routes into list rows showing the memo, the route number in the route's own
 * color, and the direction. In edit mode each row shows a delete button and a memo button. The
 * adapter edits the list it was given in place and, after every delete or memo change, saves the
 * whole list through UseLogManager and redraws. Memo changes go through a dialog that cannot be
 * canceled, and the dialog is kept in a field so its buttons can close it.
 */
package com.SyvaLio.CheonanBus.Bookmark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.SyvaLio.CheonanBus.Common.UseLogManager;
import com.SyvaLio.CheonanBus.R;
import com.SyvaLio.CheonanBus.Route.Route;

import java.util.ArrayList;

public class BookmarkRouteAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts as an empty list so getCount and getView work before setList is called.
     */
    private ArrayList<Route> list = new ArrayList<>();
    private final LayoutInflater inflater;
    /**
     * Holds only the most recently shown memo dialog; its buttons close it through this field.
     */
    private AlertDialog dialog;
    private boolean isEditing = false; // 편집 상태를 확인하는 변수

    /**
     * Caches a row's child views in the row's tag, so reused rows skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView memoTextView;
        TextView titleTextView;
        TextView subTitleTextView;
        RelativeLayout deleteButton;
        RelativeLayout memoButton;
        LinearLayout buttonLayout;
    }

    public BookmarkRouteAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(ArrayList<Route> routeList) {
        // A null argument becomes a new empty list. Otherwise the caller's list is kept by
        // reference, so removals here also change the caller's list.
        this.list = (routeList == null) ? new ArrayList<>() : routeList;
    }

    public void setIsEditing(boolean isEditing) {
        this.isEditing = isEditing;
        // Redraws right away, so callers need not call notifyDataSetChanged themselves.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list return null instead of throwing.
        return (position >= 0 && position < list.size()) ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when rows are moved or deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Route route = list.get(position);
        // A null entry is not bound; the recycled view is handed back as it is.
        if (route == null) return convertView;

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cell_bookmark_route, parent, false);
            holder = new ViewHolder();
            holder.memoTextView = convertView.findViewById(R.id.memoTextView);
            holder.titleTextView = convertView.findViewById(R.id.titleTextView);
            holder.subTitleTextView = convertView.findViewById(R.id.subTitleTextView);
            holder.deleteButton = convertView.findViewById(R.id.deleteButton);
            holder.memoButton = convertView.findViewById(R.id.memoButton);
            holder.buttonLayout = convertView.findViewById(R.id.buttonLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.memoTextView.setText(route.getProperty("memo"));
        holder.titleTextView.setText(route.getRouteNumber());
        holder.titleTextView.setTextColor(route.getRouteColor());
        holder.subTitleTextView.setText(route.getProperty("route_direction"));

        // The listener is set again on every bind because a reused row may now show another
        // position; it removes the index captured at bind time, saves, and redraws.
        holder.deleteButton.setOnClickListener(v -> {
            list.remove(position);
            UseLogManager.updateBookmarkRouteList(context, list);
            notifyDataSetChanged();
        });

        holder.memoButton.setOnClickListener(v -> showMemoEditDialog(route));

        // Row buttons only appear in edit mode; setIsEditing redraws every row to apply this.
        holder.buttonLayout.setVisibility(isEditing ? View.VISIBLE : View.GONE);

        return convertView;
    }


    private void showMemoEditDialog(Route route) {
        // Inflated with no parent because the dialog supplies the container.
        LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.dialog_bookmark, null);

        EditText memoEditText = contentView.findViewById(R.id.memoEditText);
        memoEditText.setText(route.getProperty("memo"));

        TextView cancelButton = contentView.findViewById(R.id.cancelButton);
        cancelButton.setText("취소");
        cancelButton.setOnClickListener(v -> {
            if (dialog != null) dialog.dismiss();
        });

        TextView okButton = contentView.findViewById(R.id.okButton);
        okButton.setText("확인");
        okButton.setOnClickListener(v -> {
            String newMemo = memoEditText.getText().toString().trim();
            // A blank memo falls back to the route number: "   " trims to "" and the memo becomes
            // the route number.
            if (newMemo.isEmpty()) newMemo = route.getRouteNumber();
            // route is the object held in list, so changing it in place and saving list stores the
            // new memo.
            route.setProperty("memo", newMemo);
            UseLogManager.updateBookmarkRouteList(context, list);
            notifyDataSetChanged();
            if (dialog != null) dialog.dismiss();
        });

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        // Back presses and outside touches do not close the dialog; only its two buttons dismiss
        // it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(contentView);
        dialog = dialogBuilder.show();
    }
}
