/*
 * Robolectric tests for the Attendance screen: the store spinner, and the start, pause, resume and
 * stop cycle with the server request each step sends. They also cover refusals outside work hours
 * or without a store or photo, local keeping on submit, and photos that were cancelled or arrived
 * after recreation. Helpers count the stub's recorded requests before an action, so each check
 * only looks at new ones. They also read the ids the app keeps through DataSource. Each step
 * reopens the screen from the main screen, because every successful action closes it.
 */
package biz.sytevex.cntracking;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemAttendance;
import biz.sytevex.cntracking.models.DataItemSaleEntrySpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AttendanceTest extends JobTestBase {

    /**
     * Matches the status date: two digits, a space, three word characters, a comma, a four-digit
     * year, hh:mm and then AM or PM.
     */
    private static final String SHOWN_DATE = "\\d\\d \\w{3}, \\d{4} \\d\\d:\\d\\d [AP]M";

    private Attendance open(MainActivity main) {
        press(main, "Attend It");
        Attendance att = next(main, Attendance.class);
        shadowOf(Looper.getMainLooper()).idle();
        return att;
    }

    private Spinner stores(Attendance att) {
        return att.findViewById(R.id.spinner_location);
    }

    /**
     * Selects by shown name and idles the looper so the selection listener runs; an unknown name
     * throws AssertionError.
     */
    private void select(Attendance att, String store) {
        Spinner spinner = stores(att);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((DataItemSaleEntrySpinner) spinner.getItemAtPosition(i)).getvName().equals(store)) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no store " + store);
    }

    private String status(Attendance att) {
        return ((TextView) att.findViewById(R.id.lbl_att_status)).getText().toString();
    }

    private void photo(Attendance att) throws Exception {
        grantCamera();
        att.findViewById(R.id.b_camera).performClick();
        answerCamera(att);
    }

    /** Clicks one of the image buttons and returns the toast it showed, if any. */
    private String click(Attendance att, int button) {
        // Resetting first means toast() can only return a toast from this click.
        ShadowToast.reset();
        att.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return toast();
    }

    private int sent(String action) {
        return stub.received(action).size();
    }

    /** A fix and a photo at this store, then Start: the attendance is open and uploaded. */
    private void start(MainActivity main, String store) throws Exception {
        Attendance att = open(main);
        deliverFix(24.86, 67.01);
        select(att, store);
        photo(att);
        click(att, R.id.b_start);
        // A start that succeeds closes the screen once its upload completes.
        waitUntil(att::isFinishing);
    }

    /** The server id that the app keeps for the open attendance at this store, or for its pause. */
    private String kept(String store, boolean pause) {
        DataSource db = new DataSource(app());
        db.open();
        Intent open = db.checkThisStoreAttendanceStatus(store);
        if (pause) {
            open = db.checkThisStoreAttendanceStatusPause(store, open.getStringExtra("id"));
        }
        db.close();
        return open.getStringExtra("upid");
    }

    /**
     * Returns the "stat" of the store's last stop; the test expects it to be empty right after a
     * start.
     */
    private String lastStop(String store) {
        DataSource db = new DataSource(app());
        db.open();
        String stat = db.checkLastStopAttendanceStatus(store).getStringExtra("stat");
        db.close();
        return stat;
    }

    @Test
    public void startPauseResumeAndStopAStore() throws Exception {
        MainActivity main = mainScreen();
        Spinner spinner = stores(open(main));
        // "Select" is the placeholder at position 0, followed by the three stores.
        String[] names = {"Select", "Central Mart", "Lake Store", "North Plaza"};
        assertEquals(names.length, spinner.getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((DataItemSaleEntrySpinner) spinner.getItemAtPosition(i)).getvName());
        }
        int starts = sent("uploadAtt");
        start(main, "North Plaza");
        assertEquals(starts + 1, sent("uploadAtt"));
        // The request carries the store's id "2" for North Plaza, and kept and lastStop take that
        // id, not the name.
        assertEquals("2", stub.received("uploadAtt").get(starts).get("vLocation"));
        String serverId = kept("2", false);
        assertTrue(Long.parseLong(serverId) > 0);
        assertEquals("", lastStop("2"));

        Attendance att = open(main);
        // Reopening restores the open store and locks the spinner while its attendance is running.
        assertEquals("North Plaza", ((DataItemSaleEntrySpinner) stores(att).getSelectedItem()).getvName());
        assertTrue(status(att), status(att).matches("Started " + SHOWN_DATE));
        assertFalse(stores(att).isEnabled());
        int pauses = sent("uploadAttendanceItemPause");
        click(att, R.id.b_pause);
        waitUntil(att::isFinishing);
        // A pause refers to the attendance by its server id under vRecId.
        assertEquals(serverId, stub.received("uploadAttendanceItemPause").get(pauses).get("vRecId"));

        att = open(main);
        assertTrue(status(att), status(att).matches("Paused " + SHOWN_DATE));
        String pauseId = kept("2", true);
        int plays = sent("updateAttendanceItemPlay");
        click(att, R.id.b_start);
        waitUntil(att::isFinishing);
        // A resume sends the pause row's server id under vRid, not the attendance's.
        assertEquals(pauseId, stub.received("updateAttendanceItemPlay").get(plays).get("vRid"));

        att = open(main);
        assertTrue(status(att), status(att).matches("Started " + SHOWN_DATE));
        photo(att);
        int stops = sent("updateAttendanceItemStop");
        click(att, R.id.b_stop);
        // Stop asks for confirmation, and nothing is sent until the test confirms.
        confirm();
        waitUntil(att::isFinishing);
        // Stop refers to the attendance's own server id under vRid.
        assertEquals(serverId, stub.received("updateAttendanceItemStop").get(stops).get("vRid"));

        att = open(main);
        // After the stop the spinner is free again, and choosing the store shows when it stopped.
        assertTrue(stores(att).isEnabled());
        select(att, "North Plaza");
        assertTrue(status(att), status(att).matches("Stopped " + SHOWN_DATE));
    }

    /** Nothing began: no upload under way (the progress bar shows while one runs), no question. */
    private void assertIdle(Attendance att) {
        assertEquals(View.GONE, att.findViewById(R.id.att_loading).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(att.isFinishing());
    }

    @Test
    public void whileStartedStartDoesNothingAndWhilePausedOnlyStartActs() throws Exception {
        MainActivity main = mainScreen();
        start(main, "Central Mart");

        Attendance att = open(main);
        photo(att);
        // Start while already started neither uploads, asks anything nor closes, even with a
        // photo.
        click(att, R.id.b_start);
        assertIdle(att);
        click(att, R.id.b_pause);
        waitUntil(att::isFinishing);

        att = open(main);
        photo(att);
        // While paused, both pause and stop are ignored and the status stays "Paused".
        click(att, R.id.b_pause);
        click(att, R.id.b_stop);
        assertIdle(att);
        assertTrue(status(att), status(att).startsWith("Paused "));
    }

    /** Sets the user's hours to a window of minutes from now; false when it would leave today. */
    private boolean hours(int from, int to) {
        // The window runs from `from` to `to` minutes after now; for example, hours(30, 90) puts
        // now 30 minutes before the start.
        Calendar now = Calendar.getInstance();
        Calendar in = (Calendar) now.clone();
        in.add(Calendar.MINUTE, from);
        Calendar out = (Calendar) now.clone();
        out.add(Calendar.MINUTE, to);
        int today = now.get(Calendar.DAY_OF_YEAR);
        // A window that crosses midnight is skipped rather than written, so the caller tests
        // whether each case actually ran.
        if (in.get(Calendar.DAY_OF_YEAR) != today || out.get(Calendar.DAY_OF_YEAR) != today) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("hh:mm aa");
        // Writing the statics directly changes what Attendance compares against, so the caller
        // must restore them.
        MainActivity.User_In_Time = format.format(in.getTime());
        MainActivity.User_Out_Time = format.format(out.getTime());
        return true;
    }

    @Test
    public void startIsRefusedOutsideTheHoursWithoutAStoreOrWithoutAPhoto() throws Exception {
        MainActivity main = mainScreen();
        Attendance att = open(main);
        deliverFix(24.86, 67.01);
        String in = MainActivity.User_In_Time;
        String out = MainActivity.User_Out_Time;
        int refused = 0;
        // A window still ahead of now and one already past must both be refused.
        if (hours(30, 90)) {
            assertEquals("Work hours mismatch", click(att, R.id.b_start));
            refused++;
        }
        if (hours(-90, -30)) {
            assertEquals("Work hours mismatch", click(att, R.id.b_start));
            refused++;
        }
        // Near midnight one of the two windows can be skipped, but at least one must have run.
        assertTrue(refused > 0);
        if (hours(5, 90)) {
            // up to 15 minutes early is within the hours
            assertEquals("Select Location.", click(att, R.id.b_start));
        }
        // Restores the user's real hours, which mainScreen loaded, so the remaining checks pass
        // the hours test.
        MainActivity.User_In_Time = in;
        MainActivity.User_Out_Time = out;
        // With hours satisfied, the refusals come in order: store first, then photo.
        assertEquals("Select Location.", click(att, R.id.b_start));
        select(att, "Lake Store");
        assertEquals("Capture Image", click(att, R.id.b_start));
        assertIdle(att);
    }

    @Test
    public void submitKeepsThePhotoFeedbackAndFixLocally() throws Exception {
        MainActivity main = mainScreen();
        Attendance att = open(main);
        deliverFix(24.86, 67.01);
        // Submit refuses without a photo before anything is stored.
        press(att, "Submit");
        assertEquals("Capture Image", toast());
        photo(att);
        type(att, R.id.attRemarks, "on site");
        press(att, "Submit");

        DataSource db = new DataSource(app());
        db.open();
        List<DataItemAttendance> rows = db.getAllAttList();
        db.close();
        assertEquals(1, rows.size());
        assertEquals("on site", rows.get(0).getFeedback());
        assertTrue(rows.get(0).getImgname().endsWith(".jpg"));
        // The coordinates are kept as the text of the delivered fix.
        assertEquals("24.86", rows.get(0).getLati());
        assertEquals("67.01", rows.get(0).getLongi());
    }

    @Test
    public void afterACancelledPhotoPauseAndResumeGoWithoutOne() throws Exception {
        MainActivity main = mainScreen();
        start(main, "Central Mart");

        Attendance att = open(main);
        att.findViewById(R.id.b_camera).performClick();
        // Cancelling the camera leaves no photo, and pause then still proceeds with an empty
        // vFileName.
        cancelCamera(att);
        int pauses = sent("uploadAttendanceItemPause");
        click(att, R.id.b_pause);
        waitUntil(att::isFinishing);
        assertEquals("", stub.received("uploadAttendanceItemPause").get(pauses).get("vFileName"));

        att = open(main);
        att.findViewById(R.id.b_camera).performClick();
        cancelCamera(att);
        int plays = sent("updateAttendanceItemPlay");
        click(att, R.id.b_start);
        waitUntil(att::isFinishing);
        // Resume behaves the same way after a cancelled photo.
        assertEquals("", stub.received("updateAttendanceItemPlay").get(plays).get("vFileName"));
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedIsKept() throws Exception {
        MainActivity main = mainScreen();
        press(main, "Attend It");
        ActivityController<Attendance> screen = Robolectric.buildActivity(Attendance.class, shadowOf(main).getNextStartedActivity()).setup();
        deliverFix(24.86, 67.01);
        grantCamera();
        screen.get().findViewById(R.id.b_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        // The camera result is delivered to the rebuilt screen, and the photo must still reach the
        // stored row.
        screen.recreate();
        answerCamera(screen.get(), camera);
        press(screen.get(), "Submit");

        DataSource db = new DataSource(app());
        db.open();
        List<DataItemAttendance> rows = db.getAllAttList();
        db.close();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).getImgname().endsWith(".jpg"));
    }
}
