/*
 * Lets an agent pick a date, from today to two days ahead, and a time slot, then posts the booking
 * to the confirmation-slot URL. Slot master records come from the local RecordStore; when it holds
 * none, or on refresh, they are requested from the server with request code 2. A booking submit
 * uses code 1, and onResponse branches on that code. Tapping the time field runs a background task
 * that turns stored slots into dropdown options, and onError takes a "text;tag" string to fill the
 * tapped field and its tag. A booking for today is refused once that slot's cut-off time has
 * passed.
 */
package callcenter.agent.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.norrorex.bpo.R;

import common.callbacks.ErrorListener;
import common.callbacks.ResponseListener;
import common.db.RecordStore;
import common.db.tables.FormsOptionsT;
import common.db.tables.SlotBookingT;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.ui.dialog.DropdownDialogBuilder;
import common.utils.CustomUtils;
import common.utils.MyUtilities;
import common.utils.UTILSharedPreference;

import com.product.model.ServiceResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SlotBookingActivity extends android.support.v7.app.AppCompatActivity implements
		View.OnClickListener, ErrorListener, ResponseListener {

	/**
	 * Static so the static DatePickerFragment can write the chosen date into it; it points at the
	 * view of the most recently set-up activity.
	 */
	private static EditText dateField;
	private EditText timeSlotField;
	/**
	 * The time field that was last tapped. onError writes into it, so it must be set by a tap
	 * before onError is called.
	 */
	private EditText activeSlotField;
	private Button submitButton;
	private ArrayList<Object> slots;
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slotbooking_layout);
		setupViews();
		setupListeners();
	}

	private void setupViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Select Time Slot");

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		timeSlotField = (EditText) findViewById(R.id.edt_timeSlot);
		dateField = (EditText) findViewById(R.id.edt_date);

		submitButton = (Button) findViewById(R.id.btn_Slot_Submit);

	}

	private void setupListeners() {
		try {

			slots = RecordStore.getInstance(this).listSlotBookings(null);
			// The server fetch here runs only when no slot rows are stored locally; the refresh
			// menu item also triggers it.
			if (slots.size() == 0) {
				loadSlots();
			}

			dateField.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogFragment newFragment = new DatePickerFragment();
					newFragment.show(getSupportFragmentManager(), "Date Picker");
				}
			});
			timeSlotField.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records which field opened the dropdown so onError knows which field to
					// fill.
					activeSlotField = (EditText) v;
					new SlotTimingsTask(timeSlotField.getTag() + "")
							.execute("");
				}
			});
			submitButton.setOnClickListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void loadSlots() {
		// Empty slot and date values form the request for the slot list; code 2 routes the reply
		// to the second branch of onResponse.
		String jsonRequestBuilder = new JsonRequestBuilder(
				getApplicationContext()).buildSlotJson("", "");
		ServerRequestTask.newInstance().runWithoutProgress(this,
				ApiUrls.getInstance().slotMasterUrl, jsonRequestBuilder, true,
				this, new ServerDataSyncer(), 2);
	}

	@Override
	public void onClick(View v) {

		try {
			if (v.getId() == R.id.btn_Slot_Submit) {
				try {

					// When offline, no request is built and only the no-internet toast is shown.
					if (MyUtilities.isOnline(getApplicationContext())) {
						String date = dateField.getText().toString();
						String timeSlot = timeSlotField.getText().toString();
						Log.v("MYTAG", date + "---" + timeSlot);

						if (!MyUtilities.hasValue(date)) {
							MyUtilities.showToast(SlotBookingActivity.this,
									"Please select date. ");

						} else if (!MyUtilities.hasValue(timeSlot)) {
							MyUtilities.showToast(SlotBookingActivity.this,
									"Please select time slot. ");
						} else {

							// Booking for today is only allowed before the slot's cut-off time
							if (date.contains(CustomUtils
									.getCurrentDateYearFirst())) {

								// Holds the tag that onError stored on the time field, not a clock
								// time. A tag containing "1" uses the noon cut-off and one
								// containing "2" the 16:00 cut-off. "12" matches the first check,
								// and a tag with neither digit sends nothing and shows no toast.
								String currentTime = timeSlotField.getTag()
										.toString();

								Date mealtime = new Date();
								SimpleDateFormat displayFormat = new SimpleDateFormat(
										"HH:mm");
								displayFormat.format(mealtime);

								Log.i("MYTAG", "" + displayFormat.format(mealtime));

								if (currentTime.contains("1")) {
									Date currentMealTime = parseTime(displayFormat.format(mealtime));
									String sCutoffTime = "12:00:00 PM";
									Date cutOffTime = parseTime(sCutoffTime);
									// The current time is formatted as HH:mm and parsed back, so
									// both sides are times of day on the same base date. For
									// example, 12:05 is after 12:00 and the slot is refused, while
									// exactly 12:00 is not after and is allowed.
									if (displayFormat.parse(
											displayFormat.format(mealtime))
											.after(displayFormat
													.parse("12:00"))) {
										Log.i("MYTAG",
												"Current time is greater than "
														+ timeSlot);

										MyUtilities
												.showToast(
														getApplicationContext(),
														"This slot is not available. Please select another slot.");

									} else {
										Log.i("MYTAG",
												"Current time is less than "
														+ timeSlot);
										// The flag is written before the request is sent, whatever
										// the server later replies.
										UTILSharedPreference
												.setPreference(
														"allPracticeauidos_completed",
														"2");

										// The slot tag and the picked yyyy-MM-dd date form the
										// booking request; code 1 sends the reply to the first
										// branch of onResponse.
										String jsonRequestBuilder = new JsonRequestBuilder(
												getApplicationContext())
												.buildSlotJson(
														timeSlotField.getTag()
																.toString(),
														dateField.getText()
																.toString());

										ServerRequestTask
												.newInstance()
												.run(SlotBookingActivity.this,
														ApiUrls.getInstance().saveConfSlotUrl,
														jsonRequestBuilder,
														true,
														SlotBookingActivity.this,
														new ServerDataSyncer(),
														1);

									}
								} else if (currentTime.contains("2")) {
									Date currentMealTime = parseTime(displayFormat.format(mealtime));
									String sCutoffTime = "04:00:00 PM";
									Date cutOffTime = parseTime(sCutoffTime);
									// Same check as the noon slot but against 16:00, so 16:01 is
									// refused and 16:00 accepted.
									if (displayFormat.parse(
											displayFormat.format(mealtime))
											.after(displayFormat
													.parse("16:00"))) {
										Log.i("MYTAG",
												"Current time is greater than "
														+ timeSlot);
										MyUtilities
												.showToast(
														getApplicationContext(),
														"This slot is not available for today. Please change date.");
									} else {
										Log.i("MYTAG",
												"Current time is less than "
														+ timeSlot);
										UTILSharedPreference
												.setPreference(
														"allPracticeauidos_completed",
														"2");

										String jsonRequestBuilder = new JsonRequestBuilder(
												getApplicationContext())
												.buildSlotJson(
														timeSlotField.getTag()
																.toString(),
														dateField.getText()
																.toString());

										ServerRequestTask
												.newInstance()
												.run(SlotBookingActivity.this,
														ApiUrls.getInstance().saveConfSlotUrl,
														jsonRequestBuilder,
														true,
														SlotBookingActivity.this,
														new ServerDataSyncer(),
														1);
									}
								}
							} else {

								// Dates other than today skip the cut-off check and are booked
								// straight away.
								UTILSharedPreference
										.setPreference(
												"allPracticeauidos_completed",
												"2");

								String jsonRequestBuilder = new JsonRequestBuilder(
										getApplicationContext()).buildSlotJson(
										timeSlotField.getTag().toString(),
										dateField.getText().toString());

								ServerRequestTask.newInstance().run(
										SlotBookingActivity.this,
										ApiUrls.getInstance().saveConfSlotUrl,
										jsonRequestBuilder, true,
										SlotBookingActivity.this,
										new ServerDataSyncer(), 1);
							}

						}
					} else {
						MyUtilities.showToastNoInternet(this);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses 12-hour text such as "04:00:00 PM" in the US locale; text that does not match yields
	 * the epoch Date(0) instead of an exception.
	 */
	private Date parseTime(String sTime) {
		SimpleDateFormat displayFormat = new SimpleDateFormat(
				"hh:mm:ss aa", Locale.US);
		try {
			return displayFormat.parse(sTime);
		} catch (ParseException e) {
			return new Date(0);
		}

	}

	/**
	 *
	 * Loads the slot timings from the local db and shows them in a dropdown
	 * dialog
	 *
	 */
	class SlotTimingsTask extends AsyncTask<String, Long, Object> {
		private String slotTag;

		public SlotTimingsTask(String slotTag) {
			this.slotTag = slotTag;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(String... params) {
			// Runs on a worker thread, so the database read stays off the UI thread; onPostExecute
			// then shows the dialog on the UI thread.
			return loadSlotOptions(params);
		}

		@Override
		protected void onPostExecute(Object results) {
			showSlotDialog((ArrayList<Object>) results);
		}

		/**
		 * Each stored slot becomes one option whose value is the slot name and whose field id is
		 * the slot number; the option id is left empty. The store is queried with "100" as its
		 * second argument.
		 */
		protected ArrayList<Object> loadSlotOptions(String... search) {
			ArrayList<Object> options = new ArrayList<Object>();

			List slots = RecordStore.getInstance(
					getApplicationContext()).listSlotBookingsLimited(null,
					"100");

			int size = slots.size();

			for (int i = 0; i < size; i++) {
				FormsOptionsT formOptionsT = new FormsOptionsT();
				SlotBookingT slotBookingT = (SlotBookingT) slots.get(i);

				formOptionsT.setOptionVal(slotBookingT.getSlotName());
				formOptionsT.setOptionId("");
				formOptionsT.setFieldId(slotBookingT.getSlotNo());
				options.add(formOptionsT);
			}
			return options;
		}

		protected void showSlotDialog(ArrayList<Object> options) {

			try {
				// The current text of the tapped field is handed to the builder along with this
				// activity as listener; if the built dialog is already showing, it is not shown
				// again.
				Dialog dialog = new DropdownDialogBuilder().createDialog(
						SlotBookingActivity.this, options,
						SlotBookingActivity.this, "Slot Timings",
						"dropdown",activeSlotField.getText().toString());

				if (dialog.isShowing()) {
					return;
				}
				dialog.show();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Class which lists date options
	 */
	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			DatePickerDialog dpd = new DatePickerDialog(getActivity(),
					DatePickerDialog.THEME_HOLO_LIGHT, this, year, month, day);

			// Max is today plus two days. The same Calendar is then moved back to today's midnight
			// for min (a min later than the picker's selected midnight makes the calendar view
			// throw). For example, on the 10th the picker allows the 10th to the 12th.
			c.add(Calendar.DAY_OF_MONTH, 2);
			dpd.getDatePicker().setMaxDate(c.getTimeInMillis());

			c.set(year, month, day, 0, 0, 0);
			c.set(Calendar.MILLISECOND, 0);
			dpd.getDatePicker().setMinDate(c.getTimeInMillis());
			return dpd;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Starting from epoch millis clears leftover fields before the date is set. The
			// picker's month is zero-based, so month 0 formats as "01".
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(0);
			cal.set(year, month, day, 0, 0, 0);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dateText = sdf.format(cal.getTime());
			dateField.setText(dateText);

		}
	}

	@Override
	public void onResponse(ServiceResponse response, int responseFor) {
		switch (responseFor) {
			case 1 :
				try {
					// On success the message is shown and the screen closes. A null response falls
					// to the else branch, whose getMessage call throws and is caught and logged.
					if (response != null && response.isSuccess()) {
						MyUtilities.showToast(getApplicationContext(),
								response.getMessage());

						MyUtilities.showToast(getApplicationContext(),
								response.getMessage());
						finish();
					} else {
						MyUtilities.showToast(getApplicationContext(),
								response.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2 :
				try {
					// The slot-list reply only produces a toast here, success or not.
					if (response != null && response.isSuccess()) {

						MyUtilities.showToast(getApplicationContext(),
								response.getMessage());

					} else {
						MyUtilities.showToast(getApplicationContext(),
								response.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

		}
	}

	@Override
	public void onError(String result) {
		if (MyUtilities.hasValue(result)) {
			// Expects "text;tag": the first part becomes the field text and the second part the
			// tag, so a string without ';' throws at array[1].
			String[] array = result.split("\\;");
			activeSlotField.setText(array[0]);
			activeSlotField.setTag(array[1] + "");
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_refresh, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the activity; refresh refetches the slot list when online. super is still
		// called for every item.
		switch (item.getItemId()) {

			case android.R.id.home :
				finish();

				break;
			case R.id.menu_refresh :
				try {
					if (MyUtilities.isOnline(this)) {
						loadSlots();


					} else {
						MyUtilities.showToastNoInternet(this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default :

				break;
		}

		return super.onOptionsItemSelected(item);
	}
}
