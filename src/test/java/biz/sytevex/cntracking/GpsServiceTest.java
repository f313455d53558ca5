/*
 * Robolectric tests that bring up GPS_Service after the base helpers have set up the company,
 * logged in and granted location, then check its effects. The checks look at the local SQLite
 * tables, at the requests the back end stub recorded and at the service's log lines. Service work
 * finishes later, so each check polls with waitUntil. Static MainActivity strings are set per
 * test, and stub request lists are counted first so only new requests are compared.
 */
package biz.sytevex.cntracking;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.widget.Spinner;

import biz.sytevex.cntracking.database.DBHelper;
import biz.sytevex.cntracking.database.DataSource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GpsServiceTest extends JobTestBase {

    /**
     * Opens a fresh readable database on each call; a null where clause counts every row of the
     * table.
     */
    private long count(String table, String where, String... args) {
        SQLiteDatabase db = new DBHelper(app()).getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, table, where, args);
    }

    /** Starts an attendance at Central Mart through the Attendance screen. */
    private void startAttendance(MainActivity main) throws Exception {
        grantCamera();
        press(main, "Attend It");
        Attendance attendance = next(main, Attendance.class);
        // The fix is delivered before a location is chosen and the photo is taken, while the
        // Attendance screen is already listening.
        deliverFix(31.52, 74.35);
        ((Spinner) attendance.findViewById(R.id.spinner_location)).setSelection(1);
        attendance.findViewById(R.id.b_camera).performClick();
        answerCamera(attendance);
        attendance.findViewById(R.id.b_start).performClick();
        // The screen finishing marks the end of the start flow; later steps rely on the att row it
        // leaves behind.
        waitUntil(attendance::isFinishing);
    }

    @Test
    public void serviceDownloadsTheCompanysData() {
        mainScreen();
        Robolectric.buildService(GPS_Service.class).create();

        String[] tables = {"do_it_tasks", "do_it_locations", "do_it_products", "do_it_roles",
                "prod", "product_heads", "currencies", "cnusers_locations"};
        for (String table : tables) {
            // Polls each table in turn until the download has filled it.
            waitUntil(() -> count(table, null) > 0);
        }
        // Every downloaded user location row must have pdate set.
        assertEquals(0, count("cnusers_locations", "pdate is null"));
        assertEquals(5, count("appmenu", "usern = ?", "7"));
        assertEquals(1, count("comp_info", "userstat = ? and ttime = ?", "Activated", "11:58 PM"));
    }

    @Test
    public void withAnAttendanceOpenAFixIsLoggedAndUploaded() throws Exception {
        startAttendance(mainScreen());
        // The count is taken after startAttendance's own uploads, so get(uploaded) below is the
        // first request this fix causes.
        int uploaded = stub.received("uploadLocationItem").size();
        Robolectric.buildService(GPS_Service.class).create();

        deliverFix(31.53, 74.36);
        waitUntil(() -> stub.received("uploadLocationItem").size() > uploaded);
        assertEquals("31.53", stub.received("uploadLocationItem").get(uploaded).get("lat"));
        waitUntil(() -> count("user_log_local", "latti = ? and vstat = ?", "31.53", "1") == 1);
    }

    @Test
    public void anAttendanceOpenPastTheOutTimeIsStoppedAndUploaded() throws Exception {
        startAttendance(mainScreen());
        SQLiteDatabase db = new DBHelper(app()).getWritableDatabase();
        // Moves the start back one day. With in and out time both at 12:00 AM and zero overtime,
        // the attendance is then past its out time.
        db.execSQL("update att set startjtime = datetime(startjtime, '-1 day')");
        MainActivity.User_In_Time = "12:00 AM";
        MainActivity.User_Out_Time = "12:00 AM";
        MainActivity.User_Over_Time = "0";
        // Only requests after this count belong to the service's auto stop.
        int stops = stub.received("setAttendanceRemainingItem").size();

        Robolectric.buildService(GPS_Service.class).create();

        waitUntil(() -> stub.received("setAttendanceRemainingItem").size() > stops);
        assertEquals("Yes", stub.received("setAttendanceRemainingItem").get(stops).get("autostop"));
        // The local row must record the stop as made and marked with status 1.
        waitUntil(() -> count("att", "autostop = ? and autostopstat = ? and endjtime != ''", "Yes", "1") == 1);
    }

    @Test
    public void anOvernightAttendanceStartedAfterTheOutTimeStaysOpenAfterTheAutoStopTick() throws Exception {
        startAttendance(mainScreen());
        // An in time of 11:59 PM and an out time of 12:00 AM make a shift that crosses midnight.
        MainActivity.User_In_Time = "11:59 PM";
        MainActivity.User_Out_Time = "12:00 AM";
        MainActivity.User_Over_Time = "0";

        Robolectric.buildService(GPS_Service.class).create();

        // The tick's last AutoStop line is written once its stop decision has been made.
        waitUntil(() -> ShadowLog.getLogsForTag("AutoStop").stream().anyMatch(log -> log.msg.contains(" ftime => ")));
        // Both endjtime and autostop still empty means the tick left the attendance open.
        assertEquals(1, count("att", "endjtime = '' and autostop = ''"));
    }

    @Test
    public void pointsTheServerRejectsStayPendingForTheNextTick() {
        mainScreen();
        DataSource db = new DataSource(app());
        db.open();
        db.insertUserLogLocalRecord(74.36, 31.53, "1");
        db.close();
        MainActivity.COMPANY_DB_PASS = "changed"; // the server now refuses the company's requests

        Robolectric.buildService(GPS_Service.class).create();

        // Each tick writes this line while points are pending: the next tick still finds the point.
        waitUntil(() -> ShadowLog.getLogsForTag("Tracker").stream()
                .filter(log -> log.msg.contains("count > 0")).count() >= 2);
    }

    private long timerThreads() {
        // Counts threads with java.util.Timer's default "Timer-" names.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void destroyingTheServiceEndsItsTimersAndLocationUpdates() {
        mainScreen();
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Baselines are taken first, since the setup may already hold listeners and timer threads.
        int listeners = shadowOf(manager).getLocationUpdateListeners().size();
        long timers = timerThreads();

        ServiceController<GPS_Service> service = Robolectric.buildService(GPS_Service.class).create();
        service.destroy();

        assertEquals(listeners, shadowOf(manager).getLocationUpdateListeners().size());
        // Timer threads end some time after cancellation, so this waits instead of asserting at
        // once.
        waitUntil(() -> timerThreads() == timers);
    }
}
