/*
 * Hosts the app's five-tab screen and, on startup, begins ad setup, a database version check and a
 * one-time location permission prompt. onCreate connects a ViewPager2 to a list of fragment
 * factories and labels the tabs from a matching title array. It then starts two network calls
 * whose failure callbacks retry every two seconds until isDestroyed is set. The permission flow
 * chains dialogs through the shared dialogInterface field: an explanation, then the system
 * request, then a confirmation or a reminder that records a preference. Back presses use a
 * three-second double-press window held in appFinishFlag.
 */
package com.SyvaLio.CheonanBus;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.SyvaLio.CheonanBus.Bookmark.BookmarkFragment;
import com.SyvaLio.CheonanBus.Common.AD;
import com.SyvaLio.CheonanBus.Common.ApiService;
import com.SyvaLio.CheonanBus.Common.DBManager;
import com.SyvaLio.CheonanBus.Common.DBdownloader;
import com.SyvaLio.CheonanBus.Common.InsetsUtil;
import com.SyvaLio.CheonanBus.Etc.EtcFragment;
import com.SyvaLio.CheonanBus.Route.RouteFragment;
import com.SyvaLio.CheonanBus.Station.StationFragment;
import com.SyvaLio.CheonanBus.Transfer.TransferFragment;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Supplier;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MainActivity extends AppCompatActivity {
    private LinearLayout adLayout;
    /**
     * Holds the most recently shown dialog; every button listener dismisses through it, so each
     * builder.show() result must be stored here for its own buttons to close it.
     */
    private DialogInterface dialogInterface;
    /**
     * Written by a Timer thread and read on the main thread, hence volatile; while true, the next
     * back press exits the app.
     */
    private volatile boolean appFinishFlag = false;
    /**
     * Set in onDestroy and checked first in the network callbacks, so a destroyed activity does
     * not touch ads, start a download or schedule more retries.
     */
    private boolean isDestroyed = false;
    private boolean hasRetriedDBCheck = false;
    /**
     * Indexed by the same position as fragments, so the two lists must keep the same length and
     * order.
     */
    private final String[] tabTitles = {"관심", "정류소", "노선", "경로", "기타"};
    /**
     * Suppliers rather than instances, so each createFragment call builds a new fragment.
     */
    private final List<Supplier<Fragment>> fragments = List.of(
            BookmarkFragment::new,
            StationFragment::new,
            RouteFragment::new,
            TransferFragment::new,
            EtcFragment::new
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("천안버스");
        InsetsUtil.applySystemBarInsets(findViewById(R.id.rootLayout));

        ViewPager2 viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return fragments.size();
            }

            @Override
            public Fragment createFragment(int position) {
                // FragmentStateAdapter may ask again for a position whose fragment was destroyed,
                // so a fresh instance is returned every time.
                return fragments.get(position).get();
            }
        });
        // attach() creates one tab per adapter item and calls the lambda to title each position.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(tabTitles[position])).attach();

        adLayout = findViewById(R.id.adLayout);
        // Both tags are left unspecified and applied globally before AD initializes the ads SDK.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED)
                .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        AD.getInstance().initMobileAds(getApplicationContext());
        requestADInfo();
        DBManager.setDBPath(getApplicationContext());
        SharedPreferences preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // One-time reset: the first run that lacks this key forces the stored DBVersion to 0. Any
        // server version above 0 then counts as newer, so with stored 5 and server 5, a download
        // still starts.
        if (!preferences.getBoolean("sdk35_check", false)) {
            preferences.edit().putBoolean("sdk35_check", true).putInt("DBVersion", 0).apply();
        }
        requestDBVersionCheck();
        checkLocationPermission();
    }

    private void checkLocationPermission() {
        SharedPreferences preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // Prompts only while the permission is missing and the reminder has never been shown.
        // permissionReSetDialog sets that flag, so declining once suppresses this explanation on
        // later launches.
        if (checkSelfPermission(ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && !preferences.getBoolean("isLocationPermissionDialog", false)) {
            LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_common, null);
            TextView messageTextView = dialogLayout.findViewById(R.id.messageTextView);
            messageTextView.setText("# 필수적 가입 권한 안내\n\n# 위치권한 : 주방 정류소 검색을 위해 위치정보 권한이 필요합니다.\n\n# 취소 : 주방 정류소 검색 기능을 사용할 수 없습니다.");
            TextView cancelButton = dialogLayout.findViewById(R.id.cancelButton);
            cancelButton.setText("취소");
            // Cancel dismisses and shows the reminder; dismissing by back press or outside tap
            // reaches the same reminder through the cancel listener below.
            cancelButton.setOnClickListener(view -> {dialogInterface.dismiss(); permissionReSetDialog();});
            TextView okButton = dialogLayout.findViewById(R.id.okButton);
            okButton.setText("동의");
            okButton.setOnClickListener(view -> {
                dialogInterface.dismiss();
                // Request code 99 must match the check in onRequestPermissionsResult.
                requestPermissions(new String[]{ACCESS_FINE_LOCATION}, 99);
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setOnCancelListener(dialog -> permissionReSetDialog());
            builder.setView(dialogLayout);
            dialogInterface = builder.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a pending back press so the exit window does not carry over from before the
        // activity was paused.
        appFinishFlag = false;
    }

    @Override
    public void onBackPressed() {
        // A second press inside the window finishes the activity and then ends the whole process.
        if (appFinishFlag) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            appFinishFlag = true;
            // The Timer thread clears the flag after 3000 ms, closing the double-press window.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    appFinishFlag = false;
                }
            }, 3000);
            Toast.makeText(getApplicationContext(), "'뒤로가기' 버튼을 한번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 99) {
            // An empty grantResults array, as when the request is interrupted, is handled as a
            // denial and shows the reminder.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_common, null);
                TextView messageTextView = dialogLayout.findViewById(R.id.messageTextView);
                messageTextView.setText("설정되었습니다.");
                dialogLayout.findViewById(R.id.cancelButton).setVisibility(View.INVISIBLE);
                TextView okButton = dialogLayout.findViewById(R.id.okButton);
                okButton.setText("확인");
                okButton.setOnClickListener(view -> dialogInterface.dismiss());
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setView(dialogLayout);
                dialogInterface = builder.show();
            } else {
                permissionReSetDialog();
            }
        }
    }

    private void requestADInfo() {
        // No converter factory is added, so the reply is a raw ResponseBody parsed by hand below.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://api.example/bus/").build();
        ApiService service = retrofit.create(ApiService.class);
        Call<ResponseBody> call = service.getAD();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (isDestroyed) return;
                try{
                    // A null body on an HTTP error or malformed JSON throws and is ignored, yet
                    // setAD1 below is still called on the UI thread, with whatever AD already
                    // holds.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    AD.getInstance().set(jsonObject);
                } catch (Exception ignored) {}
                runOnUiThread(() -> AD.getInstance().setAD1(MainActivity.this, adLayout));
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (isDestroyed) return;
                // Retries after 2000 ms with no limit until a response arrives or the activity is
                // destroyed. Cancelling inside run() lets the timer's thread end.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        requestADInfo();
                    }
                }, 2000);
            }
        });
    }

    private void requestDBVersionCheck() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://api.example/bus/").build();
        ApiService service = retrofit.create(ApiService.class);
        Call<ResponseBody> call = service.getDBVersion();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (isDestroyed) return;
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // Expects "version" as a string of digits. For example, {"version":"12"} with
                    // stored 10 starts DBdownloader with 12, while 10 or lower does nothing. A bad
                    // body is swallowed and not retried, because only onFailure retries.
                    int dbVersion = Integer.parseInt(jsonObject.getString("version"));
                    int currentVersion = getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("DBVersion", 0);
                    if (dbVersion > currentVersion) {
                        // The downloader is built and started on the UI thread because this
                        // callback runs off it.
                        runOnUiThread(() -> new DBdownloader(MainActivity.this, dbVersion).start());
                    }
                } catch (Exception ignored) {}
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (isDestroyed) return;
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        requestDBVersionCheck();
                    }
                }, 2000);
            }
        });
    }

    private void permissionReSetDialog() {
        // Records that the reminder was shown; checkLocationPermission reads this flag to skip the
        // explanation on later launches.
        getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putBoolean("isLocationPermissionDialog", true).apply();
        LinearLayout dialogLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.dialog_common, null);
        TextView messageTextView = dialogLayout.findViewById(R.id.messageTextView);
        messageTextView.setText("위치 권한은 [설정] > [애플리케이션] > [천안버스] > [권한] 에서 다시 설정할 수 있습니다.");
        // Hidden with INVISIBLE rather than GONE, so the button still keeps its space in the
        // shared dialog layout.
        dialogLayout.findViewById(R.id.cancelButton).setVisibility(View.INVISIBLE);
        TextView okButton = dialogLayout.findViewById(R.id.okButton);
        okButton.setText("확인");
        okButton.setOnClickListener(view -> dialogInterface.dismiss());
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setView(dialogLayout);
        dialogInterface = builder.show();
    }
}
