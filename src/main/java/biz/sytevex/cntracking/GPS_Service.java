/*
 * Runs as a background Android service that follows the device's position, logs fixes locally and
 * uploads them while an attendance record for today is open, and keeps local tables in step with a
 * remote actions endpoint. onCreate fills the shared company fields on MainActivity from the local
 * database when they are empty, registers one listener for network and GPS fixes, and starts two
 * timers that each fire every 10 seconds. The first timer rechecks today's attendance and
 * auto-stops it once enough time has passed after the out-time, then uploads pending stops and
 * location rows and pulls tasks, products, currencies, menus and user status; the second pulls
 * user locations. The listener thread and the timer threads share xAct, attChk, networkOk and the
 * MainActivity static fields, and onDestroy cancels both timers and removes the listener.
 */
package biz.sytevex.cntracking;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemAppmenu;
import biz.sytevex.cntracking.models.DataItemCnusersLocations;
import biz.sytevex.cntracking.models.DataItemCurrency;
import biz.sytevex.cntracking.models.DataItemDoItTaskLocations;
import biz.sytevex.cntracking.models.DataItemDoItTaskProducts;
import biz.sytevex.cntracking.models.DataItemDoItTaskRoles;
import biz.sytevex.cntracking.models.DataItemDoItTasks;
import biz.sytevex.cntracking.models.DataItemProdHeads;
import biz.sytevex.cntracking.models.dataItemProd;
import biz.sytevex.cntracking.utils.HttpHelper;
import biz.sytevex.cntracking.utils.NetworkHelper;
import biz.sytevex.cntracking.utils.RequestPackage;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class GPS_Service extends Service {

   /**
    * Every request in this class is a POST to this one endpoint, and the vAction parameter selects
    * the server operation.
    */
   public static final String ACT_URL = "https://tracking.example/orbit_service/database/actions.php";


    /**
     * Counter of location fixes. It starts at 10 so the first fix after start logs at once; the
     * listener then resets it to 0 and increments it to 1, so fixes 2 through 10 only count and
     * the next log happens on the 10th fix after the last one. The first timer also sets it back
     * to 10 on each tick while attendance is open.
     */
    private int xAct = 10;
    /**
     * 1 when today's attendance check returned a positive value, else 0. It is written by onCreate
     * and by the timer thread and read by the listener, where it gates local logging and upload.
     */
    private int attChk = 0;

    /**
     * Holds the most recent network check. Each timer tick and each uploadLocationItem call
     * overwrites it before deciding whether to send requests.
     */
    private boolean networkOk;

    /**
     * Created in onCreate. The timer may recreate it if it is found null, and onDestroy uses it to
     * remove the listener.
     */
    private LocationManager locationManager;
    /**
     * The single listener that receives both the one-shot network fixes and the continuous GPS
     * fixes.
     */
    private LocationListener locationListener;
    /**
     * Runs the attendance and sync task every 10 seconds; cancelled in onDestroy.
     */
    private Timer timer;
    /**
     * Runs the user-location pull every 10 seconds on its own thread, separate from the first
     * timer; cancelled in onDestroy.
     */
    private Timer timer2;

    /**
     * Setup is left to onCreate, which the system calls after constructing the service.
     */
    public GPS_Service() {
    }

    /**
     * Returning null means clients cannot bind; the service only runs when it is started.
     */
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Does no per-start work, since everything is set up once in onCreate; the intent is ignored,
     * so a null intent on a sticky restart causes no problem here.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {

        return START_STICKY; //Restart the service if the system kills it
    }

    /**
     * Called when the user removes the app's task. It schedules this service to start again
     * shortly afterwards, so tracking resumes even if the process is killed together with the
     * task.
     */
    public void onTaskRemoved(Intent rootIntent){

        // Setting an explicit class and package makes the restart intent target only this service.
        Intent restartService = new Intent(getApplicationContext(), this.getClass());
        restartService.setPackage(getPackageName());
        // FLAG_ONE_SHOT lets the PendingIntent fire only once, and request code 1 separates it
        // from other service PendingIntents.
        PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(), 1, restartService, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot and does not wake a sleeping device; the start is due
        // 100 ms later.
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 100, restartServicePI);

    }

    /**
     * Returns date2 minus date1 in the requested unit, so the result is negative when date2 is
     * earlier than date1.
     */
    public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        long diffInMillies = date2.getTime() - date1.getTime();
        // TimeUnit.convert truncates toward zero, so 119999 ms converts to 1 minute and 59999 ms
        // converts to 0.
        return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
    }

    /**
     * Suppressing MissingPermission moves the location-permission check out of this class; the
     * location calls below assume it has already been granted.
     */
    @SuppressLint("MissingPermission")
    public void onCreate() {

    // The listener defined below runs on the main thread's looper, because requestLocationUpdates
    // without a looper argument uses the looper of the calling thread, and onCreate runs on the
    // main thread.
    Log.i("GpsService", "onCreate: Service Started");

        // After a process restart the static fields on MainActivity start out null. The listener,
        // the timers and every request read them, so they are reloaded from the local database
        // before anything else runs.
        if(MainActivity.COMPANY_DB_USER == null || MainActivity.COMPANY_DB_USER.isEmpty())
        {
            // updateCompInfoVariables returns an Intent that is used only as a bag of string
            // extras; each key is copied into the matching MainActivity field.
            DataSource db = new DataSource(getApplicationContext());
            db.open();
            Intent compInfo = db.updateCompInfoVariables();
            MainActivity.COMPANY_NAME = compInfo.getStringExtra("company_name");
            MainActivity.COMPANY_ADDR = compInfo.getStringExtra("company_addr");
            MainActivity.COMPANY_DB = compInfo.getStringExtra("company_db");
            MainActivity.COMPANY_DB_USER = compInfo.getStringExtra("company_db_user");
            MainActivity.COMPANY_DB_PASS = compInfo.getStringExtra("company_db_pass");
            MainActivity.COMPANY_BUSINESS = compInfo.getStringExtra("bid");
            MainActivity.COMPANY_USER_ID = compInfo.getStringExtra("userid");
            MainActivity.COMPANY_CURRENCY = compInfo.getStringExtra("currency");
            MainActivity.User_In_Time = compInfo.getStringExtra("ftime");
            MainActivity.User_Out_Time = compInfo.getStringExtra("ttime");
            MainActivity.User_Over_Time = compInfo.getStringExtra("otime");
            MainActivity.User_Minutes = compInfo.getStringExtra("minutes");
            db.close();
        }


        //define the listener
        locationListener = new LocationListener() {
            // Called for each fix from either provider. It publishes the fix and, on every 10th
            // fix while attendance is open, records it locally and sends it.
            @Override
            public void onLocationChanged(Location location) {

                // The latest coordinates are kept as strings so the timer's auto-stop can write
                // them as the end latitude and longitude of the attendance record.
                MainActivity.thisLatitude= String.valueOf(location.getLatitude());
                MainActivity.thisLongitude=String.valueOf(location.getLongitude());

                // Send Intent
                Intent i = new Intent("location_update");
                // Broadcasts the fix as the action "location_update" with double extras "lat" and
                // "long", for any receiver registered for that action.
                i.putExtra("lat", location.getLatitude());
                i.putExtra("long", location.getLongitude());
                sendBroadcast(i);


                Log.i("GpsService", " lat " + location.getLatitude() + " --- long "+ location.getLongitude() + " \n ");

                //TIMING CHECKER
                //xAct Counter  is implemented to check every  10 occurance of possition listener
                //Checks attendance Status before uploading to server.
                if(xAct == 10 && (MainActivity.COMPANY_DB_USER != null && MainActivity.COMPANY_DB_USER.length() > 0))
                {

                    // Logging needs an open attendance record. If attChk is 0, the counter is
                    // still reset below, so the fix is skipped and the next log waits another 10
                    // fixes unless the timer sets xAct back to 10 first.
                    if(attChk == 1)
                    {
                        DataSource db = new DataSource(getApplicationContext());
                        db.open();
                        Log.i("GpsService", "MainActivity.COMPANY_DB_USER: " + MainActivity.COMPANY_DB_USER);
                        // getEdnosRecordNumber yields the record id for this user in "GPSlog". The
                        // same id goes to the local insert and to the upload, so deliverResult can
                        // later mark that exact row through updateGPSlogRecord.
                        String recId = db.getEdnosRecordNumber(MainActivity.COMPANY_DB_USER, "GPSlog");
                        // The fix is stored locally first, with longitude before latitude in the
                        // argument order, so a row exists even if the upload that follows fails or
                        // is skipped.
                        String res = db.insertUserLogLocalRecord(location.getLongitude(), location.getLatitude(), recId);

                        db.close();
                        Log.i("GpsService", "onLocationChanged: " + res + " --- rec # " + recId);
                        // uploadLocationItem only sends when the network is reachable; otherwise
                        // the local row stays as it is.
                        uploadLocationItem(location.getLatitude(), location.getLongitude(), recId);
                    }

                    // Resetting here, before the increment below, makes the counter read 1 after a
                    // logging fix.
                    xAct = 0 ;
                }

                // Runs on every fix, including the ones that log, so the counter moves from 1 back
                // to 10 over the following fixes.
                xAct++;
            }

            // Status changes are ignored.
            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            // Re-enabling a provider needs no action, because the registrations stay in place.
            @Override
            public void onProviderEnabled(String s) {

            }

            // When a provider is switched off, the system location settings screen is opened so
            // the user can turn it back on.
            public void onProviderDisabled(String s) {
                //open the location settings
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // FLAG_ACTIVITY_NEW_TASK is needed because an activity is started from a Service
                // context, which has no task of its own.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        };

        //noinspection MissingPermission
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // A single network fix with a null looper arrives on the calling thread's looper and
        // usually comes quickly, before GPS has a fix.
        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
        // A minimum time of 0 ms and a minimum distance of 0 m ask for every GPS fix, so the
        // 10-fix counter controls how often fixes are logged.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);

        // Sets attChk before the timers start, so the listener's gate is correct for the first
        // fixes.
        DataSource db = new DataSource(this);
        db.open();

        // Any positive result counts as an open attendance record for today; zero or negative
        // clears the gate.
        long res = db.chkAttendanceCurrentStatusOfToday();

        if(res > 0)
            attChk = 1;
        else
            attChk = 0;

        db.close();


        //timer counter for checking Attendance record.
        TimerTask myTimerTask = new TimerTask() {
            // Each run happens on the Timer's own background thread, so the database and the
            // location manager are used here off the main thread.
            @SuppressLint("StaticFieldLeak")
            public void run() {

                // Reload company info from the local db if it is missing
                if(MainActivity.COMPANY_DB_USER == null || MainActivity.COMPANY_DB_USER.isEmpty())
                {
                    // Same reload as in onCreate. It runs again on each tick because another part
                    // of the app may clear these fields while the service keeps running.
                    DataSource db = new DataSource(getApplicationContext());
                    db.open();
                    Intent compInfo = db.updateCompInfoVariables();
                    MainActivity.COMPANY_NAME = compInfo.getStringExtra("company_name");
                    MainActivity.COMPANY_ADDR = compInfo.getStringExtra("company_addr");
                    MainActivity.COMPANY_DB = compInfo.getStringExtra("company_db");
                    MainActivity.COMPANY_DB_USER = compInfo.getStringExtra("company_db_user");
                    MainActivity.COMPANY_DB_PASS = compInfo.getStringExtra("company_db_pass");
                    MainActivity.COMPANY_BUSINESS = compInfo.getStringExtra("bid");
                    MainActivity.COMPANY_USER_ID = compInfo.getStringExtra("userid");
                    MainActivity.COMPANY_CURRENCY = compInfo.getStringExtra("currency");
                    MainActivity.User_In_Time = compInfo.getStringExtra("ftime");
                    MainActivity.User_Out_Time = compInfo.getStringExtra("ttime");
                    MainActivity.User_Over_Time = compInfo.getStringExtra("otime");
                    MainActivity.User_Minutes = compInfo.getStringExtra("minutes");
                    db.close();
                }


                // This connection stays open through the whole auto-stop check and is closed only
                // after the attendance block.
                DataSource db = new DataSource(GPS_Service.this);
                db.open();

                // Recomputed on each tick, so the listener starts or stops logging within about 10
                // seconds of attendance changing.
                long res = db.chkAttendanceCurrentStatusOfToday();

                if(res > 0)
                    attChk = 1;
                else
                    attChk = 0;

                // Everything inside this block runs only while an attendance record for today is
                // open.
                if(res > 0)
                {
                    // Forces the next fix to be logged, and a one-shot network fix is requested
                    // right after, so a location is recorded about every 10 seconds while
                    // attendance is open. The main looper is passed because this timer thread has
                    // no looper of its own.
                    xAct = 10 ;
                    //noinspection MissingPermission
                    locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, Looper.getMainLooper());

                    // The returned Intent carries the open record's start time as "startjtime",
                    // its row id as "id" and its location id as "location".
                    Intent intent = db.getAttendanceCurrentStatusOfToday();

                    // The start time must match yyyy-MM-dd HH:mm:ss, the same format this service
                    // uses when it writes end times.
                    String curItemDate = intent.getStringExtra("startjtime");
                    String curItemId = intent.getStringExtra("id");
                    String locId =  intent.getStringExtra("location");

                    // The day of the start time is what matters here: the in-time and out-time are
                    // applied to that day, not to the current day.
                    SimpleDateFormat curItemFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Log.i("AutoStop", "curItemId: "+curItemId);
                    Log.i("AutoStop", "curItemDate: "+curItemDate);
                    Log.i("AutoStop", "fTime => "+MainActivity.User_In_Time + "\n\n" + "tTime => "+MainActivity.User_Out_Time);

                    // Only ParseException is caught, so a malformed start time or shift time skips
                    // the auto-stop for this tick while the sync work below still runs.
                    try {

                        Date curItemObj = curItemFormat.parse(curItemDate);
                        Calendar CurItemCalendar = new GregorianCalendar();
                        CurItemCalendar.setTime(curItemObj);// sets calendar time/date

                        // Year, month and day are taken from the start date so the shift times can
                        // be attached to the day the attendance began.
                        int  curItemYear = CurItemCalendar.get(Calendar.YEAR);
                            // Calendar.MONTH is zero-based, so 1 is added to get the calendar
                            // month that the pattern's MM field expects.
                            int curItemMonth = CurItemCalendar.get(Calendar.MONTH) + 1;
                                int curItemDay = CurItemCalendar.get(Calendar.DAY_OF_MONTH);

                        SimpleDateFormat zDateFormat = new SimpleDateFormat("HH:mm:ss");

                        //current Time
                        Date zDate = new Date();
                        // This current time of day is used only in the log line after the check.
                        String xDateString = zDateFormat.format(zDate);

                        //Stop Date
                        SimpleDateFormat toTimeDateFormat = new SimpleDateFormat("yyyy:MM:dd hh:mm aa");


                        // With User_In_Time "09:00 AM" this gives Y:M:D 09:00 AM, which matches
                        // the pattern yyyy:MM:dd hh:mm aa. Month and day are not zero-padded, and
                        // the numeric fields still parse with fewer digits.
                        String startTimeStr = curItemYear+":"+curItemMonth+":"+curItemDay+" "+MainActivity.User_In_Time;
                        // The out-time is attached to the same start day; for shifts that cross
                        // midnight, the branch below moves it to the next day.
                        String toTimeStr = curItemYear+":"+curItemMonth+":"+curItemDay+" "+MainActivity.User_Out_Time;

                        // Parsing with the hh and aa fields means the shift times must be 12-hour
                        // clock strings with an AM or PM marker.
                        Date startDateTime = toTimeDateFormat.parse(startTimeStr);
                        // The out-time on the start day, referred to below as the shift end.
                        Date date = toTimeDateFormat.parse(toTimeStr);

                        Log.i("AutoStop", " toTimerStr "+toTimeStr+" run: " + date.toString());


                        // Nothing is stopped until the current time is past the out-time on the
                        // start day.
                        if(zDate.getTime() > date.getTime()) //If current time is after toTime -> Stop Attendance
                        {
                            //Check if start_Time is after toTime
                            if(startDateTime.getTime() > date.getTime())
                            {
                                // An in-time later than the out-time means a shift that crosses
                                // midnight, for example in at 10:00 PM and out at 06:00 AM.
                                Calendar fullDateTime = new GregorianCalendar();
                                // Starts from the out-time on the start day, which may then be
                                // pushed forward one day.
                                fullDateTime.setTime(date);
                                //  Add 1 Day to EndDateTime when the attendance started after its start day's out-time
                                if(curItemObj.after(date))
                                    fullDateTime.add(Calendar.DATE, 1);


                                // Formatting and parsing back with the same pattern leaves a Date
                                // of minute precision for the shift end.
                                String newEndDate = toTimeDateFormat.format(fullDateTime.getTime());
                                Date zzEndDate = toTimeDateFormat.parse(newEndDate);

                                Log.i("AutoStop", "zzEndDate: "+zzEndDate.toString());

                                // For a shift that crosses midnight, the overtime countdown starts
                                // only after this adjusted end.
                                if(zDate.getTime() > zzEndDate.getTime())
                                {
                                    // The allowance is User_Over_Time multiplied by 60, plus 15
                                    // minutes, so a value of "2" gives 135 minutes.
                                    int plusFifteen = (Integer.valueOf(MainActivity.User_Over_Time)*60) + 15;
                                    // Whole minutes from the adjusted end to now; the truncation
                                    // means an allowance of 135 is exceeded only from 136 full
                                    // minutes onward.
                                    long minutesss = getDateDiff(zzEndDate, zDate, TimeUnit.MINUTES);
                                    Log.i("AutoStop", "run: " + "time is > stop time 2222"+" ::: "+ "\n \r  " + minutesss);

                                    // Example: adjusted end 06:00 AM with allowance 135; at 08:16
                                    // AM the difference is 136 and the record is auto-stopped,
                                    // while at 08:15 AM it is 135 and nothing happens.
                                    if(minutesss > plusFifteen)
                                    {
                                        Log.i("AutoStop", "222 overTimeMinutes: "+plusFifteen + "\n\r PassedMinutes: "+minutesss);

                                        // The end time uses the same yyyy-MM-dd HH:mm:ss format as
                                        // startjtime.
                                        SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date dateee = new Date();

                                        // Last coordinates stored by the listener; they are null
                                        // until a first fix has arrived.
                                        String lat = MainActivity.thisLatitude;
                                        String lng = MainActivity.thisLongitude;

                                        // Null coordinates are stored as empty strings, so the row
                                        // still gets written when no fix has been received.
                                        if(lat == null) lat = "";
                                        if(lng == null) lng = "";

                                        // These columns close the attendance row. The upload
                                        // loader below later reads endjtime, eremarks, elat, elng
                                        // and autostop back through
                                        // getAttendanceRemainingItemDetail and sends them.
                                        ContentValues values = new ContentValues();

                                        values.put("endjtime", _dateFormat.format(dateee)); //Current date & Time
                                        values.put("eremarks", "Auto Stop"); //Remarks
                                        values.put("elat", lat);   //Latitude
                                        values.put("elng", lng);  //Longitude
                                        values.put("eimg", "");              //Image (So blank)
                                        values.put("suserip", "");
                                        values.put("euserip", "0");

                                        // Marks this stop as made by the service rather than by
                                        // the user; the value travels to the server in the
                                        // autostop parameter.
                                        values.put("autostop", "Yes"); //Auto stop flag


                                        // A second connection is opened and closed around the
                                        // update.
                                        DataSource dbzx = new DataSource(GPS_Service.this);
                                        dbzx.open();

                                        Log.i("AutoStop", "222 values: "+values.toString());
                                        // The update goes through db, the connection opened at the
                                        // start of run, and targets the record by its location id
                                        // and its row id.
                                        long reszx = db.updateAttStopToLocalDb(values, locId, curItemId);
                                        Log.i("AutoStop", "222 updateAttStopToLocalDb: "+reszx);
                                        // db itself stays open until after this block.
                                        dbzx.close();

                                    }

                                }



                            }
                            else
                            {
                                // Normal same-day shift: the overtime allowance is counted
                                // straight from the out-time on the start day.
                                int plusFifteen = (Integer.valueOf(MainActivity.User_Over_Time)*60) + 15;
                                // Example: out-time 06:00 PM and User_Over_Time "1" give an
                                // allowance of 75; at 07:16 PM the difference is 76, so the record
                                // is auto-stopped.
                                long minutesss = getDateDiff(date, zDate, TimeUnit.MINUTES);
                                Log.i("AutoStop", "run: " + "time is > stop time"+" ::: "+ "\n \r  " + minutesss);

                                // The same comparison as in the midnight branch, and the same
                                // columns are written when it passes.
                                if(minutesss > plusFifteen)
                                {
                                    Log.i("AutoStop", "overTimeMinutes: "+plusFifteen + "\n\r PassedMinutes: "+minutesss);

                                    SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date dateee = new Date();

                                    String lat = MainActivity.thisLatitude;
                                    String lng = MainActivity.thisLongitude;

                                    if(lat == null) lat = "";
                                    if(lng == null) lng = "";

                                    ContentValues values = new ContentValues();

                                    values.put("endjtime", _dateFormat.format(dateee)); //Current date & Time
                                    values.put("eremarks", "Auto Stop"); //Remarks
                                    values.put("elat", lat);   //Latitude
                                    values.put("elng", lng);  //Longitude
                                    values.put("eimg", "");              //Image (So blank)
                                    values.put("suserip", "");
                                    values.put("euserip", "0");

                                    values.put("autostop", "Yes"); //Auto stop flag


                                    DataSource dbzx = new DataSource(GPS_Service.this);
                                    dbzx.open();

                                    Log.i("AutoStop", "values: "+values.toString());
                                    // As in the other branch, the update goes through the outer db
                                    // connection.
                                    long reszx = db.updateAttStopToLocalDb(values, locId, curItemId);
                                    Log.i("AutoStop", "updateAttStopToLocalDb: "+reszx);
                                    dbzx.close();

                                }


                            }


                        }

                        // Logs the current time of day together with the out-time, whether or not
                        // a stop was written.
                        Log.i("AutoStop", "run: " + xDateString + " ftime => "+MainActivity.User_Out_Time);

                    } catch (ParseException e) {
                        // The stack trace and the message both go to the log; no retry happens
                        // until the next tick.
                        e.printStackTrace();
                        Log.i("AutoStop", "run: " + e.getMessage() + "\n\n"+e.toString());
                    }


                    // If the manager is missing, it is recreated and GPS updates are registered
                    // again. Any exception is swallowed so the tick carries on.
                    if(locationManager == null)
                    {
                        try {
                            locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);

                        } catch(Exception ex) {
                        }
                    }

                }

                // Closed whether or not an attendance record was open, since the connection was
                // opened before the check.
                db.close();


                SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date();
                String currentDateTimeString = _dateFormat.format(date);

                // All loaders below need network access and a known business id. Each forceLoad
                // runs loadInBackground on a background thread, and deliverResult is delivered on
                // the main thread.
                networkOk = NetworkHelper.hasNetworkAccess(GPS_Service.this);
                // These loaders start again on every 10-second tick, whether or not the previous
                // tick's requests have finished.
                if(networkOk && MainActivity.COMPANY_BUSINESS != null)
                {
                    //UpLoad Remaining Attendance Stop Items
                    new AsyncTaskLoader<String>(GPS_Service.this) {
                        // Sends each locally stopped attendance record that is still waiting, one
                        // request per record.
                        @Override
                        public String loadInBackground() {
                            String res = "0";

                            DataSource xDb = new DataSource(GPS_Service.this);
                            xDb.open();
                            // The upids returned here are the keys of the records to send; an
                            // empty list sends nothing.
                            List<String> itemsList = xDb.getAttendanceRemainingItemUpids();

                            for (int i = 0; i < itemsList.size(); i++) {

                                // Detail extras for one record: its upid and the end fields
                                // written by the auto-stop or elsewhere.
                                Intent AttIntent = xDb.getAttendanceRemainingItemDetail(itemsList.get(i));
                                RequestPackage requestPackage = new RequestPackage();
                                requestPackage.setEndPoint(ACT_URL);
                                requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                                requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                                requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                                requestPackage.setParam("bid", MainActivity.COMPANY_BUSINESS);
                                requestPackage.setParam("upid", AttIntent.getStringExtra("upid"));
                                requestPackage.setParam("endjtime", AttIntent.getStringExtra("endjtime"));
                                requestPackage.setParam("eremarks", AttIntent.getStringExtra("eremarks"));
                                requestPackage.setParam("elat", AttIntent.getStringExtra("elat"));
                                requestPackage.setParam("elng", AttIntent.getStringExtra("elng"));
                                requestPackage.setParam("autostop", AttIntent.getStringExtra("autostop"));
                                // setAttendanceRemainingItem is the server action that receives an
                                // attendance stop.
                                requestPackage.setParam("vAction", "setAttendanceRemainingItem");
                                requestPackage.setMethod("POST");

                                try {
                                    // On an IOException the record stays pending and the loop
                                    // moves to the next record, so it is tried again on a later
                                    // tick.
                                    String Res = HttpHelper.downloadUrl(requestPackage);
                                    Res = Res.trim();

                                    if (Res.length() > 0) {
                                        // Only a trimmed reply of exactly "1" counts as accepted.
                                        // Any other reply leaves the record pending, so it is sent
                                        // again 10 seconds later.
                                        if (Res.equals("1")) {

                                            Log.i("AutoStop", "Upload Sucessfully");

                                            // Marks the record as uploaded so
                                            // getAttendanceRemainingItemUpids no longer returns
                                            // it.
                                            long xUpdate = xDb.updateAttendanceStatusAfterUpload(itemsList.get(i));
                                            if (xUpdate > 0)
                                                Log.i("AutoStop", "Attendance Updated To Local ");
                                        } else {
                                            Log.i("AutoStop", "Upload Failed Sucessfully");
                                        }
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }

                            xDb.close();

                            // The result is always "0" and only reaches the loader's default
                            // delivery.
                            return res;
                        }

                    }.forceLoad();



                    //UPDATE ITEMS VIA JAVA SERVICE
                //DoIt Tasks
                new AsyncTaskLoader<String>(GPS_Service.this){
                    // Pulls the user's DoIt tasks. An empty reply or "0" means there is nothing to
                    // store; any other reply is parsed as a JSON array.
                    @Override

                    public String loadInBackground() {

                        RequestPackage requestPackage = new RequestPackage();
                        requestPackage.setEndPoint(ACT_URL);
                        requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                        requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                        requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                        requestPackage.setParam("bid", MainActivity.COMPANY_BUSINESS);
                        requestPackage.setParam("userid", MainActivity.COMPANY_USER_ID);
                        // syncTaskDetail is selected by vAction; userid limits the reply to this
                        // user's tasks.
                        requestPackage.setParam("vAction", "syncTaskDetail");
                        requestPackage.setMethod("POST");
                        String Res = "0";
                        Gson gson = new Gson();
                        try {
                            Res = HttpHelper.downloadUrl(requestPackage);
                            Res = Res.trim();
                            if (Res.length() > 0 && !Res.equals("0")) {
                                // Gson maps the JSON array onto an array of DataItemDoItTasks by
                                // field name, and the list is handed to syncDoItTasks as a
                                // fixed-size view.
                                DataItemDoItTasks[] dataItems = gson.fromJson(Res, DataItemDoItTasks[].class);
                                List<DataItemDoItTasks> myList = Arrays.asList(dataItems);
                                DataSource db = new DataSource(getApplicationContext());
                                db.open();
                                db.syncDoItTasks(myList);
                                db.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The raw reply is returned, and it is "0" when the request threw an
                        // IOException.
                        return Res;
                    }
                }.forceLoad();


                //TASK LOCATIONS
                new AsyncTaskLoader<String>(GPS_Service.this){
                    // Pulls the locations attached to the user's tasks, with the same reply rules
                    // as the task pull.
                    @Override

                    public String loadInBackground() {

                        RequestPackage requestPackage = new RequestPackage();
                        requestPackage.setEndPoint(ACT_URL);
                        requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                        requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                        requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                        requestPackage.setParam("bid", MainActivity.COMPANY_BUSINESS);
                        requestPackage.setParam("userid", MainActivity.COMPANY_USER_ID);
                        // syncTaskLocations is selected by vAction, with the same business and
                        // user parameters as the task pull.
                        requestPackage.setParam("vAction", "syncTaskLocations");
                        requestPackage.setMethod("POST");
                        String Res = "0";
                        Gson gson = new Gson();
                        try {
                            Res = HttpHelper.downloadUrl(requestPackage);
                            Res = Res.trim();

                            if (Res.length() > 0 && !Res.equals("0")) {
                                DataItemDoItTaskLocations[] dataItems = gson.fromJson(Res, DataItemDoItTaskLocations[].class);
                                List<DataItemDoItTaskLocations> myList = Arrays.asList(dataItems);

                                DataSource db = new DataSource(getApplicationContext());
                                db.open();
                                // syncDoItTaskLocation receives the parsed rows only when the
                                // reply is non-empty and is not "0".
                                db.syncDoItTaskLocation(myList);
                                db.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return Res;
                    }
                }.forceLoad();


//TASK PRODUCTS
                new AsyncTaskLoader<String>(GPS_Service.this){
                    // Pulls the products attached to the user's tasks.
                    @Override

                    public String loadInBackground() {

                        RequestPackage requestPackage = new RequestPackage();
                        requestPackage.setEndPoint(ACT_URL);
                        requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                        requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                        requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                        requestPackage.setParam("bid", MainActivity.COMPANY_BUSINESS);
                        requestPackage.setParam("userid", MainActivity.COMPANY_USER_ID);
                        // syncTaskProducts is selected by vAction for this business and user.
                        requestPackage.setParam("vAction", "syncTaskProducts");
                        requestPackage.setMethod("POST");
                        String Res = "0";
                        Gson gson = new Gson();
                        try {
                            Res = HttpHelper.downloadUrl(requestPackage);
                            Res = Res.trim();

                            if (Res.length() > 0 && !Res.equals("0")) {
                                DataItemDoItTaskProducts[] dataItems = gson.fromJson(Res, DataItemDoItTaskProducts[].class);
                                List<DataItemDoItTaskProducts> myList = Arrays.asList(dataItems);

                                DataSource db = new DataSource(getApplicationContext());
                                db.open();
                                // The parsed list goes to syncDoItTaskProducts.
                                db.syncDoItTaskProducts(myList);
                                db.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return Res;
                    }
                }.forceLoad();


                //TASK Roles
                new AsyncTaskLoader<String>(GPS_Service.this){
                    // Pulls the roles attached to the user's tasks.
                    @Override
                    public String loadInBackground() {
                        RequestPackage requestPackage = new RequestPackage();
                        requestPackage.setEndPoint(ACT_URL);
                        requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                        requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                        requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                        requestPackage.setParam("bid", MainActivity.COMPANY_BUSINESS);
                        requestPackage.setParam("userid", MainActivity.COMPANY_USER_ID);
                        // syncTaskRoles is selected by vAction for this business and user.
                        requestPackage.setParam("vAction", "syncTaskRoles");
                        requestPackage.setMethod("POST");
                        String Res = "0";
                        Gson gson = new Gson();
                        try {
                            Res = HttpHelper.downloadUrl(requestPackage);
                            Res = Res.trim();

                            if (Res.length() > 0 && !Res.equals("0")) {
                                DataItemDoItTaskRoles[] dataItems = gson.fromJson(Res, DataItemDoItTaskRoles[].class);
                                List<DataItemDoItTaskRoles> myList = Arrays.asList(dataItems);

                                DataSource db = new DataSource(getApplicationContext());
                                db.open();
                                db.syncDoItTaskRoles(myList);
                                db.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        
                        return Res;
                    }

                    @Override
                    public void deliverResult(String data) {

                        if (!data.trim().equals("0"))
                        {


                        }

                        super.deliverResult(data);
                    }
                }.forceLoad();


                //UPDATE PRODUCTS
                new AsyncTaskLoader<String>(GPS_Service.this) {
                    // Pulls the product list for the business; unlike the task pulls, no user id
                    // is sent.
                    @Override

                    public String loadInBackground() {

                        RequestPackage requestPackage = new RequestPackage();
                        requestPackage.setEndPoint(ACT_URL);
                        requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                        requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                        requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                        requestPackage.setParam("bid", MainActivity.COMPANY_BUSINESS);
                        // syncProd is selected by vAction.
                        requestPackage.setParam("vAction", "syncProd");
                        requestPackage.setMethod("POST");
                        String Res = "0";
                        Gson gson = new Gson();
                        try {
                            Res = HttpHelper.downloadUrl(requestPackage);
                            Res = Res.trim();
                            if (Res.length() > 0 && !Res.equals("0")) {
                                dataItemProd[] dataItems = gson.fromJson(Res, dataItemProd[].class);
                                List<dataItemProd> myList = Arrays.asList(dataItems);
                                // Logs the parsed product list before it is stored.
                                Log.i("GpsService", "myList: "+myList);

                                DataSource db = new DataSource(getApplicationContext());
                                db.open();
                                // syncProd receives the parsed items only when the reply is
                                // non-empty and is not "0".
                                db.syncProd(myList);
                                db.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return Res;
                    }

                    @Override
                    public void deliverResult(String data) {

                        if (!data.trim().equals("0"))
                        {


                        }

                        super.deliverResult(data);
                    }
                }.forceLoad();



                //UPDATE PROD HEADS
                new AsyncTaskLoader<String>(GPS_Service.this) {
                    // Pulls the product heads for the business; like the product pull, no user id
                    // is sent.
                    @Override

                    public String loadInBackground() {

                        RequestPackage requestPackage = new RequestPackage();
                        requestPackage.setEndPoint(ACT_URL);
                        requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                        requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                        requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                        requestPackage.setParam("bid", MainActivity.COMPANY_BUSINESS);
                        // syncProdHeads is selected by vAction.
                        requestPackage.setParam("vAction", "syncProdHeads");
                        requestPackage.setMethod("POST");
                        String Res = "0";
                        Gson gson = new Gson();
                        try {
                            Res = HttpHelper.downloadUrl(requestPackage);
                            Res = Res.trim();

                            if (Res.length() > 0 && !Res.equals("0")) {
                                DataItemProdHeads[] dataItems = gson.fromJson(Res, DataItemProdHeads[].class);
                                List<DataItemProdHeads> myList = Arrays.asList(dataItems);

                                DataSource db = new DataSource(getApplicationContext());
                                db.open();
                                // The parsed rows are stored through syncProdHeads.
                                db.syncProdHeads(myList);
                                db.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();

                        }

                        return Res;
                    }

                    @Override
                    public void deliverResult(String data) {

                        if (!data.trim().equals("0"))
                        {


                        }

                        super.deliverResult(data);
                    }
                }.forceLoad();


                //UPDATE CURRENCY
                new AsyncTaskLoader<String>(GPS_Service.this) {
                    // Pulls the currency list for the business.
                    @Override

                    public String loadInBackground() {

                        RequestPackage requestPackage = new RequestPackage();
                        requestPackage.setEndPoint(ACT_URL);
                        requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                        requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                        requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                        requestPackage.setParam("bid", MainActivity.COMPANY_BUSINESS);
                        // syncCurrencies is selected by vAction.
                        requestPackage.setParam("vAction", "syncCurrencies");
                        requestPackage.setMethod("POST");
                        String Res = "0";
                        Gson gson = new Gson();
                        try {
                            Res = HttpHelper.downloadUrl(requestPackage);
                            Res = Res.trim();

                            if (Res.length() > 0 && !Res.equals("0")) {
                                DataItemCurrency[] dataItems = gson.fromJson(Res, DataItemCurrency[].class);
                                List<DataItemCurrency> myList = Arrays.asList(dataItems);

                                DataSource db = new DataSource(getApplicationContext());
                                db.open();
                                // The parsed currencies are stored through syncCurrencies.
                                db.syncCurrencies(myList);
                                db.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();

                        }

                        return Res;
                    }

                    @Override
                    public void deliverResult(String data) {

                        if (!data.trim().equals("0"))
                        {


                        }

                        super.deliverResult(data);
                    }
                }.forceLoad();



                //UPDATE Nav Menus
                new AsyncTaskLoader<String>(GPS_Service.this) {
                    // Pulls the navigation menu entries for this user, who is identified by vUser
                    // rather than userid.
                    @Override

                    public String loadInBackground() {

                        RequestPackage requestPackage = new RequestPackage();
                        requestPackage.setEndPoint(ACT_URL);
                        requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                        requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                        requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                        requestPackage.setParam("vUser", MainActivity.COMPANY_USER_ID);
                        // syncAppmenu is selected by vAction; no business id is sent with this
                        // request.
                        requestPackage.setParam("vAction", "syncAppmenu");
                        requestPackage.setMethod("POST");
                        String Res = "0";
                        Gson gson = new Gson();
                        try {
                            Res = HttpHelper.downloadUrl(requestPackage);
                            Res = Res.trim();

                            // Starts out empty, so a reply that is empty or "0" still reaches
                            // syncAppmenu, as an empty list.
                            List<DataItemAppmenu> myList = new ArrayList<>();
                            if (Res.length() > 0 && !Res.equals("0")) {
                                DataItemAppmenu[] dataItems = gson.fromJson(Res, DataItemAppmenu[].class);
                                myList = Arrays.asList(dataItems);

                            }
                            // Unlike the other pulls, the local store is called after every
                            // successful request, not only when rows came back. Only an
                            // IOException skips it.
                            DataSource db = new DataSource(getApplicationContext());
                            db.open();
                            db.syncAppmenu(myList);
                            db.close();

                        } catch (IOException e) {
                            e.printStackTrace();

                        }

                        return Res;
                    }

                    @Override
                    public void deliverResult(String data) {

                        if (!data.trim().equals("0"))
                        {


                        }

                        super.deliverResult(data);
                    }
                }.forceLoad();




                //UPDATE USER STATUS
                new AsyncTaskLoader<String>(GPS_Service.this) {
                    // Pulls the user's status and shift times and applies them both to memory and
                    // to the local database.
                    @Override
                    public String loadInBackground() {

                        // The reply is expected as semicolon-separated fields: status, in-time,
                        // out-time.
                        RequestPackage requestPackage = new RequestPackage();
                        requestPackage.setEndPoint(ACT_URL);
                        requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                        requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                        requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                        requestPackage.setParam("vUser", MainActivity.COMPANY_USER_ID);
                        // syncCompInfoUserStatus2 is selected by vAction for the user given in
                        // vUser.
                        requestPackage.setParam("vAction", "syncCompInfoUserStatus2");
                        requestPackage.setMethod("POST");
                        String Res = "0";

                        try {
                            Res = HttpHelper.downloadUrl(requestPackage);
                            Res = Res.trim();

                            // A reply of "00", or one with fewer than three fields, changes
                            // nothing. For example "1;09:00 AM;06:00 PM" gives status "1", in-time
                            // "09:00 AM" and out-time "06:00 PM".
                            if(!Res.equals("00") && Res.split(";").length >= 3)
                            {
                                String[] valAry = Res.split(";");
                                String vStat = valAry[0].trim();
                                String fTime = valAry[1].trim();
                                String tTime = valAry[2].trim();
                                // The new times are used by the auto-stop check on the next tick,
                                // so they must keep the hh:mm aa form that the check parses.
                                MainActivity.User_In_Time = fTime;
                                MainActivity.User_Out_Time = tTime;



                                DataSource db = new DataSource(getApplicationContext());
                                db.open();
                                // The same values are saved locally so the reload path in onCreate
                                // and in the timer brings them back after a restart.
                                db.updateCompInfoUserStatus(vStat, fTime, tTime);
                                db.close();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();

                        }

                        return Res;
                    }

                    @Override
                    public void deliverResult(String data) {

                        if (!data.trim().equals("0"))
                        {


                        }

                        super.deliverResult(data);
                    }
                }.forceLoad();




                //Location Items
                new AsyncTaskLoader<String>(GPS_Service.this) {
                    // Sends the location rows that are waiting in the local database as one JSON
                    // array, then marks them as sent.
                    @Override

                    //Get Data From local db and Send to Server
                    public String loadInBackground() {

                        DataSource thisDb = new DataSource(GPS_Service.this);
                        thisDb.open();

                        // Starts as an empty array, so if reading the rows throws, an empty array
                        // is still sent.
                        JSONArray thisArray = new JSONArray();

                        try {
                            // Any exception while reading is swallowed, and the empty array stays
                            // in place.
                            thisArray = thisDb.getRemaningLocationItemToUpload();
                        } catch(Exception e) {
                        }

                        // Closed before the request, so the connection is not held open during
                        // network I/O.
                        thisDb.close();

                        //SEND DATA TO SERVER
                        RequestPackage requestPackage = new RequestPackage();
                        requestPackage.setEndPoint(ACT_URL);
                        requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                        requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                        requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                        requestPackage.setParam("vUser", MainActivity.COMPANY_USER_ID);
                        // The whole batch goes in one vJson parameter as the array's JSON text;
                        // the request is sent even when the array is empty.
                        requestPackage.setParam("vJson", thisArray.toString().trim());
                        // syncRemaningLocationItems is selected by vAction.
                        requestPackage.setParam("vAction", "syncRemaningLocationItems");
                        requestPackage.setMethod("POST");
                        String Res = "0";

                        try {
                            Res = HttpHelper.downloadUrl(requestPackage);
                            Res = Res.trim();
                            //UPADTE RECIEVED IDS OK
                            if (Res.length() > 0 && !Res.equals("0")) {
                                // Any reply that is non-empty and is not "0" counts as success for
                                // the entire batch.
                                DataSource db = new DataSource(getApplicationContext());
                                db.open();
                                // The same array object that was sent is used to mark the rows, so
                                // rows added to the table after the read are not marked.
                                db.updateRemaningLocationItemOK(thisArray);
                                db.close();
                            }


                        } catch (IOException e) {
                            e.printStackTrace();

                        }

                        // Returns "0" when the request threw an IOException, in which case no rows
                        // were marked.
                        return Res;
                    }

                    @Override
                    public void deliverResult(String data) {

                        if (!data.trim().equals("0"))
                        {


                        }

                        super.deliverResult(data);
                    }
                }.forceLoad();


                }

            }
        };



        //checks every 10 sec
        timer = new Timer();
        // The first run starts at once. With a fixed rate, runs that take longer than 10 seconds
        // are followed by catch-up runs, and a Timer runs its tasks one at a time on a single
        // thread.
        timer.scheduleAtFixedRate(myTimerTask, 0, 10000);


        // The second timer only pulls user locations. It checks the network but, unlike the first
        // timer, does not require a business id.
        TimerTask myTimerTask2 = new TimerTask() {
            // Runs on timer2's thread, independent of the first timer, so a slow sync on one timer
            // does not delay the other.
            @SuppressLint("StaticFieldLeak")
            public void run() {

                // This writes the same networkOk field as the first timer, from another thread.
                networkOk = NetworkHelper.hasNetworkAccess(GPS_Service.this);
                if(networkOk)
                {

                    //REQUEST UPDATE FOR LOCATION LOGS
                    new AsyncTaskLoader<String>(GPS_Service.this) {
                        // Requests user location records for this business and user id.
                        @Override

                        public String loadInBackground() {

                            RequestPackage requestPackage = new RequestPackage();
                            requestPackage.setEndPoint(ACT_URL);
                            requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                            requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                            requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                            requestPackage.setParam("bid", MainActivity.COMPANY_BUSINESS);
                            requestPackage.setParam("uid", MainActivity.COMPANY_USER_ID);
                            // syncCnusersLocations is selected by vAction; the user id goes in
                            // "uid" rather than "userid".
                            requestPackage.setParam("vAction", "syncCnusersLocations");
                            requestPackage.setMethod("POST");
                            String Res = "0";
                            Gson gson = new Gson();

                            try {
                                Res = HttpHelper.downloadUrl(requestPackage);
                                Res = Res.trim();
                                Log.i("GpsService", "check: "+Res);

                                // An empty reply or "0" means there is nothing to store; anything
                                // else is parsed as a JSON array.
                                if (Res.length() > 0 && !Res.equals("0")) {
                                    // Gson maps the reply onto DataItemCnusersLocations objects by
                                    // field name.
                                    DataItemCnusersLocations[] dataItems = gson.fromJson(Res, DataItemCnusersLocations[].class);
                                    List<DataItemCnusersLocations> myList = Arrays.asList(dataItems);


                                    DataSource db = new DataSource(getApplicationContext());
                                    db.open();
                                    // The rows are stored through syncCnusersLocations.
                                    db.syncCnusersLocations(myList);
                                    db.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            return Res;
                        }

                        @Override
                        public void deliverResult(String data) {

                            if (!data.trim().equals("0"))
                            {


                            }

                            super.deliverResult(data);
                        }
                    }.forceLoad();


                }

            }
        };

        timer2 = new Timer();
        // Same timing as the first timer: it starts at once and repeats every 10 seconds.
        timer2.scheduleAtFixedRate(myTimerTask2, 0, 10000);

    }


   /**
    * Sends one logged fix to the server and, on a reply other than "0", marks the matching local
    * GPSlog row as uploaded. It is called from the listener on the main thread.
    */
   @SuppressLint("StaticFieldLeak")
    private void uploadLocationItem(final double lattitude, final double longitude, final String recId) {


       // The timestamp is taken when this method is called, so eDate records when the fix was
       // logged rather than when the request was sent.
       SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       Date date = new Date();
       // Final so the anonymous loader can capture it, as with the parameters.
       final String eDate = dateFormat.format(date);

       // When there is no network, nothing is sent and the local row stays unmarked.
       networkOk = NetworkHelper.hasNetworkAccess(this);
       if(networkOk)
       {
           // The loader does the network call off the main thread; deliverResult then runs back on
           // the main thread.
           new AsyncTaskLoader<String>(this) {
               @Override

               public String loadInBackground() {

                   RequestPackage requestPackage = new RequestPackage();
                   requestPackage.setEndPoint(ACT_URL);
                   requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
                   requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
                   requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
                   // Coordinates go as decimal strings produced by String.valueOf(double).
                   requestPackage.setParam("lat", String.valueOf(lattitude));
                   requestPackage.setParam("lng", String.valueOf(longitude));
                   requestPackage.setParam("eDate", eDate);
                   // The company database user also serves as the app user recorded with the fix.
                   requestPackage.setParam("appuser", MainActivity.COMPANY_DB_USER);
                   // uploadLocationItem is selected by vAction.
                   requestPackage.setParam("vAction", "uploadLocationItem");
                   requestPackage.setMethod("POST");
                   // Stays "0" when the request throws, which deliverResult treats as a failure.
                   String Res = "0";
                   try {
                       // The reply is not trimmed here; deliverResult trims it before comparing.
                       Res = HttpHelper.downloadUrl(requestPackage);
                       Log.i("GpsService", "loadInBackground: "+"Up Res -> "+ Res);

                   } catch (IOException e) {
                       e.printStackTrace();

                   }

                   // This value is handed to deliverResult.
                   return Res;
               }

               // Decides whether the GPSlog row captured as recId can be marked as uploaded.
               @Override
               public void deliverResult(String data) {
                  Log.i("GpsService", "deliverResult: "+data);
                   // Any trimmed reply other than "0" counts as success, including an empty reply.
                   if (!data.trim().equals("0")) {
                       Log.i("GpsService", "deliverResult: "+data);
                       DataSource db = new DataSource(getApplicationContext());
                       db.open();
                       // Marks the row by database user and record id, which are the same values
                       // used when the fix was inserted.
                       String res = db.updateGPSlogRecord(MainActivity.COMPANY_DB_USER, recId);
                       db.close();

                       Log.i("GpsService", "deliverResult: update rst "+res);

                   }

                   // Passes the result on to the base loader's delivery after the local update.
                   super.deliverResult(data);
               }
           }.forceLoad();
       }
    }

    /**
     * Stops all work that this service scheduled. Loaders that are already running finish their
     * current request.
     */
    @Override
    public void onDestroy() {
        // The parent class is called first, and the service's own cleanup follows.
        super.onDestroy();
        Log.i("GpsService", "onDestroy: Service Destroyed");
        // Cancelling stops future runs of both timers. A run already in progress completes.
        timer.cancel();
        timer2.cancel();
        // Unregisters the listener from every provider it was registered for, covering both the
        // GPS updates and any pending single network fix.
        locationManager.removeUpdates(locationListener);

    }

}
