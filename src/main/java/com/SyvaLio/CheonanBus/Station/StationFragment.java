/*
 * Station tab: the search box reloads the list on every edit, showing recent stations when it is
 * empty and DB matches otherwise. The list is shared with StationAdapter. A row tap stores the
 * station as recently opened and shows its arrivals, and the nearby button opens
 * ArroundMapActivity.
 */
package com.SyvaLio.CheonanBus.Station;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.SyvaLio.CheonanBus.Arrival.ArrivalActivity;
import com.SyvaLio.CheonanBus.Common.DBManager;
import com.SyvaLio.CheonanBus.Common.UseLogManager;
import com.SyvaLio.CheonanBus.Map.ArroundMapActivity;
import com.SyvaLio.CheonanBus.databinding.FragmentStationBinding;

import java.util.ArrayList;

/**
 * Station tab. Typing searches the DB by station name or number; with no text the recently opened
 * stations are listed.
 */
public class StationFragment extends Fragment {
    private FragmentStationBinding binding;
    private StationAdapter adapter;
    /**
     * Reassigned by loadList to the very list the adapter draws, so a tapped position picks the
     * station that was shown.
     */
    private ArrayList<Station> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentStationBinding.inflate(inflater, container, false);

        adapter = new StationAdapter(requireActivity());
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemClickListener((parent, view, position, id) -> {
            Station station = list.get(position);
            // Stored before ArrivalActivity starts, so returning to an empty box shows the station
            // in the recent list.
            UseLogManager.addRecentSearchedStation(getContext(), station);

            Intent intent = new Intent(getActivity(), ArrivalActivity.class);
            intent.putExtra("station", station);
            startActivity(intent);
        });

        binding.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // One DB search per edit while text remains.
                loadList();
            }
        });

        // 주변 정류소 지도
        binding.arroundButton.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ArroundMapActivity.class);
            startActivity(intent);
        });

        // First fill; the box starts empty, so this is the recent list.
        loadList();

        return binding.getRoot();
    }

    /**
     * Reloads the recent list when no text is typed, so a station opened on another screen shows
     * up; search results only get their bookmark marks redrawn.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so the binding is set here.
        if (getSearchText().isEmpty()) {
            loadList();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private String getSearchText() {
        // Spaces alone count as no text, and "  천안 " searches "천안".
        return binding.editText.getText().toString().trim();
    }

    private void loadList() {
        String text = getSearchText();
        if (text.isEmpty()) {
            list = UseLogManager.getReceentSearchedStationList(getContext());
            adapter.setList(list, true);
        } else {
            list = DBManager.getStationList(text);
            adapter.setList(list, false);
        }
        // Needed even after setList, which only stores the list.
        adapter.notifyDataSetChanged();
    }
}
