/*
 * Drives MainActivity through launcher-style starts and checks the title and tabs, the location
 * permission notices, the back-to-exit toast, DB download and update, the ad fallback, and the
 * last two tabs. start() records each controller so that destroy() can tear every activity down
 * after the test. It also waits until a banner has been added and a DB version has been saved, so
 * each test begins after the startup work. Dialogs, toasts and requests are read through
 * Robolectric shadows, and the inherited servers object sets what the DB download returns.
 */
package com.SyvaLio.CheonanBus;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.SyvaLio.CheonanBus.Common.AD;
import com.SyvaLio.CheonanBus.Common.ApiService;
import com.SyvaLio.CheonanBus.Common.DBManager;
import com.SyvaLio.CheonanBus.Common.WebViewActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.kakao.adfit.ads.ba.BannerAdView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends WithServers {
    /**
     * Every controller started in a test, repeated starts included, so that all of them are
     * destroyed afterwards.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    /** Launches MainActivity as the launcher does; waits for the banner and the DB. */
    private MainActivity start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.SyvaLio.CheonanBus", MainActivity.class.getName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        LinearLayout adLayout = controller.get().findViewById(R.id.adLayout);
        // DBVersion reads 0 until a DB has been applied, so the wait ends only after the first
        // download has saved its version.
        waitFor(() -> adLayout.getChildCount() > 0 && preferences().getInt("DBVersion", 0) > 0);
        return controller.get();
    }

    @After
    public void destroy() {
        // Ends every started activity in lifecycle order so that none outlives its test.
        for (ActivityController<MainActivity> controller : started) controller.pause().stop().destroy();
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.messageTextView)).getText().toString();
    }

    /**
     * Waits at least millis of wall-clock time through waitFor, whose condition turns true only
     * after the deadline.
     */
    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static <T extends View> T showTab(MainActivity activity, int position, int viewId) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(position).select();
        // Called with an always-true condition, so it returns after its first check; the view
        // lookup follows it.
        waitFor(() -> true);
        return activity.findViewById(viewId);
    }

    @Test
    public void startShowsTitleAndTabsEachWithItsFragment() {
        MainActivity activity = start();
        assertEquals("천안버스", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        String[] titles = {"관심", "정류소", "노선", "경로", "기타"};
        assertEquals(titles.length, tabLayout.getTabCount());
        // Edit mode is entered on the first page before paging through all the tabs; the check at
        // the end shows it was not kept.
        activity.findViewById(R.id.editButton).performClick();
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabLayout.getTabAt(i).getText().toString());
            showTab(activity, i, R.id.viewPager);
            // Fragments are found by the tag f plus position, and each must be resumed once its
            // tab is shown.
            assertTrue(titles[i], activity.getSupportFragmentManager().findFragmentByTag("f" + i).isResumed());
        }
        // the first page was let go on the way: it comes back as a new fragment, out of edit mode
        TextView edit = showTab(activity, 0, R.id.editButton);
        // The click must switch into edit mode, which happens only if the new fragment started out
        // of it.
        edit.performClick();
        assertEquals("완료", edit.getText().toString());
    }

    @Test
    public void permissionAgreeRequestsLocationAndGrantedSaysSet() {
        MainActivity activity = start();
        // The location notice is the first dialog shown at start.
        Dialog notice = ShadowDialog.getShownDialogs().get(0);
        assertTrue(text(notice).contains("위치권한"));
        notice.findViewById(R.id.okButton).performClick();
        // OK must request ACCESS_FINE_LOCATION; Robolectric records the request without showing a
        // system dialog.
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        // The result is delivered by hand with request code 99; the grant above keeps the
        // permission state in line with the result array.
        activity.onRequestPermissionsResult(99, new String[]{ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("설정되었습니다.", text(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void permissionCancelShowsReEnableNoticeOnce() {
        start();
        ShadowDialog.getShownDialogs().get(0).findViewById(R.id.cancelButton).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog()).contains("[권한] 에서 다시 설정"));
        // Cancelling saves isLocationPermissionDialog as true; with it set, a second start shows
        // no new dialog, so the shown count stays the same.
        assertTrue(preferences().getBoolean("isLocationPermissionDialog", false));

        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backTwiceWithinThreeSecondsFinishes() {
        MainActivity activity = start();
        // The first press shows the toast and does not finish.
        activity.onBackPressed();
        assertEquals("'뒤로가기' 버튼을 한번 더 누르면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        // 3.3 s passes the three-second window, so the next press counts as a first press again
        // and only the press after it finishes.
        idleFor(3300);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerDBIsDownloadedOnceSameVersionIsNot() {
        start();
        // DB_PATH must point to CheonanBus.sqlite inside the app's files directory.
        File db = new File(DBManager.DB_PATH);
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "CheonanBus.sqlite"), db);
        assertEquals(1, preferences().getInt("DBVersion", 0));
        assertEquals("DB가 적용되었습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(DBManager.getStationList("천안").isEmpty());

        // With the file deleted, a second start that finds the saved version 1 must not download
        // again, so after 1.5 s the file is still absent.
        assertTrue(db.delete());
        start();
        idleFor(1500);
        assertFalse(db.exists());
    }

    @Test
    public void serversAd1ChoosesTheBannerAndAFailedOneGivesWayToAd2() throws Exception {
        MainActivity activity = start();
        LinearLayout adLayout = activity.findViewById(R.id.adLayout);
        assertTrue(adLayout.getChildAt(0) instanceof AdView);

        // With ad1 set to adfit, setAD1 replaces the banner with a BannerAdView and leaves a
        // single child.
        AD.getInstance().set(new JSONObject("{\"ad1\":\"adfit\",\"ad2\":\"admob\"}"));
        AD.getInstance().setAD1(activity, adLayout);
        assertEquals(1, adLayout.getChildCount());
        assertTrue(adLayout.getChildAt(0) instanceof BannerAdView);

        // The stand-in banners always load, so the test reports the failure through the banner's listener.
        Field listener = BannerAdView.class.getDeclaredField("adListener");
        // setAccessible lets the test read BannerAdView's adListener field directly; calling
        // onAdFailed(0) on it must bring the ad2 banner, an AdView, back as the only child.
        listener.setAccessible(true);
        ((com.kakao.adfit.ads.AdListener) listener.get(adLayout.getChildAt(0))).onAdFailed(0);
        waitFor(() -> adLayout.getChildAt(0) instanceof AdView);
        assertEquals(1, adLayout.getChildCount());
    }

    @Test
    public void etcTabShowsAndUpdatesDBVersionAndOpensSource() {
        MainActivity activity = start();
        TextView version = showTab(activity, 4, R.id.dbVersionTextView);
        assertEquals("1", version.getText().toString());

        // Version 2 with failing downloads: the click must report failure and keep version 1 and
        // the old DB's stations. With the failure turned off, the same click reaches version 2,
        // and a third click reports the DB as current.
        servers.setDbVersion(2);
        servers.setDbFailing(true);
        activity.findViewById(R.id.dbLayout).performClick();
        waitFor(() -> "DB 업데이트에 실패했습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", version.getText().toString());
        assertFalse(DBManager.getStationList("천안").isEmpty());
        servers.setDbFailing(false);
        activity.findViewById(R.id.dbLayout).performClick();
        waitFor(() -> "2".equals(version.getText().toString()));
        activity.findViewById(R.id.dbLayout).performClick();
        waitFor(() -> "최신 DB입니다.".equals(ShadowToast.getTextOfLatestToast()));

        // The etc tab shows BIS_URL as text, and its ref row opens WebViewActivity with the same
        // value as the url extra.
        assertEquals(ApiService.BIS_URL, ((TextView) activity.findViewById(R.id.bisTextView)).getText().toString());
        activity.findViewById(R.id.refLayout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ApiService.BIS_URL, intent.getStringExtra("url"));
    }

    @Test
    public void transferTabLoadsTheBISPage() {
        // Tab 3 holds a WebView; its shadow records the last URL loaded, which must be BIS_URL.
        WebView webView = showTab(start(), 3, R.id.webView);
        assertEquals(ApiService.BIS_URL, shadowOf(webView).getLastLoadedUrl());
    }
}
