/*
 * Shows the buses due at one station, passed in as the "station" extra, in a swipe-to-refresh
 * list, with buttons for home, bookmark, map view, sort order and manual refresh. Every reload
 * goes through refresh(), which sets isLoading, shows the spinner and after a one-second timer
 * calls requestArrivalList1. That request maps the first source's rows to Arrival keys, sorts them
 * locally and shows them. When it yields no rows or fails, it falls back to requestArrivalList2,
 * whose rows are shown as received. The list field is the one ArrayList the adapter displays, and
 * isLoading is cleared only when a final result reaches the UI thread, so a refresh asked for
 * mid-load is ignored.
 */
package com.SyvaLio.CheonanBus.Arrival;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.SyvaLio.CheonanBus.Common.AD;
import com.SyvaLio.CheonanBus.Common.ApiService;
import com.SyvaLio.CheonanBus.Common.InsetsUtil;
import com.SyvaLio.CheonanBus.Common.UseLogManager;
import com.SyvaLio.CheonanBus.MainActivity;
import com.SyvaLio.CheonanBus.Map.StationMapActivity;
import com.SyvaLio.CheonanBus.R;
import com.SyvaLio.CheonanBus.Route.Route;
import com.SyvaLio.CheonanBus.Station.Station;
import com.SyvaLio.CheonanBus.Stop.StopActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ArrivalActivity extends AppCompatActivity {
    /**
     * Set by refresh() and cleared only inside the UI-thread runnables that publish a result;
     * while it is true, refresh returns at once.
     */
    private boolean isLoading = false;
    /**
     * Set in onDestroy and checked by the delayed timer task and by each success and failure
     * callback of both requests, so nothing updates the list or views after the activity ends.
     */
    private boolean isDestroyed = false;

    private Station station;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Cleared and refilled by each network response and handed to the adapter by reference, so
     * after the first result the adapter shows this same instance.
     */
    private ArrayList<Arrival> list;
    private ArrivalAdapter adapter;
    private ListView listView;

    /**
     * Keeps the dialog returned by show() so that the cancel and OK handlers, created before the
     * dialog exists, can dismiss it.
     */
    private DialogInterface dialogInterface;

    private TextView homeButton;
    private TextView bookmarkButton;
    private TextView mapButton;
    private TextView sortButton;
    private ImageView refreshButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrival);

        Intent intent = getIntent();
        // The station extra must be present: its name titles the toolbar and its station_id keys
        // both arrival requests.
        station = (Station)intent.getSerializableExtra("station");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(station.getStationName());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        InsetsUtil.applySystemBarInsets(findViewById(R.id.rootLayout));

        list = new ArrayList<Arrival>();
        adapter = new ArrivalAdapter(this);
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions match indexes in list, so the tapped row's Route and this station
                // are passed to StopActivity.
                Route route = list.get(position).getRoute();
                Intent intent = new Intent(ArrivalActivity.this, StopActivity.class);
                intent.putExtra("route", route);
                intent.putExtra("station", station);
                startActivity(intent);
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // 홈화면으로 가기..
        homeButton = findViewById(R.id.homeButton);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ArrivalActivity.this, MainActivity.class);
                // CLEAR_TOP returns to an existing MainActivity in the task by finishing the
                // activities above it, rather than stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // 관심기능..
        bookmarkButton = findViewById(R.id.bookmarkButton);
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the bookmark: a bookmarked station is removed at once, while an
                // unbookmarked one opens a memo dialog and is saved only when OK is pressed.
                if(UseLogManager.isBookmarkStation(getApplicationContext(), station)) {
                    bookmarkButton.setText("관심등록");
                    UseLogManager.deleteBookmarkStation(getApplicationContext(), station);
                    Toast toast = Toast.makeText(getApplicationContext(), "관심이 해제되었습니다.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0,0);
                    toast.show();
                } else {
                    LinearLayout dialogLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.dialog_bookmark, null);

                    final EditText memoEditText = dialogLayout.findViewById(R.id.memoEditText);

                    TextView cancelButton = dialogLayout.findViewById(R.id.cancelButton);
                    cancelButton.setText("취소");
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogInterface.dismiss();
                        }
                    });

                    TextView okButton = dialogLayout.findViewById(R.id.okButton);
                    okButton.setText("확인");
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String memo = memoEditText.getText().toString();
                            // An empty memo falls back to the station name, so the bookmark is
                            // labelled by its station by default.
                            if(memo.length() == 0)
                                memo = station.getStationName();

                            // The memo is written onto this activity's station object itself, so
                            // later intents that pass station carry it too.
                            station.setProperty("memo", memo);
                            UseLogManager.addBookmarkStation(getApplicationContext(), station);
                            bookmarkButton.setText("관심해제");
                            Toast toast = Toast.makeText(getApplicationContext(), "관심에 등록되었습니다.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0,0);
                            toast.show();

                            dialogInterface.dismiss();
                        }
                    });

                    AlertDialog.Builder dialog = new AlertDialog.Builder(ArrivalActivity.this);
                    // Not cancelable, so only the cancel and OK buttons close the dialog.
                    dialog.setCancelable(false);
                    dialog.setView(dialogLayout);
                    dialogInterface = dialog.show();
                }
            }
        });
        // Sets the starting label from the stored bookmark state; otherwise the label keeps the
        // layout's own text.
        if(UseLogManager.isBookmarkStation(getApplicationContext(), station))
            bookmarkButton.setText("관심해제");

        // 지도에서 정류장 보기..
        mapButton = findViewById(R.id.mapButton);
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ArrivalActivity.this, StationMapActivity.class);
                intent.putExtra("station", station);
                startActivity(intent);
            }
        });

        // 도착 버스 정렬.
        sortButton = findViewById(R.id.sortButton);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = getApplicationContext();
                final SharedPreferences preferences = context.getSharedPreferences("preferences", Activity.MODE_PRIVATE);

                // Preselects the stored order: index 0 for "time", which is also the default, and
                // 1 for "route"; any other stored value also preselects 0.
                int selection = 0;
                String arrivalSort = preferences.getString("arrivalSort", "time");
                if(arrivalSort.equals("route"))
                    selection = 1;

                final CharSequence[] items = {"도착시간순", "노선번호순"};
                AlertDialog.Builder dialog = new AlertDialog.Builder(ArrivalActivity.this);
                dialog.setTitle("정렬");
                dialog.setSingleChoiceItems(items, selection, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choice 0 stores "time" and any other choice stores "route", the two
                        // values that requestArrivalList1 and requestArrivalList2 read back.
                        String arrivalSort = "";
                        if(which == 0) arrivalSort = "time";
                        else arrivalSort = "route";

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("arrivalSort", arrivalSort);
                        // commit() writes the preference before returning, so the reload started
                        // just below sees the new order.
                        editor.commit();

                        Toast toast = Toast.makeText(context, "설정되었습니다.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0,0);
                        toast.show();

                        // If a load is already running, this refresh is ignored; that load reads
                        // the preference only when its response arrives, so it can still pick up
                        // the change.
                        refresh();
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = dialog.create();
                alertDialog.show();
            }
        });

        // Refresh...
        refreshButton = findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        // 광고.
        LinearLayout adLayout = findViewById(R.id.adLayout);
        AD.getInstance().setAD1(this, adLayout);

        // Starts the first load; swipe, the refresh button and a sort change all reuse this same
        // path.
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the toolbar up arrow is acted on, by finishing; every item is reported as handled
        // because true is returned.
        if (id == android.R.id.home) finish();
        return true;
    }

    private void refresh() {
        // Ignores the call while a load is in flight, so overlapping requests do not both refill
        // list.
        if(isLoading) return;

        isLoading = true;
        // View.post runs the spinner update on the UI thread after the current work; this also
        // covers the first call from onCreate.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);

                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // The timer is one-shot: cancelling it inside its own task ends the timer
                        // thread after this single run.
                        timer.cancel();
                        if(isDestroyed) return;
                        // Runs on the timer thread; requestArrivalList1 only builds and enqueues
                        // its call.
                        requestArrivalList1();
                    }
                };
                // A fixed one-second delay before each request, while the spinner is already
                // showing.
                timer.schedule(task, 1000);
            }
        });
    }

    /**
     * First source: a fresh client with a 7 s connect timeout and 10 s read and write timeouts,
     * queried by station_id; its JSON object rows are mapped to Arrival keys here and sorted
     * locally.
     */
    private void requestArrivalList1() {
        System.out.println("requestArrivalList1");
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(7, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.BIS_URL)
                .client(client)
                .build();
        
        ApiService service = retrofit.create(ApiService.class);
        Call<ResponseBody> call = service.getArrivalList1(station.getProperty("station_id"));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Returns without touching list or the adapter once the activity is gone.
                if(isDestroyed) return;

                // Cleared before parsing, so a missing body, an unreadable body or a parse error
                // before the first row leaves list empty and hands the load to the second source;
                // an error mid-loop keeps the rows added so far.
                list.clear();

                ResponseBody body = response.body();
                if(body != null) {
                    try {
                        String string = body.string();
                        try {
                            JSONObject jsonObject = new JSONObject(string);

                            // A response without a resultList array yields no rows and so also
                            // falls through to the second source.
                            JSONArray jsonArray = jsonObject.optJSONArray("resultList");
                            if(jsonArray != null) {
                                int size = jsonArray.length();

                                for(int i=0; i<size; i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    Arrival arrival = new Arrival();

                                    String routeNumber = obj.optString("ROUTE_NAME", "");
                                    String areaCode = obj.optString("RELAY_AREACODE", "");
                                    // Rows whose RELAY_AREACODE is "288" get " (아산)" appended to
                                    // the shown number; AscendingRoute keeps only the digits, so
                                    // the suffix does not change the order.
                                    if(areaCode.equals("288"))
                                        routeNumber = routeNumber + " (아산)";

                                    // route_id takes ROUTE_NAME and route_id2 takes ROUTE_ID;
                                    // Arrival.getRoute copies both keys as stored here.
                                    arrival.setProperty("route_id", obj.optString("ROUTE_NAME", ""));
                                    arrival.setProperty("route_class", obj.optString("ROUTE_DIRECTION", ""));

                                    // 노선번호
                                    arrival.setProperty("route_number", routeNumber);
                                    arrival.setProperty("route_id2", obj.optString("ROUTE_ID", ""));
                                    arrival.setProperty("route_direction", obj.optString("ROUTE_EXPLAIN", ""));
                                    arrival.setProperty("area_code", areaCode);

                                    // Defaults for a row without live data; the adapter shows its
                                    // no-data layout whenever is_arrival is not "1".
                                    arrival.setProperty("is_arrival", "0");
                                    arrival.setProperty("remain_time", "9999");
                                    arrival.setProperty("remain_station", "9999");
                                    arrival.setProperty("current_location", "");

                                    String provideType = obj.optString("PROVIDE_TYPE");
                                    // Only PROVIDE_TYPE "3" with its live times fills live values.
                                    // Every other row keeps the "9999" placeholders, which
                                    // AscendingTime parses as 9999, so those rows sort after real times.
                                    if(provideType.equals("3") && obj.has("RTIME") && obj.has("RSTOP")) {
                                        arrival.setProperty("is_arrival", "1");

                                        // RTIME of 0 or less shows "곧 도착", which AscendingTime
                                        // ranks as 0, while 5 becomes "5분", which it parses back
                                        // to 5; a non-numeric RTIME or RSTOP throws JSONException
                                        // and ends the loop, keeping only earlier rows.
                                        int remainTime = obj.getInt("RTIME");
                                        String remain_time = "곧 도착";
                                        if(remainTime > 0)
                                            remain_time = remainTime+"분";

                                        // RSTOP 3 shows "3번째전"; RSTOP 0 shows "진입 중" in place of
                                        // the last stop name.
                                        int remain_station = obj.getInt("RSTOP");
                                        String remain_station2 = remain_station+"번째전";

                                        String current_location = "";
                                        if(remain_station == 0) current_location = "진입 중";
                                        else current_location = obj.optString("LAST_STOP_NAME");

                                        arrival.setProperty("remain_time", remain_time);
                                        arrival.setProperty("remain_station", remain_station2);
                                        arrival.setProperty("current_location", current_location);
                                    }

                                    list.add(arrival);
                                }
                            }
                        } catch (JSONException e) {
                        }
                    } catch (IOException e) {

                    }
                }

                // Only a non-empty result is shown from this source; zero rows, for any reason,
                // defer to the second source.
                if(list.size() > 0) {
                    Context context = getApplicationContext();
                    SharedPreferences preferences = context.getSharedPreferences("preferences", Activity.MODE_PRIVATE);
                    String arrivalSort = preferences.getString("arrivalSort", "time");
                    // Any stored value other than "time" sorts by route number.
                    if(arrivalSort.equals("time"))
                        Collections.sort(list, new AscendingTime());
                    else
                        Collections.sort(list, new AscendingRoute());

                    // Publishes the sorted list and clears isLoading on the UI thread, which ends
                    // this refresh.
                    runOnUiThread(()-> {
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                    });
                } else {
                    requestArrivalList2();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if(isDestroyed) return;
                // A network failure also falls back to the second source; list still holds the
                // previous load's rows at this point.
                requestArrivalList2();
            }
        });
    }

    /**
     * Second source: a fixed base URL with 10 s timeouts, queried by station_id and the stored
     * sort order; it returns a bare JSON array whose objects already carry Arrival's keys, and its
     * rows are shown in the order received, without local sorting.
     */
    private void requestArrivalList2() {
        System.out.println("requestArrivalList2");

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://arrival-server.example/CheonanBus/")
                .client(client)
                .build();
        
        ApiService service = retrofit.create(ApiService.class);

        SharedPreferences preferences = getApplicationContext().getSharedPreferences("preferences", Activity.MODE_PRIVATE);
        String arrivalSort = preferences.getString("arrivalSort", "time");

        Call<ResponseBody> call = service.getArrivalList2(station.getProperty("station_id"), arrivalSort);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(isDestroyed) return;

                list.clear();

                ResponseBody body = response.body();
                if(body != null) {
                    try {
                        String string = body.string();
                        try {
                            // The body must be a top-level array; anything else throws, leaving
                            // list empty, and the empty list is still published below so the
                            // spinner stops.
                            JSONArray jsonArray = new JSONArray(string);
                            int size = jsonArray.length();

                            for(int i=0; i<size; i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                // Each object becomes an Arrival exactly as sent, without the
                                // defaults that the first source sets for is_arrival, remain_time,
                                // remain_station and current_location.
                                Arrival arrival = new Arrival(obj);
                                list.add(arrival);
                            }
                        } catch (JSONException e) {
                        }
                    } catch (IOException e) {
                    }
                }

                // Published even when empty, so this path clears isLoading and the spinner on
                // every response unless the activity was destroyed.
                runOnUiThread(()-> {
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if(isDestroyed) return;

                // Shows the list as it stands: kept when the first source failed, emptied when it
                // answered with no rows.
                runOnUiThread(()-> {
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                });
            }
        });
    }

    /**
     * Orders rows by minutes parsed from remain_time: "곧 도착" counts as 0, other text keeps only
     * its digits, and text with no digits counts as 9999. For example, "12분" against "곧 도착" gives
     * 12 - 0 = 12, so the bus marked "곧 도착" comes first.
     */
    class AscendingTime implements Comparator<Arrival> {
        @Override
        public int compare(Arrival obj1, Arrival obj2) {
            String remain_time1 = obj1.getProperty("remain_time");
            int time1 = 0;
            if(!remain_time1.equals("곧 도착")) {
                // Removing every non-digit turns "12분" into "12"; an empty result throws
                // NumberFormatException and falls to 9999.
                remain_time1 = remain_time1.replaceAll("[^0-9]", "");
                try {
                    time1 = Integer.parseInt(remain_time1);
                } catch (NumberFormatException e) {
                    time1 = 9999;
                }
            }

            String remain_time2 = obj2.getProperty("remain_time");
            int time2 = 0;
            if(!remain_time2.equals("곧 도착")) {
                remain_time2 = remain_time2.replaceAll("[^0-9]", "");
                try {
                    time2 = Integer.parseInt(remain_time2);
                } catch (NumberFormatException e) {
                    time2 = 9999;
                }
            }

            return time1 - time2;
        }
    }

    /**
     * Orders rows by the number in route_number: "24-1" becomes 24, "600 (아산)" becomes 600, and a
     * number with no digits counts as 9999, after lower numbers. Equal numbers compare as 0, and
     * Collections.sort is stable, so such rows keep their response order.
     */
    class AscendingRoute implements Comparator<Arrival> {
        @Override
        public int compare(Arrival obj1, Arrival obj2) {
            String route_number1 = obj1.getProperty("route_number");
            // Only the text before the first hyphen counts, so "24-1" and "24-2" tie with a plain
            // "24".
            if(route_number1.contains("-")) route_number1 = route_number1.split("-")[0];
            // Letters are dropped as well, so "A12" compares as 12.
            route_number1 = route_number1.replaceAll("[^0-9]", "");
            int number1 = 9999;
            try {
                number1 = Integer.parseInt(route_number1);
            } catch (NumberFormatException e) {
                number1 = 9999;
            }

            String route_number2 = obj2.getProperty("route_number");
            if(route_number2.contains("-")) route_number2 = route_number2.split("-")[0];
            route_number2 = route_number2.replaceAll("[^0-9]", "");
            int number2 = 9999;
            try {
                number2 = Integer.parseInt(route_number2);
            } catch (NumberFormatException e) {
                number2 = 9999;
            }

            return number1 - number2;
        }
    }
}
