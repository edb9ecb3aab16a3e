/*
 * Settings tab: shows the DB version stored under "DBVersion" in the "preferences" file, and a tap
 * on the DB row asks the server for its version and starts DBdownloader when that version is
 * higher. It also opens the bus information site in WebViewActivity. A preference listener,
 * registered in onCreateView and removed in onDestroyView, keeps the shown number current while
 * the view exists.
 */
package com.SyvaLio.CheonanBus.Etc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.SyvaLio.CheonanBus.Common.ApiService;
import com.SyvaLio.CheonanBus.Common.DBdownloader;
import com.SyvaLio.CheonanBus.Common.WebViewActivity;
import com.SyvaLio.CheonanBus.databinding.FragmentEtcBinding;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Shows the stored DB version, updates the DB on request and opens the bus information source.
 */
public class EtcFragment extends Fragment {
    private FragmentEtcBinding binding;
    private SharedPreferences preferences;

    // Held in a field because SharedPreferences keeps its listeners weakly. The shown version
    // follows DBdownloader's stored "DBVersion".
    private final SharedPreferences.OnSharedPreferenceChangeListener versionListener = (sharedPreferences, key) -> {
        // The binding check skips updates that arrive after onDestroyView has cleared the view.
        if ("DBVersion".equals(key) && binding != null) showDBVersion();
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEtcBinding.inflate(inflater, container, false);
        preferences = requireContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        preferences.registerOnSharedPreferenceChangeListener(versionListener);
        showDBVersion();

        binding.dbLayout.setOnClickListener(v -> requestDBVersionCheck());

        binding.bisTextView.setText(ApiService.BIS_URL);
        binding.refLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("title", "버스정보시스템");
            intent.putExtra("url", ApiService.BIS_URL);
            startActivity(intent);
        });

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so a recreated view never leaves an older
        // registration behind.
        preferences.unregisterOnSharedPreferenceChangeListener(versionListener);
        binding = null;
    }

    private void showDBVersion() {
        // Shows 0 when no version has ever been stored.
        binding.dbVersionTextView.setText(String.valueOf(preferences.getInt("DBVersion", 0)));
    }

    /**
     * Asks the server's DB version as MainActivity does and downloads it when it is newer.
     */
    private void requestDBVersionCheck() {
        // Built without a converter, so the body comes back as a raw ResponseBody and is parsed by
        // hand below.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://api.example/bus/").build();
        ApiService service = retrofit.create(ApiService.class);
        Call<ResponseBody> call = service.getDBVersion();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The fragment may have left its activity before the reply arrives; the reply is
                // then dropped.
                if (getActivity() == null) return;
                try {
                    // Any exception from here on, such as a missing body or a version that isn't a
                    // number, is swallowed, and the tap then shows nothing.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // The version is read as a string and parsed, so {"version":"12"} gives 12.
                    int dbVersion = Integer.parseInt(jsonObject.getString("version"));
                    int currentVersion = preferences.getInt("DBVersion", 0);
                    getActivity().runOnUiThread(() -> {
                        // Strictly greater: with 12 stored, a server answer of 12 only shows the
                        // up-to-date toast, while 13 starts a download.
                        if (dbVersion > currentVersion) {
                            new DBdownloader(getActivity(), dbVersion).start();
                        } else {
                            Toast.makeText(getContext(), "최신 DB입니다.", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception ignored) {}
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (getActivity() == null) return;
                // A network failure, unlike an unreadable body, does tell the user.
                getActivity().runOnUiThread(() -> Toast.makeText(getContext(), "DB 버전을 확인할 수 없습니다.", Toast.LENGTH_SHORT).show());
            }
        });
    }
}
