/*
 * Robolectric tests for the add-attendance screen, reached by pressing "Attend It" on the main
 * screen and then "Add Attendance". A submit with a fix and a camera photo must send exactly one
 * uploadAtt request carrying the typed feedback, type "Start" and directory "acme", and must keep
 * one local row with the same image file name. Submitting without a fix or without a photo only
 * shows a toast. A photo whose result arrives after the screen is recreated is still uploaded.
 */
package biz.sytevex.cntracking;

import android.content.Intent;
import android.os.Looper;

import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemAttendance;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class AddAttendanceTest extends JobTestBase {

    private AddAttendance open() {
        MainActivity main = mainScreen();
        press(main, "Attend It");
        Attendance att = next(main, Attendance.class);
        press(att, "Add Attendance");
        AddAttendance add = next(att, AddAttendance.class);
        // Runs work posted during screen creation before the test interacts with the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return add;
    }

    @Test
    public void photoAndFeedbackAreKeptAndUploaded() throws Exception {
        AddAttendance add = open();
        deliverFix(24.86, 67.01);
        grantCamera();
        press(add, "Photo");
        answerCamera(add);
        type(add, R.id.i_feedBack, "late shift");
        // Counting earlier requests makes the later check relative, so uploads from earlier steps
        // are not counted.
        int uploads = stub.received("uploadAtt").size();
        press(add, "Submit");
        // The upload finishes asynchronously, so the test waits until the screen closes itself.
        waitUntil(add::isFinishing);

        assertEquals(uploads + 1, stub.received("uploadAtt").size());
        Map<String, String> sent = stub.received("uploadAtt").get(uploads);
        assertEquals("late shift", sent.get("vFeedBack"));
        assertEquals("Start", sent.get("vType"));
        assertEquals("acme", sent.get("vDirPath"));
        DataSource db = new DataSource(app());
        db.open();
        List<DataItemAttendance> rows = db.getAllAttList();
        db.close();
        assertEquals(1, rows.size());
        assertEquals("late shift", rows.get(0).getFeedback());
        // The name stored locally must match the vFileName sent to the server.
        assertEquals(sent.get("vFileName"), rows.get(0).getImgname());
    }

    @Test
    public void submitIsRefusedWithoutAFixOrAPhoto() throws Exception {
        AddAttendance add = open();
        int uploads = stub.received("uploadAtt").size();
        press(add, "Submit");
        // Refusals come in order: missing fix first, then missing photo. Neither sends anything or
        // closes the screen.
        assertEquals("Try Again.", toast());
        deliverFix(24.86, 67.01);
        press(add, "Submit");
        assertEquals("Capture Image", toast());
        assertEquals(uploads, stub.received("uploadAtt").size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedIsSent() throws Exception {
        MainActivity main = mainScreen();
        press(main, "Attend It");
        Attendance att = next(main, Attendance.class);
        press(att, "Add Attendance");
        Intent intent = shadowOf(att).getNextStartedActivity();
        // Building the screen from the captured intent through a controller lets the test recreate
        // it.
        ActivityController<AddAttendance> screen = Robolectric.buildActivity(AddAttendance.class, intent).setup();
        deliverFix(24.86, 67.01);
        grantCamera();
        int uploads = stub.received("uploadAtt").size();
        press(screen.get(), "Photo");
        // The camera request is captured before recreate and answered on the new instance, as
        // happens when a real camera result returns after the activity was rebuilt.
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        screen.recreate();
        answerCamera(screen.get(), camera);
        press(screen.get(), "Submit");
        waitUntil(screen.get()::isFinishing);
        assertEquals(uploads + 1, stub.received("uploadAtt").size());
    }
}
