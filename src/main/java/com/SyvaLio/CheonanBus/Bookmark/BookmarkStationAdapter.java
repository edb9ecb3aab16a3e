/*
 * Turns the bookmarked stations into list rows showing the memo, the station name and the next
 * station's name. In edit mode each row shows delete and memo buttons. Deleting a row or saving a
 * memo changes the shared list in place, saves it through UseLogManager and redraws the rows.
 * Unlike the route adapter, the list here stays null until setList is called. setIsEditing also
 * does not redraw, and child views are looked up again on every bind instead of being cached.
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
import com.SyvaLio.CheonanBus.Station.Station;

import java.util.ArrayList;

public class BookmarkStationAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Null until setList is called; getCount and getItem check for this.
     */
    private ArrayList<Station> list;
    private final LayoutInflater inflater;
    private AlertDialog dialog;
    private boolean isEditing = false; // 편집 상태를 확인하는 변수

    public BookmarkStationAdapter(Context context) {
        this.context = context;
        // Gets the layout inflater from the context's system services.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // 데이터 설정
    public void setList(ArrayList<Station> stationList) {
        // Kept by reference and may be null, so the fragment and this adapter edit the same list.
        this.list = stationList;
    }

    // 편집 상태 설정
    public void setIsEditing(boolean isEditing) {
        // Does not redraw; the caller must call notifyDataSetChanged for the row buttons to appear
        // or hide.
        this.isEditing = isEditing;
    }

    @Override
    public int getCount() {
        // Returns zero while no list is set, so the list view draws no rows and getView is not
        // called.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Reuses a recycled row when one is given; only a new row is inflated.
        if (v == null) {
            v = inflater.inflate(R.layout.cell_bookmark_station, parent, false);
        }

        Station station = list.get(position);
        ((TextView) v.findViewById(R.id.memoTextView)).setText(station.getProperty("memo"));
        ((TextView) v.findViewById(R.id.titleTextView)).setText(station.getStationName());
        ((TextView) v.findViewById(R.id.subTitleTextView)).setText(station.getProperty("next_station_name"));

        // 삭제 버튼 클릭 이벤트
        RelativeLayout deleteButton = v.findViewById(R.id.deleteButton);
        // Set again on every bind because a reused row may now show another position. It removes
        // the index captured at bind time, saves the list, and redraws.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.remove(position);
                UseLogManager.updateBookmarkStationList(context, list);
                notifyDataSetChanged();
            }
        });

        // 메모 수정 버튼 클릭 이벤트
        RelativeLayout memoButton = v.findViewById(R.id.memoButton);
        memoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated with no parent because the dialog supplies the container.
                LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.dialog_bookmark, null);

                final EditText memoEditText = contentView.findViewById(R.id.memoEditText);
                memoEditText.setText(station.getProperty("memo"));

                TextView cancelButton = contentView.findViewById(R.id.cancelButton);
                cancelButton.setText("취소");
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

                TextView okButton = contentView.findViewById(R.id.okButton);
                okButton.setText("확인");
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String newMemo = memoEditText.getText().toString().trim();
                        // A blank or whitespace-only memo falls back to the station name.
                        if (newMemo.isEmpty()) {
                            newMemo = station.getStationName();
                        }
                        // station is the object held in list, so saving list stores the changed
                        // memo.
                        station.setProperty("memo", newMemo);
                        UseLogManager.updateBookmarkStationList(context, list);
                        notifyDataSetChanged();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                // Back presses and outside touches do not close the dialog; only its two buttons
                // dismiss it and clear it from the screen.
                dialogBuilder.setCancelable(false);
                dialogBuilder.setView(contentView);
                dialog = dialogBuilder.show();
            }
        });

        // 편집 상태에 따라 buttonLayout visibility 조정
        LinearLayout buttonLayout = v.findViewById(R.id.buttonLayout);

        // Row buttons only appear in edit mode, and only once the rows are redrawn after
        // setIsEditing.
        if (isEditing) {
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.GONE);
        }

        return v;
    }
}
