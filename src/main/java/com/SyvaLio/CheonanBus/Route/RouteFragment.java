/*
 * Route tab: every edit of the search box calls loadList. With no text, loadList lists the
 * recently opened routes; otherwise it lists DB matches for the trimmed text, and it hands that
 * same list to the adapter. Tapping a row records the route as recently opened and opens
 * StopActivity for it.
 */
package com.SyvaLio.CheonanBus.Route;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.SyvaLio.CheonanBus.Common.DBManager;
import com.SyvaLio.CheonanBus.Common.UseLogManager;
import com.SyvaLio.CheonanBus.Stop.StopActivity;
import com.SyvaLio.CheonanBus.databinding.FragmentRouteBinding;

import java.util.ArrayList;

/**
 * Route tab. Typing searches the DB by route number prefix; with no text the recently opened
 * routes are listed.
 */
public class RouteFragment extends Fragment {
    private FragmentRouteBinding binding;
    private RouteAdapter adapter;
    /**
     * Replaced by loadList, and always the same object the adapter holds, so item positions here
     * match the rows shown.
     */
    private ArrayList<Route> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRouteBinding.inflate(inflater, container, false);

        adapter = new RouteAdapter(requireActivity());
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemClickListener((parent, view, position, id) -> {
            Route route = list.get(position);
            // Recorded before StopActivity opens, so the recent list shows the route when this tab
            // resumes.
            UseLogManager.addRecentSearchedRoute(getContext(), route);

            Intent intent = new Intent(getActivity(), StopActivity.class);
            intent.putExtra("route", route);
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
                // Reloads on every change, one DB query per keystroke while text is present.
                loadList();
            }
        });

        // The box is empty at first, so this lists the recent routes.
        loadList();

        return binding.getRoot();
    }

    /**
     * Reloads the recent list when no text is typed, so a route opened on another screen shows
     * up; search results only get their bookmark marks redrawn.
     */
    @Override
    public void onResume() {
        super.onResume();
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
        // Trimmed, so text of only spaces counts as empty and shows the recent list, while " 24 "
        // searches "24".
        return binding.editText.getText().toString().trim();
    }

    private void loadList() {
        String text = getSearchText();
        if (text.isEmpty()) {
            list = UseLogManager.getReceentSearchedRouteList(getContext());
            adapter.setList(list, true);
        } else {
            list = DBManager.getRouteList(text);
            adapter.setList(list, false);
        }
        // setList only stores the list; this call makes the ListView redraw with it.
        adapter.notifyDataSetChanged();
    }
}
