/*
 * Shows and edits one locally stored sale entry, selected by the "memId" extra. It fills a spinner
 * with choices from the local DataSource and lists the entry's product lines in a RecyclerView
 * with their count and total. From there the user can change the entry's customer, add items
 * through SaleEntryOrderItemAdd, delete the entry, or upload it. Public static tempId, orderId and
 * orderStatus hold the current entry's keys; loadOrderItemsList re-reads them with the list and
 * runs on create, after each returned activity and after a successful upload. Uploading reads the
 * whole entry from the database and posts it in a background loader; any reply other than "0",
 * "NO" or "Error" is stored as the entry's server reference.
 */
package biz.sytevex.cntracking;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import biz.sytevex.cntracking.adapters.DataItemIdocAdapter;
import biz.sytevex.cntracking.database.DataSource;
import biz.sytevex.cntracking.models.DataItemIdoc;
import biz.sytevex.cntracking.utils.HttpHelper;
import biz.sytevex.cntracking.utils.NetworkHelper;
import biz.sytevex.cntracking.utils.RequestPackage;

import java.io.IOException;
import java.util.List;

public class AddSaleEntry extends AppCompatActivity {

	/**
	 * Record type passed to every DataSource lookup and to the upload, so that only sale-entry
	 * records are touched.
	 */
	private static final String ednoType = "SALE";
	/**
	 * Overwritten by loadOrderItemsList with the number read from the database.
	 */
	public static String orderId;
	/**
	 * Local key of the entry being edited; every database call in this class uses it.
	 */
	public static String tempId;
	/**
	 * Status "1" locks the screen in loadOrderItemsList.
	 */
	public static String orderStatus;
	RecyclerView myRecyclerView;
	private boolean networkOK;
	private TextView custCode;
	private TextView custAddress;
	private TextView orderItems;
	private Spinner spinner;
	private FloatingActionButton sendBtn;
	private FloatingActionButton addBtn;
	/**
	 * Request code for the item-add screen; onActivityResult does not check it and reloads after
	 * any result.
	 */
	public static final int itemSearchResponceKey = 192;
	public static final int itemEditResponceKey = 229;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_sale_entry);

		spinner = (Spinner)findViewById(R.id.spinner);

		String mId = getIntent().getStringExtra("memId");
		String tId = getIntent().getStringExtra("tempId");
		String oId = getIntent().getStringExtra("orderId");
		String edno = getIntent().getStringExtra("edno");
		String status = getIntent().getStringExtra("status");
		// tempId is taken from the "memId" extra and orderId from "edno"; the "tempId" and
		// "orderId" extras only fill the two labels.
		AddSaleEntry.orderStatus = status;
		AddSaleEntry.tempId = mId;
		AddSaleEntry.orderId = edno;

		sendBtn = (FloatingActionButton)findViewById(R.id.floatingActionButton);
		addBtn = (FloatingActionButton)findViewById(R.id.floatingActionAddItem);

		DataSource db = new DataSource(getApplicationContext());
		db.open();
		// The spinner choices depend on tempId, which is why it is assigned before this call.
		String[] storeItems = db .getAllStoreItemsForDropDown(tempId);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,storeItems);
		spinner.setAdapter(adapter);

		db.close();




		TextView tvTemp = (TextView)findViewById(R.id.lbl_memNum);
		tvTemp.setText(tId);
		TextView tvOrder = (TextView)findViewById(R.id.lbl_orderNum);
		tvOrder.setText(oId);


		myRecyclerView = (RecyclerView)findViewById(R.id.rvOrderItemsStock);
		custCode = (TextView)findViewById(R.id.lbl_custCodeAddOrder);
		orderItems = (TextView)findViewById(R.id.lbl_orderItemsAddOrder);
		custAddress = (TextView)findViewById(R.id.lbl_custAddressAddOrder);


		// Lets get customerCode Name and Order item count and amount total....
		try {

			DataSource dbx = new DataSource(this);
			dbx.open();
			// The Intent serves as a bag of strings returned by DataSource; any exception is
			// logged and the labels stay empty.
			Intent intent = dbx.getSaleEntryOrderCustCodeNameAndItems(mId);


			intent.getStringExtra("adesc");
			String exCode = intent.getStringExtra("acode");
			String exItems = intent.getStringExtra("items");
			String exAddress = intent.getStringExtra("address");

			custCode.setText(exCode);
			orderItems.setText("Items: " + exItems);
			custAddress.setText(exAddress);

			dbx.close();



		} catch (Exception e) {
			e.printStackTrace();
		}






		// Entries look like "id // name"; the text before the first "//" is the customer id. Empty
		// text and "Select" are ignored, and a reply of "0" from the update shows "Try Again.".
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				String fullName = adapterView.getSelectedItem().toString().trim();
				if (fullName.length() > 0 && !fullName.equals("Select")) {

					try {
						String[] ary = fullName.split("//");
						String cId = ary[0].trim();


						DataSource dbx = new DataSource(AddSaleEntry.this);
						dbx.open();

						// change the sale entry customer
						String updRes = dbx.changeSaleEntryOrderCustomer(ednoType, tempId, MainActivity.AppUser, cId);
						if (updRes.equals("0")) {
							Toast.makeText(AddSaleEntry.this, "Try Again.", Toast.LENGTH_SHORT).show();

						}

						dbx.close();


					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		loadOrderItemsList();

	}

	/**
	 * Rebuilds the adapter from the database and refreshes the count, total, orderId and
	 * orderStatus, replacing the values taken from the intent.
	 */
	private void loadOrderItemsList() {
		// Load DataList
		DataSource db = new DataSource(this);
		db.open();

		List<DataItemIdoc> mItems = db.getAllSaleEntryProductItems(tempId);
		DataItemIdocAdapter mAdapter = new DataItemIdocAdapter(this, mItems);
		myRecyclerView.setAdapter(mAdapter);

		String amt = db.getSaleEntryAmountTotal(tempId);
		db.getSaleEntryOrderCustCodeName(tempId);
		orderId = db.readOrderEdnoNum(tempId, ednoType);
		orderStatus = db.readOrderStatus(tempId, ednoType);

		// The item count comes from the adapter, not from the count shown in onCreate.
		orderItems.setText("Items: " + String.valueOf(mAdapter.getItemCount()));

		TextView amtView = (TextView)findViewById(R.id.lbl_orderTotal);
		amtView.setText("Total: " + amt);

		db.close();

		// A finalized entry hides both buttons and freezes the spinner; this method never shows
		// them again.
		if (orderStatus.equals("1")) {
			addBtn.hide();
			sendBtn.hide();
			spinner.setEnabled(false);
			spinner.setClickable(false);

		}

	}

	/**
	 * Opens the item picker only when the spinner holds a real choice, meaning non-empty and not
	 * "Select".
	 */
	public void openAddSaleEntryItem(View view) {

		// check Store
		String cName = spinner.getSelectedItem().toString().trim();

		if (cName.length() <= 0) {
			Toast.makeText(this, "Select Customer", Toast.LENGTH_SHORT).show();
			return;
		} else {

			String fullName = spinner.getSelectedItem().toString().trim();
			if (fullName.length() > 0 && !fullName.equals("Select")) {

				try {
					String[] ary = fullName.split("//");
					ary[0].trim();

				} catch (Exception e) {
					Toast.makeText(this, "Select Store", Toast.LENGTH_SHORT).show();
					return;
				}

			} else {
				Toast.makeText(this, "Select Store", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		Intent intent = new Intent(this, SaleEntryOrderItemAdd.class);
		intent.putExtra("tempId", AddSaleEntry.tempId);
		startActivityForResult (intent, itemSearchResponceKey);
		// This runs immediately after launching, before the picker returns; onActivityResult
		// reloads again once it does.
		loadOrderItemsList();
	}

	/**
	 * Asks for confirmation first; the activity closes only when the delete returns "1".
	 */
	public void deleteSaleEntryOrder(View view) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Delete");
		alert.setMessage("Are you sure you want to delete this Sale Entry?");


		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// continue with delete
				DataSource db = new DataSource(getApplicationContext());
				db.open();

				String delRes = db.deleteSaleEntryOrder(tempId, MainActivity.AppUser);
				if (delRes.equals("1")) {
					finish();
				}
				db.close();

				dialog.dismiss();
			}
		});
		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// close dialog
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	public void markSingleSaleOrderFinal(View view) {

		// Counts the RecyclerView's current child views; zero means no item rows are shown.
		if (myRecyclerView.getChildCount() <= 0) {
			Toast.makeText(this, "Add Some Items.", Toast.LENGTH_SHORT).show();
			return;
		}

		uploadThisOrder(tempId);
	}

	@SuppressLint("StaticFieldLeak")
	private void uploadThisOrder(final String tempId) {

		// networkOK is stored but only used here to decide between uploading and showing "Network
		// not available."
		networkOK = NetworkHelper.hasNetworkAccess(this);
		if (networkOK) {

			ProgressBar pb = (ProgressBar) findViewById(R.id.pb_loading);
			pb.setVisibility(View.VISIBLE);

			// The send button is hidden while the request runs and shown again only on failure.
			final FloatingActionButton act = (FloatingActionButton) findViewById(R.id.floatingActionButton);
			act.hide();

			// what to upload
			DataSource db = new DataSource(this);
			db.open();
			// Reads the entire entry, with its items serialized as idoc, the customer code, city
			// code, net amount and date, before the background work starts.
			Intent intent = db.getIrdocFullItem(tempId, ednoType);
			db.close();

			final String acode = intent.getStringExtra("acode");
			final String citycode = intent.getStringExtra("citycode");
			final String inet = intent.getStringExtra("inet");
			final String idoc = intent.getStringExtra("idoc");
			final String eDate = intent.getStringExtra("edate");
			final String itemsCount = intent.getStringExtra("itemsCount");

			new AsyncTaskLoader<String>(this) {
				@Override
				public String loadInBackground() {
					RequestPackage requestPackage = new RequestPackage();
					requestPackage.setEndPoint("https://service.example/orbit_service/database/actions.php");
					requestPackage.setParam("vAction", "insertIrdocOrderEntryBA");

					requestPackage.setParam("vDb", MainActivity.COMPANY_DB);
					requestPackage.setParam("vDbUser", MainActivity.COMPANY_DB_USER);
					requestPackage.setParam("vDbPass", MainActivity.COMPANY_DB_PASS);


					requestPackage.setParam("vJson", idoc);
					requestPackage.setParam("itemsCount", itemsCount);

					requestPackage.setParam("edate", eDate);
					requestPackage.setParam("vAcode", acode);
					requestPackage.setParam("vCityCode", citycode);
					requestPackage.setParam("vSmc", MainActivity.AppUser);
					requestPackage.setParam("vEdnoTemp", tempId);
					requestPackage.setParam("vEdnoType", ednoType);

					requestPackage.setParam("vInet", inet);

					requestPackage.setMethod("POST");

					// A network IOException becomes "Error", which deliverResult treats as a
					// failure.
					String Res;
					try {
						Res = HttpHelper.downloadUrl(requestPackage);
					} catch (IOException e) {
						return "Error";
					}

					return Res;
				}

				@Override
				public void deliverResult(String data) {
					String s = data.trim();
					// "NO", "Error" and "0" all count as failure; any other reply is the server's
					// reference for the order.
					if (s.equals("NO") || s.equals("Error")) {
						act.show();
						Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
					} else {
						if (s.equals("0")) {
							act.show();
							Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
						} else {
							// success upload
							// return pos order serv number = s;
							DataSource dbx = new DataSource(getApplicationContext());
							dbx.open();
							// Records the server reference against the local entry, then
							// loadOrderItemsList re-reads the status that locks the screen.
							dbx.updateOrderUploadSuccess(s, tempId, ednoType);
							dbx.close();

							try {
								// The label shows the text before the first "M"; for example, a
								// reply of "1234M5" displays "Order #: 1234".
								String[] ary = s.split("M");

								TextView tvOrder = (TextView) findViewById(R.id.lbl_orderNum);
								tvOrder.setText("Order #: " + ary[0]);

							} catch (Exception e) {
								e.printStackTrace();
							}
							loadOrderItemsList();
						}
					}
					ProgressBar pb = (ProgressBar) findViewById(R.id.pb_loading);
					pb.setVisibility(View.GONE);
					super.deliverResult(s);
				}

			}.forceLoad();

		} else {
			Toast.makeText(this, "Network not available.", Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Reloads after any returned activity, whatever the request or result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		loadOrderItemsList();
	}
}
