/*
 * Shows the ordered stops of one route passed in the launching Intent, together with the buses now
 * running on it. From here the user can open arrivals for a stop, see the stops on a map, bookmark
 * the route or open its timetable page. A load starts with refresh, which waits one second and
 * then calls requestStopList1 against ApiService.BIS_URL; when that fails or yields no stops,
 * requestStopList2 asks a second base URL instead. Both fill the list field, which the StopAdapter
 * holds by reference, then on the UI thread update the adapter, the running-bus count and the
 * scroll position. The isLoading flag spans the whole chain so loads never overlap, and
 * isDestroyed makes late timer and network callbacks return without touching the finished
 * activity.
 */
package com.SyvaLio.CheonanBus.Stop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import com.SyvaLio.CheonanBus.Arrival.ArrivalActivity;
import com.SyvaLio.CheonanBus.Common.AD;
import com.SyvaLio.CheonanBus.Common.ApiService;
import com.SyvaLio.CheonanBus.Common.InsetsUtil;
import com.SyvaLio.CheonanBus.Common.UseLogManager;
import com.SyvaLio.CheonanBus.Common.WebViewActivity;
import com.SyvaLio.CheonanBus.MainActivity;
import com.SyvaLio.CheonanBus.Map.StopMapActivity;
import com.SyvaLio.CheonanBus.R;
import com.SyvaLio.CheonanBus.Route.Route;
import com.SyvaLio.CheonanBus.Station.Station;

import java.io.IOException;
import java.util.ArrayList;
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

public class StopActivity extends AppCompatActivity {

    /**
     * Stops in route order. The adapter receives this same object through setList, so clearing or
     * filling it changes the adapter's data too, and item clicks and the map button read it
     * directly.
     */
    private ArrayList<Stop> list;

    private SwipeRefreshLayout swipeRefreshLayout;

    private StopAdapter adapter;
    private ListView listView;

    /**
     * Handle of the bookmark memo dialog, kept in a field so the dialog's own cancel and OK
     * buttons can dismiss it.
     */
    private DialogInterface dialogInterface;

    private TextView routeDirectionTextView;
    private ImageView refreshButton;

    private TextView homeButton;
    private TextView bookmarkButton;
    private TextView mapButton;
    private TextView routeTimeButton;

    private Route route;
    /**
     * Station the user came from, or null; when set, its rows are highlighted and the list is
     * scrolled near it once.
     */
    private Station beforeStation = null;

    /**
     * Set after the first scroll to beforeStation, so later refreshes leave the user's scroll
     * position alone.
     */
    private boolean isScrolled = false;
    /**
     * True from refresh until the UI shows a result; it blocks overlapping loads and the map
     * button in the meantime.
     */
    private boolean isLoading = false;
    /**
     * Set in onDestroy and checked by the timer and network callbacks, which may still fire after
     * the activity has ended.
     */
    private boolean isDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop);

        // The route extra is required, since its route number is used just below; the station
        // extra may be absent, leaving beforeStation null.
        route = (Route) getIntent().getSerializableExtra("route");
        beforeStation = (Station) getIntent().getSerializableExtra("station");


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(route.getRouteNumber());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Toolbar를 SafeArea 상단에 맞춤
        final View rootLayout = findViewById(R.id.rootLayout);
        InsetsUtil.applySystemBarInsets(rootLayout);


        /** 리스트 */
        list = new ArrayList<Stop>();
        adapter = new StopAdapter(getApplicationContext());
        // Set before any data arrives so the first rendered rows already get the highlight.
        adapter.setBeforeStation(beforeStation);

        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row position indexes the activity's list directly, because that list is also
                // the adapter's data; the stop's station is what the arrivals screen receives.
                Stop stop = list.get(position);
                Station station = stop.getStation();

                Intent intent = new Intent(StopActivity.this, ArrivalActivity.class);
                intent.putExtra("station", station);
                startActivity(intent);
            }
        });


        /** 당겨서 새로고침 */
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });


        /** 버튼 메뉴바 */
        homeButton = findViewById(R.id.homeButton);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StopActivity.this, MainActivity.class);
                // If MainActivity is already in the task, CLEAR_TOP closes the activities stacked
                // above it instead of leaving them underneath.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        bookmarkButton = findViewById(R.id.bookmarkButton);
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works as a toggle: a bookmarked route is removed at once, otherwise a memo
                // dialog collects a label before the route is added.
                if (UseLogManager.isBookmarkRoute(getApplicationContext(), route)) {
                    bookmarkButton.setText("관심등록");
                    UseLogManager.deleteBookmarkRoute(getApplicationContext(), route);

                    Toast toast = Toast.makeText(getApplicationContext(), "관심이 해제되었습니다.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    LayoutInflater inflater = getLayoutInflater();
                    LinearLayout dialogLayout = (LinearLayout) inflater.inflate(R.layout.dialog_bookmark, null);
                    final EditText memoEditText = dialogLayout.findViewById(R.id.memoEditText);

                    TextView cancelButton = dialogLayout.findViewById(R.id.cancelButton);
                    cancelButton.setText("취소");
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialogInterface.dismiss();
                        }
                    });

                    TextView okButton = dialogLayout.findViewById(R.id.okButton);
                    okButton.setText("확인");
                    okButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            String memo = memoEditText.getText().toString();
                            // A blank memo falls back to the route number, e.g. leaving the field
                            // empty on route 100 stores the memo "100".
                            if (memo.length() == 0) memo = route.getRouteNumber();
                            route.setProperty("memo", memo);

                            // The memo was set on route just before, so the stored bookmark
                            // carries it.
                            UseLogManager.addBookmarkRoute(getApplicationContext(), route);

                            bookmarkButton.setText("관심해제");

                            Toast toast = Toast.makeText(getApplicationContext(), "관심에 등록되었습니다.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            dialogInterface.dismiss();
                        }
                    });

                    AlertDialog.Builder builder = new AlertDialog.Builder(StopActivity.this);
                    // Not cancelable, so the dialog closes only through its own two buttons, and
                    // both of them dismiss it through dialogInterface.
                    builder.setCancelable(false);
                    builder.setView(dialogLayout);
                    dialogInterface = builder.show();
                }
            }
        });

        // Only the bookmarked case changes the label here; otherwise the layout's own text stays.
        if (UseLogManager.isBookmarkRoute(getApplicationContext(), route)) {
            bookmarkButton.setText("관심해제");
        }

        mapButton = findViewById(R.id.mapButton);
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a load is running the list may have just been cleared, so the map is
                // refused until loading finishes.
                if (isLoading) {
                    Toast toast = Toast.makeText(getApplicationContext(), "정보를 가져오는 중입니다.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                // An empty list after loading means no stops were obtained from either source, so
                // there is nothing to place on the map.
                if (list.size() == 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), "정보를 가져올 수 없습니다.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }


                Intent intent = new Intent(StopActivity.this, StopMapActivity.class);
                intent.putExtra("stopList", list);
                startActivity(intent);
            }
        });

        routeTimeButton = findViewById(R.id.routeTimeButton);
        routeTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timetable page is looked up by route_id2, the same key the first stop-list
                // request uses.
                String route_id2 = route.getProperty("route_id2");
                String url = "http://bus-api.example/CheonanBus/api/route_time.php?route_id2=" + route_id2;

                Intent intent = new Intent(StopActivity.this, WebViewActivity.class);
                intent.putExtra("title", "운행시간");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });


        /** 기타 */
        routeDirectionTextView = findViewById(R.id.routeDirectionTextView);
        // Shown at once without a count; a successful load replaces it with the running-bus count
        // appended.
        routeDirectionTextView.setText(route.getProperty("route_direction"));

        refreshButton = findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                refresh();
            }
        });

        // 광고
        LinearLayout adLayout = findViewById(R.id.adLayout);
        AD.getInstance().setAD1(StopActivity.this, adLayout);


        // 데이터 서버에서 가져오기
        refresh();
    }

    /**
     * Only defers to the superclass, so stops are reloaded at creation and on user refresh, not on
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending timer and Retrofit callbacks keep running after destruction and check this flag
        // before doing anything.
        isDestroyed = true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar up arrow is handled, and it closes this screen; true is returned for
        // every item.
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }






    /**
     * Starts a load unless one is already running. isLoading is cleared only by the UI update at
     * the end of requestStopList1 or requestStopList2.
     */
    private void refresh() {
        if (isLoading) return;
        isLoading = true;


        // The spinner is switched on through the view's message queue; a one-shot Timer then waits
        // 1000 ms before the request starts on the timer's thread.
        swipeRefreshLayout.post(new Runnable() {
            @Override public void run() {
                swipeRefreshLayout.setRefreshing(true);

                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling the Timer inside its only task lets the current run finish
                        // and then ends the Timer's background thread.
                        timer.cancel();
                        if (isDestroyed) return; // 액티비티가 종료되었으면 더 이상 진행하지 않음
                        requestStopList1();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Asks the first source for the stops by route_id2. It expects a JSON object whose resultList
     * holds one entry per stop, maps each entry's upper-case fields onto Stop properties, and
     * counts entries with a plate number as running buses.
     */
    private void requestStopList1() {
        System.out.println("requestStopList1");

        // A new client is built on every call; its 7-second connect timeout is shorter than the
        // fallback's 10, so an unreachable first source falls through sooner.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(7, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();

        Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(ApiService.BIS_URL)
            .client(okHttpClient)
            .build();

        ApiService service = retrofit.create(ApiService.class);

        String routeId2 = route.getProperty("route_id2");
        Call<ResponseBody> call = service.getStopList1(routeId2);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (isDestroyed) return; // 액티비티가 종료되었으면 더 이상 진행하지 않음

                int runningBusCount = 0;

                // Cleared before parsing. If parsing fails before any stop is added, the list
                // stays empty and the fallback below runs.
                list.clear();


                if (response.body() != null) {
                    try {
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray jsonArray = jsonObject.optJSONArray("resultList");
                        // resultList가 없으면 빈 목록으로 두고 두 번째 요청으로 넘어감
                        int count = (jsonArray != null) ? jsonArray.length() : 0;
                        for (int i = 0; i < count; i++) {
                            jsonObject = jsonArray.getJSONObject(i);

                            Stop stop = new Stop();
                            stop.setProperty("stop_seq", jsonObject.optString("STOP_ORD", ""));
                            stop.setProperty("station_id", jsonObject.optString("NODE_ID", ""));
                            stop.setProperty("station_name", jsonObject.optString("STOP_NAME", ""));
                            stop.setProperty("station_number", jsonObject.optString("SERVICE_ID", ""));

                            // The last stop has no following stop and keeps "-". Every other stop
                            // gets the next entry's name plus " 방향", e.g. entries A, B, C give A →
                            // "B 방향", B → "C 방향" and C → "-".
                            stop.setProperty("next_station_name", "-");
                            if (i < count - 1) {
                                JSONObject nextJsonObject = jsonArray.getJSONObject(i+1);
                                String nextStationName = nextJsonObject.optString("STOP_NAME", "");
                                nextStationName += " 방향";
                                stop.setProperty("next_station_name", nextStationName);
                            }

                            stop.setProperty("latitude", jsonObject.optString("LAT", ""));
                            stop.setProperty("longitude", jsonObject.optString("LNG", ""));

                            // The defaults mean no bus. A non-empty PLATE_NO marks a bus at this
                            // stop, adds " (저상버스)" when LOW_FLAG is 1, and adds one to the running
                            // count.
                            stop.setProperty("is_exist_bus", "0");
                            stop.setProperty("car_number", "");
                            int lowFlag = jsonObject.optInt("LOW_FLAG", 0);
                            String plateNo = jsonObject.optString("PLATE_NO", "");
                            if (!plateNo.equals("")) {
                                if (lowFlag == 1) {
                                    plateNo += " (저상버스)";
                                }
                                stop.setProperty("is_exist_bus", "1");
                                stop.setProperty("car_number", plateNo);

                                runningBusCount++;
                            }

                            list.add(stop);
                        }
                    } catch (JSONException e) {
                    } catch (IOException e) {
                    }
                }

                // Only a non-empty result is shown here. An empty one, including a missing
                // resultList or an unreadable body, hands over to requestStopList2 with isLoading
                // still set.
                if (list.size() > 0) {
                    // Copied into a final local so the lambda can capture it.
                    final int count = runningBusCount;
                    runOnUiThread(() -> {
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                        routeDirectionTextView.setText(route.getProperty("route_direction") + " (운행 중 " + count + ")");

                        // Runs before the loading state is cleared; scrollToBeforeStation acts
                        // only on the first successful load.
                        scrollToBeforeStation();

                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                    });
                } else {
                    requestStopList2();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (isDestroyed) return; // 액티비티가 종료되었으면 더 이상 진행하지 않음
                // A transport failure goes straight to the second source, and the list has not
                // been cleared on this path.
                requestStopList2();
            }
        });
    }

    /**
     * Fallback source. It asks a second base URL with route_id, route_class and area_code, and
     * expects a bare JSON array whose objects already use Stop's property names, so each becomes a
     * Stop directly.
     */
    private void requestStopList2() {
        System.out.println("requestStopList2");

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();

        Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://bus-api.example/CheonanBus/")
            .client(okHttpClient)
            .build();

        ApiService service = retrofit.create(ApiService.class);

        String routeId = route.getProperty("route_id");
        String routeClass = route.getProperty("route_class");
        String areaCode = route.getProperty("area_code");

        Call<ResponseBody> call = service.getStopList2(routeId, routeClass, areaCode);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (isDestroyed) return; // 액티비티가 종료되었으면 더 이상 진행하지 않음

                int runningBusCount = 0;

                // Unlike the failure path below, any response replaces the list, even one with
                // zero stops.
                list.clear();


                if (response.body() != null) {
                    try {
                        String json = response.body().string();
                        JSONArray jsonArray = new JSONArray(json);

                        int count = jsonArray.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            Stop stop = new Stop(jsonObject);
                            list.add(stop);

                            // A stop counts as a running bus when its is_exist_bus property equals
                            // "1".
                            if(stop.getProperty("is_exist_bus").equals("1")) runningBusCount++;
                        }
                    } catch (JSONException e) {
                    } catch (IOException e) {
                    }
                }


                // Shown whether or not any stops were parsed, since no further source is tried; an
                // empty result shows an empty list with a count of 0.
                final int count = runningBusCount;
                runOnUiThread(() -> {
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    routeDirectionTextView.setText(route.getProperty("route_direction") + " (운행 중 " + count + ")");

                    scrollToBeforeStation();

                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (isDestroyed) return; // 액티비티가 종료되었으면 더 이상 진행하지 않음

                // Shows the list as it stands: kept when the first source failed, emptied when it
                // answered with no stops.
                runOnUiThread(() -> {
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                });
            }
        });
    }

    /**
     * Runs once per activity, and only when a starting station was given. It finds where that
     * station_id appears in the list, prefers the last match and warns when there is more than
     * one. It then scrolls so the match sits about seven rows below the top.
     */
    private void scrollToBeforeStation() {
        if (beforeStation != null && !isScrolled) {
            isScrolled = true;

            int moveIndex = 0;
            int count = list.size();

            int firstMatchIndex = 0;
            int lastMatchIndex = 0;
            int matchCount = 0;

            for (int i = 0; i < count; i++) {
                String stationId = list.get(i).getProperty("station_id");

                if (stationId.equals(beforeStation.getProperty("station_id"))) {
                    // Only the first match increments matchCount, so each later match overwrites
                    // lastMatchIndex and the final one wins.
                    if (matchCount == 0) {
                        firstMatchIndex = i;
                        matchCount++;
                    } else {
                        lastMatchIndex = i;
                    }
                }
            }

            // lastMatchIndex rises above zero only through a second match, since the first match
            // is stored in firstMatchIndex.
            if (lastMatchIndex > 0) {
                Toast toast = Toast.makeText(getApplicationContext(), "동일한 정류소가 1개 더 있습니다.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            // The later occurrence wins; with a single match lastMatchIndex stays 0 and the first
            // one is used.
            moveIndex = lastMatchIndex;
            if (moveIndex == 0) {
                moveIndex = firstMatchIndex;
            }

            // E.g. matches at 12 and 40 scroll to row 33. A single match at 5 gives 5 - 7 = -2,
            // clamped to row 0, and no match at all also lands on row 0.
            moveIndex -= 7;
            moveIndex = moveIndex < 0 ? 0 : moveIndex;
            listView.setSelectionFromTop(moveIndex, 0);
        }
    }
}
