/*
 * Records a geo-tagged attendance entry with a photo. The activity listens for GPS and network
 * fixes and writes each position into MainActivity's static latitude and longitude. The user
 * captures a photo through the camera into the public Pictures directory via a FileProvider URI.
 * On submit the entry is written to the local database, and the resized, base64-encoded photo and
 * the entry's details are posted to a remote endpoint in a background loader. The image name, path
 * and URI are kept in the saved-instance bundle so they survive the activity being recreated while
 * the camera runs. Submitting needs a location fix, a captured image and network access, checked
 * in that order, and the activity finishes only when the server answers something other than "0".
 */
package biz.sytevex.cntracking;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.utils.HttpHelper;
import biz.sytevex.cntracking.utils.NetworkHelper;
import biz.sytevex.cntracking.utils.RequestPackage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddAttendance extends AppCompatActivity {

	private LocationManager locationManager;
	private LocationListener locationListener;
	/**
	 * Request code for the camera intent; onActivityResult only handles results that carry it.
	 */
	private static final int CAMERA_REQUEST = 1888;
	private static final int MY_CAMERA_PERMISSION_CODE = 111;
	private ImageView imageView;
	/**
	 * Content URI handed to the camera; it is assigned as soon as the camera is launched, and
	 * submitAttendance takes a non-null value to mean an image exists.
	 */
	private Uri imageUri;
	/**
	 * File name chosen by createImageFile; onActivityResult and uploadAttendanceItem rebuild the
	 * file from it inside the Pictures directory.
	 */
	private String imageName;
	private String fullPath;
	private TextInputEditText i_feedBack;
	/**
	 * Filled from the launching intent's "vtype" extra, then stored locally and sent to the server
	 * unchanged.
	 */
	private String vType = "";
	/**
	 * Fixed user type written into every local row and every upload.
	 */
	private String vUserType = "BA";
	private ProgressBar loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_attendance);
		// Restores the photo state, so a result that arrives after recreation can still find the
		// file by imageName.
		if (savedInstanceState != null) {
			imageName = savedInstanceState.getString("imageName");
			fullPath = savedInstanceState.getString("fullPath");
			imageUri = savedInstanceState.getParcelable("imageUri");
		}

		// The launching intent must supply a "vtype" extra, since trim() is called on it directly.
		vType = getIntent().getStringExtra("vtype").trim();

		loading = (ProgressBar) findViewById(R.id.loadingAddAtt);
		loading.setVisibility(View.GONE);

		imageView = (ImageView) findViewById(R.id.imageView2);
		i_feedBack = (TextInputEditText) findViewById(R.id.i_feedBack);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Each fix overwrites MainActivity's static coordinates, which submitAttendance reads and
		// uploads as strings.
		locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				MainActivity.thisLatitude = String.valueOf(location.getLatitude());
				MainActivity.thisLongitude = String.valueOf(location.getLongitude());

				Log.i("Tracker", "onLocationChanged: 1111");
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {

			}

			@Override
			public void onProviderEnabled(String provider) {

			}

			// When a provider is switched off, the system location settings screen is opened;
			// NEW_TASK is set on the intent.
			@Override
			public void onProviderDisabled(String provider) {
				Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(myIntent);
			}
		};
		locationManager = (LocationManager)
				getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		// Without either location permission the method returns before registering, so this
		// activity gets no fixes and submitAttendance keeps showing "Try Again." while the shared
		// longitude is null.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		// Asks for GPS updates at most every 500 ms with no minimum distance. A single network fix
		// is also requested, often quicker than GPS; the null looper means the calling thread's
		// looper is used.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 0, locationListener);
		locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the listener so that it stops writing the shared coordinates once the
		// activity is gone.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imageName", imageName);
		outState.putString("fullPath", fullPath);
		outState.putParcelable("imageUri", imageUri);
	}

	public void takePhoto(View view) {

		// On Marshmallow and later, both camera and storage-write permission must be held.
		// Otherwise both are requested under code 4192, and onRequestPermissionsResult launches
		// the camera if both are granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// runtime permissions are needed from Marshmallow on
			if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
					&& checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				invokeCamera();
			} else {
				String[] permissionRequest = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
				requestPermissions(permissionRequest, 4192);
			}
		}

	}

	private void invokeCamera() {
		// createImageFile sets imageName and fullPath as a side effect. The authority is the
		// package name plus ".provider", which has to match the FileProvider declared for the app.
		Uri imgUri = FileProvider.getUriForFile(AddAttendance.this, getApplicationContext().getPackageName() + ".provider", createImageFile());
		imageUri = imgUri;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
		// Lets the camera app write the photo into the content URI.
		intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(intent, CAMERA_REQUEST);
	}

	/**
	 * Builds only the File object for "picture" plus a yyyyMMdd_HHmmss timestamp and ".jpg"; the
	 * camera app creates the file itself. Two captures within the same second get the same name.
	 */
	private File createImageFile() {
		File picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String timeStamp = sdf.format(new Date());
		String imageFileName = "picture" + timeStamp + ".jpg";
		File newImgFile = new File(picturesPath, imageFileName);
		imageName = imageFileName;
		fullPath = newImgFile.getAbsolutePath();
		Log.i("TrackerATT", "createImageFile: " + newImgFile.getAbsolutePath());
		return newImgFile;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 4192) {
			// Both entries must be granted; the length check guards against a shorter or empty
			// result array.
			if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				invokeCamera();
			} else {
				Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// The photo is read back from the file named by imageName, not from the returned intent,
		// because with EXTRA_OUTPUT the camera writes to that URI. A read failure is only logged,
		// and the preview stays empty.
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
			File picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			File newImgFile = new File(picturesPath, imageName);
			Uri imgUri = FileProvider.getUriForFile(AddAttendance.this, getApplicationContext().getPackageName() + ".provider", newImgFile);
			Log.i("TrackerATT", "createImageFile: result " + newImgFile.getAbsolutePath());
			try {
				Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), imgUri);
				imageView.setImageBitmap(photo);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("MissingPermission")
	public void submitAttendance(View view) {
		// A null longitude means no fix has arrived yet.
		if (MainActivity.thisLongitude == null) {
			Toast.makeText(this, "Try Again.", Toast.LENGTH_SHORT).show();
			return;
		}
		String feedBack = i_feedBack.getText().toString().trim();
		if (imageUri == null) {
			Toast.makeText(this, "Capture Image", Toast.LENGTH_SHORT).show();
			return;
		}
		boolean networkAccess = NetworkHelper.hasNetworkAccess(this);
		if (!networkAccess) {
			Toast.makeText(this, "No Internet Available", Toast.LENGTH_SHORT).show();
			return;
		}

		// The progress bar is hidden again in deliverResult, or in uploadAttendanceItem when the
		// image cannot be read.
		loading.setVisibility(View.VISIBLE);

		DataSource db = new DataSource(getApplicationContext());
		db.open();

		Date date = Calendar.getInstance().getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String formattedDate = dateFormat.format(date);
		// The record number is stored locally as "vact" and sent as "vRedId", so the local row and
		// the server record carry the same key.
		String recId = db.getEdnosRecordNumber(MainActivity.AppUser, "ATTlog");

		ContentValues inVales = new ContentValues(12);

		inVales.put("urcode", MainActivity.AppUser);
		inVales.put("imgname", imageName);
		inVales.put("imgpath", fullPath);
		inVales.put("feedback", feedBack);
		inVales.put("edate", formattedDate);
		// The row is inserted with stat "0" and an empty pdate; nothing in this class updates it
		// after upload.
		inVales.put("pdate", "");
		inVales.put("lati", MainActivity.thisLatitude);
		inVales.put("long", MainActivity.thisLongitude);
		inVales.put("vact", recId);
		inVales.put("stat", "0");
		inVales.put("vtype", vType);
		inVales.put("vusertype", vUserType);

		// The insert result is only logged; the upload runs whatever it returns.
		String res = db.insertAttendanceToLocalDB(inVales);
		db.close();

		Log.i("TrackerATT", "submitAttendance: " + feedBack + "\n getpath = " + imageUri.getPath() + " \n getEncodedPath = " + imageUri.getEncodedPath());

		Log.i("TrackerATT", "onLocationChanged: " + res + "\n rec # " + recId);

		uploadAttendanceItem(MainActivity.thisLatitude, MainActivity.thisLongitude, recId, feedBack, formattedDate);

	}

	/**
	 * Checks network access again; without it nothing is sent and the progress bar stays visible.
	 */
	@SuppressLint("StaticFieldLeak")
	private void uploadAttendanceItem(final String latitude, final String longitude, final String recId, final String feedBack, final String formattedDate) {
		boolean networkAccess = NetworkHelper.hasNetworkAccess(this);
		if (networkAccess) {

			File picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			File newImgFile = new File(picturesPath, imageName);
			Uri imgUri = FileProvider.getUriForFile(AddAttendance.this, getApplicationContext().getPackageName() + ".provider", newImgFile);

			Bitmap photo = null;
			try {
				// If the photo cannot be read, the upload is abandoned and the spinner is hidden,
				// but the local row inserted by submitAttendance remains.
				photo = MediaStore.Images.Media.getBitmap(getContentResolver(), imgUri);
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "Capture Image", Toast.LENGTH_SHORT).show();
				loading.setVisibility(View.GONE);
				return;
			}

			// Scales the photo so its longer side is 500 px before encoding, then JPEG at quality
			// 100.
			Bitmap newPhoto = getResizedBitmap (photo, 500);

			final String base64Str = encodeToBase64(newPhoto, Bitmap.CompressFormat.JPEG, 100);


			Log.i("TrackerATT", "uploadAttendanceItem: base64Str = " + base64Str);

			// The anonymous loader runs outside a LoaderManager: forceLoad starts loadInBackground
			// on a worker thread, and deliverResult is then called on the main thread.
			new AsyncTaskLoader<String>(this) {
				@Override
				public String loadInBackground() {
					RequestPackage requestPackage = new RequestPackage();
					requestPackage.setEndPoint("https://service.example/orbit_service/database/actions.php");

					requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
					requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
					requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);
					requestPackage.setParam("vDirPath", MainActivity.COMPANY_DB);

					requestPackage.setParam("vLatti", latitude);
					requestPackage.setParam("vLongi", longitude);
					requestPackage.setParam("vRedId", recId);
					requestPackage.setParam("vDate", formattedDate);
					requestPackage.setParam("vFileName", imageName);
					requestPackage.setParam("vFeedBack", feedBack);
					requestPackage.setParam("vBase64", base64Str);
					requestPackage.setParam("vUser", MainActivity.AppUser);
					requestPackage.setParam("vType", vType);
					requestPackage.setParam("vUserType", vUserType);

					requestPackage.setParam("vAction", "uploadAtt");

					requestPackage.setMethod("POST");

					// Res starts as "0", so an IOException from the request reaches deliverResult
					// like a server reply of "0".
					String Res = "0";
					try {
						Res = HttpHelper.downloadUrl(requestPackage);
					} catch (IOException e) {
						e.printStackTrace();
					}

					return Res;
				}

				@Override
				public void deliverResult(String data) {
					Log.i("TrackerATT", "deliverResult: " + data);
					// On "0" the activity stays open for another attempt; submitting again goes
					// through submitAttendance and inserts another local row.
					if (data.trim().equals("0")) {
						Toast.makeText(getApplicationContext(), "Try Again.", Toast.LENGTH_SHORT).show();
					} else {
						DataSource db = new DataSource(AddAttendance.this);
						db.open();
						db.close();
						finish();
					}
					loading.setVisibility(View.GONE);
					super.deliverResult(data);
				}

			}.forceLoad();
		}
	}

	/**
	 * Keeps the aspect ratio and sets the longer side to maxSize, enlarging small images too.
	 * Example: 4000x3000 gives ratio 1.333, so 500x375; 3000x4000 gives ratio 0.75, so 375x500; a
	 * square has ratio 1 and takes the else branch, giving 500x500.
	 */
	public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
		int width = image.getWidth();
		int height = image.getHeight();

		float bitmapRatio = (float)width / (float) height;
		if (bitmapRatio > 1) {
			width = maxSize;
			height = (int) (width / bitmapRatio);
		} else {
			height = maxSize;
			width = (int) (height * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}



	/**
	 * Compresses into memory and returns base64; Base64.DEFAULT inserts line breaks into the
	 * output.
	 */
	public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality) {
		ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
		image.compress(compressFormat, quality, byteArrayOS);
		return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Reverses encodeToBase64; decodeByteArray returns null when the bytes are not an image.
	 */
	public static Bitmap decodeBase64(String input) {
		byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
	}

}
