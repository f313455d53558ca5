package biz.sytevex.cntracking;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import biz.sytevex.cntracking.stubs.BackendStub;
import biz.sytevex.cntracking.utils.HttpHelper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user would, against the back end's stand-in: the helpers fill screens and
 * press their buttons through the layouts' own onClick handlers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected static BackendStub stub;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (stub == null) {
            stub = BackendStub.start();
            System.setProperty(HttpHelper.SERVER_PROPERTY, stub.url());
        }
    }

    /**
     * Public folders lie under external storage, as on a device (Robolectric keeps them apart);
     * one folder for the whole run, since FileProvider keeps its roots for good.
     */
    private static Path externalStorage;

    @Before
    public void forgetSession() throws Exception {
        if (externalStorage == null) {
            externalStorage = Files.createTempDirectory("external-storage");
        }
        ShadowEnvironment.setExternalStorageDirectory(externalStorage);
        ShadowEnvironment.setExternalStoragePublicDirectory(externalStorage);
        for (Field field : MainActivity.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class
                    && !Modifier.isFinal(field.getModifiers())) {
                field.set(null, null);
            }
        }
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper run until the condition holds (loaders post their results there). */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Builds the activity that the given one started last, as the system would. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Presses the visible button with this label. */
    protected void press(Activity activity, String label) {
        Button button = findButton(activity.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Button findButton(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())
                && view.isShown()) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses a button of the dialog in front (the app shows both kinds of AlertDialog). */
    protected void answerDialog(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button button = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void confirm() {
        answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** Hands a screen's result back to the screen that started it, as the system does. */
    protected void returnTo(Activity opener, Activity finished) {
        shadowOf(opener).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A row of a list, once the list has been laid out on a screen-sized area. */
    protected RecyclerView.ViewHolder row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Replies of a back end that answers by vAction, or by page for the company check; "0" else. */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private HttpServer backend;

    /** From here on the app talks to a back end that gives this reply to this action or page. */
    protected void answer(String actionOrPage, String reply) throws IOException {
        replies.put(actionOrPage, reply);
        if (backend != null) {
            return;
        }
        backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.createContext("/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher action = Pattern.compile("(?:^|&)vAction=([^&]*)").matcher(form);
            String path = exchange.getRequestURI().getPath();
            byte[] body = replies.getOrDefault(action.find() ? action.group(1)
                    : path.substring(path.lastIndexOf('/') + 1), "0").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        backend.start();
        System.setProperty(HttpHelper.SERVER_PROPERTY, "http://127.0.0.1:" + backend.getAddress().getPort());
    }

    @After
    public void backToTheStandIn() {
        if (backend != null) {
            backend.stop(0);
            System.setProperty(HttpHelper.SERVER_PROPERTY, stub.url());
        }
    }

    /** First-run setup through first_login, as MainActivity opens it on a fresh install. */
    protected first_login setUpCompany(String name, String address, String database) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        first_login setup = next(main, first_login.class);
        type(setup, R.id.i_website, name);
        type(setup, R.id.i_email, address);
        type(setup, R.id.i_emailPass, database);
        press(setup, "OK");
        return setup;
    }

    protected void setUpCompanyAndWait(String name, String address, String database) {
        final first_login setup = setUpCompany(name, address, database);
        waitUntil(setup::isFinishing);
    }

    /** Downloads the users on the login screen, then logs in. */
    protected LoginActivity logIn(String user, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final LoginActivity login = next(main, LoginActivity.class);
        login.findViewById(R.id.logInRefreshBtn).performClick();
        waitUntil(() -> login.pb.getVisibility() == View.GONE);
        type(login, R.id.i_logInUserName, user);
        type(login, R.id.i_logInUserPass, password);
        press(login, "Log In");
        return login;
    }

    protected void grantLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    protected void grantCamera() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Answers the camera that the activity opened last: a picture written where it asked. */
    protected void answerCamera(Activity activity) throws IOException {
        answerCamera(activity, shadowOf(activity).getNextStartedActivityForResult());
    }

    /** Answers this camera request on the given screen (one that the system recreated meanwhile). */
    protected void answerCamera(Activity activity, ShadowActivity.IntentForResult request) throws IOException {
        assertNotNull("no camera was opened", request);
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(picturesFolder(), output.getLastPathSegment()));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the camera that the activity opened last with no picture, as when the user backs out. */
    protected void cancelCamera(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no camera was opened", request);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected File picturesFolder() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        return pictures;
    }

    protected void writePicture(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Answers the gallery that the activity opened last: one picture of the camera's folder. */
    protected void answerGallery(Activity activity) throws IOException {
        File camera = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        camera.mkdirs();
        answerGallery(activity, new File(camera, "picked.jpg"));
    }

    /** Answers the gallery that the activity opened last with this picture, written first. */
    protected void answerGallery(Activity activity, File picked) throws IOException {
        writePicture(picked);
        Gallery.path = picked.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The gallery's content provider: one picture, at the path the test gives. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = projection[i].equals(MediaStore.Images.Media.DATA) ? path
                        : projection[i].equals(MediaStore.Images.Media.DISPLAY_NAME) ? "picked.jpg" : null;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A GPS fix, delivered to every listener registered for it. */
    protected void deliverFix(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Company acme set up, ali logged in, location granted: the main screen in front. */
    protected MainActivity mainScreen() {
        setUpCompanyAndWait("acme", "acme.example", "acme_db");
        logIn("ali", "1234");
        grantLocation();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
