/*
 * Runs the screen where an agent records the outcome of a call: a connected or not-connected
 * choice, dispositions loaded from the local call-center database, sub-dispositions filtered by
 * the chosen disposition, and note, follow-up and add-contact inputs. loadDispositions fills the
 * lists, populateOptions turns them into radio buttons, and applyDispositionSelection rebuilds the
 * sub-options and note for the current choice. View fields are set in onViewCreated, so they are
 * null until then. saveDisposition builds a tracker log from the activity's contact, the stored
 * configuration and call times kept in shared preferences, writes it and related rows, then closes
 * the activity or dials the next number. Save-and-pause sends a stop status whose reply opens a
 * stop-calling popup handled by stopCallingListener, and the nested CallReceiver starts and stops
 * recording on phone call events.
 */
package callcenter.ui.fragments;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import callcenter.ui.FeedBackActivity;

import com.norrorex.bpo.R;
import com.norrorex.lanvotra.AppController;
import com.google.gson.Gson;
import com.product.model.ServiceResponse;

import common.provider.ProviderContract.ContentUris2;
import common.provider.CallCenterDatabase;
import common.crself.CallRecordService;
import common.crself.PhoneCallReceiver;
import common.db.RecordStore;
import common.db.tables.CallCenterDayLogT;
import common.db.tables.CallCenterDispositionT;
import common.db.tables.CallCenterFormSaveT;
import common.db.tables.CallCenterTrackerLogT;
import common.db.tables.ConfigurationsT;
import common.db.tables.ContactsT;
import common.callbacks.ResponseListener;
import common.callbacks.TextListener;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.PostLoginFeedbackTask;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.services.ServiceHelper;
import common.services.UCService;
import common.utils.CustomUtils;
import common.utils.DeviceUtils;
import common.utils.MyUtilities;
import common.utils.SingleCallInfo;
import common.utils.Singleton;
import common.utils.UTILSharedPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Handles clicks for its own buttons and checkboxes, and receives server replies as a
 * ResponseListener; only request code 1, sent by save-and-pause, is acted on.
 */
public class DispositionsFragment extends Fragment implements View.OnClickListener, ResponseListener {

	/**
	 * Set in onCreateView by casting the host activity, so the host must be a FeedBackActivity.
	 * Its contact and session fields are read by nearly every method here.
	 */
	private FeedBackActivity activity;
	private ServiceHelper serviceHelper;
	private RadioGroup optionGroup, subOptionGroup, mainOptionGroup;
	/**
	 * Elements in these three lists are CallCenterDispositionT rows and are cast back when read.
	 * loadDispositions replaces the lists rather than filling them.
	 */
	private ArrayList<Object> connectedDispositions = new ArrayList<>();
	private ArrayList<Object> notConnectedDispositions = new ArrayList<>();
	private ArrayList<Object> subDispositions = new ArrayList<>();
	private EditText noteEdit, leadNameEdit, leadNumberEdit, leadAddressEdit;
	private Button saveButton, redialButton, savePauseButton;
	private CheckBox noteCheck, followupCheck, addContactCheck;
	private TextView dateTimeText;
	private LinearLayout leadSaleLayout;
	private ConfigurationsT configuration;
	/**
	 * Built in onViewCreated and passed to the stop-calling popup opened by onResponse; it
	 * receives the chosen entry as text.
	 */
	private TextListener stopCallingListener;
	/**
	 * Filled by stopCallingListener from the two parts of the popup text, split on ';'.
	 */
	private String status, statusType;
	/**
	 * Set true by callStateReceiver. Together with the VOICE_FILE_NAME preference it decides
	 * whether the connected or the not-connected main option is shown.
	 */
	private boolean recordingComplete;
	public  static final  DispositionsFragment newInstance(){
		DispositionsFragment f = new DispositionsFragment();
		return f;
	}

	public DispositionsFragment(){
		this.recordingComplete = false;

	}
	@Override
	public void onResume() {
		super.onResume();

	}
	/**
	 * Shows only the not-connected option, and checks it, when no voice file name is stored and
	 * recording has not completed. Otherwise only the connected option is shown and checked.
	 * Checking a button in the main group fires that group's listener, which rebuilds the
	 * disposition list for the new type. The null checks cover calls made before onViewCreated has
	 * found the buttons.
	 */
	public void refreshConnectedOption(){
		try{
			if((!MyUtilities.hasValue(UTILSharedPreference.getPreference("VOICE_FILE_NAME")))&&(!recordingComplete)){
				if(connectedButton!=null){
					connectedButton.setVisibility(View.GONE);
					connectedButton.setChecked(false);
				}
				if(notConnectedButton!=null){
					notConnectedButton.setVisibility(View.VISIBLE);
					notConnectedButton.setChecked(true);
				}

			}else{
				if(connectedButton!=null){
					connectedButton.setChecked(true);
					connectedButton.setVisibility(View.VISIBLE);
				}
				if(notConnectedButton!=null){
					notConnectedButton.setVisibility(View.GONE);
					notConnectedButton.setChecked(false);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The activity must be stored before loadDispositions, which reads activity.contact.
		activity = (FeedBackActivity)getActivity();
		View rootView = inflater.inflate(R.layout.influate_call_dispotions, container,
				false);
		// The configuration is read once each time the view is created, and later read by
		// resetView, saveDisposition and onResponse.
		configuration = RecordStore.getInstance(activity).findConfiguration(null);
		loadDispositions();
		return rootView;
	}
	/**
	 * Connected dispositions are rows with type 1 and not-connected ones have type 2, both ordered
	 * by displayOrder. For a contact sid of 12, the query is sid='12' and type=1, because
	 * sqlEscapeString quotes the value. If either query returns nothing, that type falls back to
	 * the rows stored under sid 0.
	 */
	private void loadDispositions(){
		try{
			// A contact without a sid uses "0", so its queries match the sid 0 fallback rows.
			String Sid = "0";
			
			if (MyUtilities.hasValue(activity.contact.getSid())) {
				Sid = activity.contact.getSid();
			}
			connectedDispositions.clear();
			notConnectedDispositions.clear();
			connectedDispositions = CallCenterDatabase.getInstance(activity).querySorted(ContentUris2.DISPOSITION, "sid=" + DatabaseUtils.sqlEscapeString(Sid) + " and type=1", new CallCenterDispositionT(),"displayOrder",null);
			notConnectedDispositions = CallCenterDatabase.getInstance(activity).querySorted(ContentUris2.DISPOSITION, "sid=" + DatabaseUtils.sqlEscapeString(Sid) + " and type=2", new CallCenterDispositionT(),"displayOrder",null);
			
			// Fall back to the default (sid=0) dispositions when none exist for this sid
			if(connectedDispositions.size()<=0){
				connectedDispositions = CallCenterDatabase.getInstance(activity).querySorted(ContentUris2.DISPOSITION, "sid=0 and type=1", new CallCenterDispositionT(),"displayOrder",null);
			}
			if(notConnectedDispositions.size()<=0){
				notConnectedDispositions = CallCenterDatabase.getInstance(activity).querySorted(ContentUris2.DISPOSITION, "sid=0 and type=2", new CallCenterDispositionT(),"displayOrder",null);
			}
			subDispositions.clear();
			// This takes every row with a parent id, whatever its sid. populateSubOptions later
			// keeps only the rows that belong to the selected disposition.
			subDispositions = CallCenterDatabase.getInstance(activity).querySorted(ContentUris2.DISPOSITION, "pid is NOT NULL", new CallCenterDispositionT(),"displayOrder",null);

		}catch(Exception ex){
			ex.printStackTrace();;
		}
		
	}
	/**
	 * Assigned in onViewCreated and read by refreshConnectedOption to show one main option at a
	 * time.
	 */
	RadioButton notConnectedButton,connectedButton;
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		serviceHelper = new ServiceHelper(activity);
		mainOptionGroup = (RadioGroup) view.findViewById(R.id.radio_caller_main_option);
		connectedButton = (RadioButton) view.findViewById(R.id.radio_btn_connected);
		notConnectedButton = (RadioButton) view.findViewById(R.id.radio_btn_not_connected);

		optionGroup = (RadioGroup) view.findViewById(R.id.radio_caller_options);
		subOptionGroup = (RadioGroup) view.findViewById(R.id.radio_caller_sub_options);
		dateTimeText = (TextView) view.findViewById(R.id.txt_date_time);
		saveButton = (Button) view.findViewById(R.id.btn_save);
		redialButton = (Button) view.findViewById(R.id.btn_redial);
		savePauseButton = (Button) view.findViewById(R.id.btn_save_pause);
		noteCheck = (CheckBox) view.findViewById(R.id.check_note);
		followupCheck = (CheckBox) view.findViewById(R.id.check_followup);
		addContactCheck = (CheckBox) view.findViewById(R.id.check_add_contact);
		noteEdit = (EditText) view.findViewById(R.id.edt_note);
		leadSaleLayout = (LinearLayout) view.findViewById(R.id.layout_lead_r_sale);
		leadNameEdit = (EditText) view.findViewById(R.id.edt_lead_name);
		leadNumberEdit = (EditText) view.findViewById(R.id.edt_lead_number);
		leadAddressEdit = (EditText) view.findViewById(R.id.edt_lead_address);
		 // Expects text of the form status;type. A type containing "14" toggles the manual-call
		 // setting, logs the change, saves the disposition with autoDial 1 and broadcasts the
		 // manual-dial-off action. Any other type, only when online, logs a stop-calling day entry
		 // with that type and closes the activity.
		 stopCallingListener = new TextListener() {
			 @Override
			 public void onText(String data) {
				 if (MyUtilities.hasValue(data)) {
					 String[] parts = data.split("\\;");
					 status = parts[0];
					 statusType = parts[1];

					 if ((statusType.contains("14"))) {
						 // Toggle manual dialing
						 Boolean manual_Call = UTILSharedPreference.getBooleanPreference(activity, "settings_manual_call");
						 UTILSharedPreference.setBooleanPreference(getActivity(), "settings_manual_call", !manual_Call);
						 CallCenterDayLogT dayLog = new CallCenterDayLogT();
						 dayLog.setStatus(status);
						 dayLog.setSubStatus(status);
						 dayLog.setTime(CustomUtils.getCurrentDateAndTime());
						 dayLog.setIsSyn(0);
						 // The day log keeps the parsed type only when the status mentions Manual
						 // DialOn; any other status is logged as type 15.
						 if (status.contains("Manual DialOn")) {
							 dayLog.setType(Integer.parseInt(statusType));
						 } else {
							 dayLog.setType(15);
						 }
						 // The third argument true is the same flag used to insert a contact when
						 // the update in saveDisposition matched no row. Here the day log's time
						 // string is used as its key.
						 CallCenterDatabase.getInstance(activity).save(ContentUris2.DAY_LOG, dayLog, true, "time='" + dayLog.getTime()+ "'");
						 saveDisposition(1);
						 Intent intent = new Intent("com.product.manualdialoff");
						 LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
					 } else {
						 if (MyUtilities.isOnline(activity)) {
							 CallCenterDayLogT dayLog = new CallCenterDayLogT();
							 dayLog.setStatus(getResources().getString( R.string.stop_calling));
							 dayLog.setSubStatus(status);
							 dayLog.setTime(CustomUtils.getCurrentDateAndTime());
							 dayLog.setIsSyn(0);
							 dayLog.setType(Integer.parseInt(statusType));
							 CallCenterDatabase.getInstance(activity).save(ContentUris2.DAY_LOG, dayLog, true, "time='" + dayLog.getTime() + "'");
							 activity.finish();
						 } else {
							 MyUtilities.showToast(activity, "No Internet Connection.");
						 }
					 }


				 }
			 }
		 };
		
		// Listeners must be attached before resetView builds the radio buttons, so the sub-options
		// and note follow the first checked disposition.
		setupListeners();
		resetView();
	}

	/**
	 * Each performClick toggles its checkbox once and runs onClick for it. This keeps the note
	 * field, the follow-up date text and the lead layout in step with the new checked state. When
	 * the follow-up box becomes checked this way, a date picker opens.
	 */
	public void setupListeners() {
 
		noteCheck.setOnClickListener(this);
		noteCheck.performClick();
		saveButton.setOnClickListener(this);
		redialButton.setOnClickListener(this);
		savePauseButton.setOnClickListener(this);
		followupCheck.setOnClickListener(this);
		followupCheck.performClick();
		addContactCheck.setOnClickListener(this);
		addContactCheck.performClick();

		// Switching between connected and not connected clears the disposition buttons, rebuilds
		// them from the matching list, then applies whichever one ends up checked.
		mainOptionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				optionGroup.removeAllViews();
				populateOptions();
				applyDispositionSelection((RadioButton) optionGroup.findViewById(optionGroup.getCheckedRadioButtonId()));
			}
		});

		// findViewById returns null when no child has the checked id, for example -1 after the
		// group is emptied. In that case the selection is ignored.
		optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				try {

					RadioButton radioChecked = (RadioButton) radioGroup.findViewById(i);

					if (radioChecked == null) {
						return;
					}
					applyDispositionSelection(radioChecked);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		// Builds the initial buttons; resetView clears the group and builds it again right after.
		populateOptions();
		applyDispositionSelection((RadioButton) optionGroup.findViewById(optionGroup.getCheckedRadioButtonId()));

		IntentFilter filter = new IntentFilter("com.product.recording.complete");
		LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			}
		},filter);
	}

	/**
	 * On any broadcast it delivers, this marks recording as complete and refreshes the main
	 * options on the UI thread, which makes connected the visible, checked choice. If the fragment
	 * is detached, getActivity returns null and the exception is caught.
	 */
	BroadcastReceiver callStateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						recordingComplete = true;
						refreshConnectedOption();
					}
				});
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	};
	/**
	 * Rebuilds the disposition choices from the database, then adjusts the buttons. If the
	 * auto-dial setting contains "2", the save button reads submit. Otherwise, a call type
	 * containing 6 or 5 also sets it to submit and hides redial.
	 */
	public void resetView() {
		try {
			if (optionGroup != null) {

				optionGroup.removeAllViews();
			}
			loadDispositions();
			populateOptions();
			applyDispositionSelection((RadioButton) optionGroup.findViewById(optionGroup.getCheckedRadioButtonId()));
			boolean IS_DIMK = false;

			// The check uses contains, a substring match, so a call type of 15 or 60 also sets
			// IS_DIMK.
			if ((MyUtilities.hasValue("" + activity.contact.getCallType()))
					 && ((activity.contact.getCallType().toString().contains("6"))||(activity.contact.getCallType().toString().contains("5")))){
				IS_DIMK = true;
			}
			if ((MyUtilities.hasValue(configuration.getAutoDial())) && (configuration.getAutoDial().contains("2"))) {
				saveButton.setText(activity.getResources().getString(R.string.title_submit));
			}else if(IS_DIMK){
				saveButton.setText(activity.getResources().getString(R.string.title_submit));
				redialButton.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A disposition whose data type contains "lead", which includes "lead_date", switches the
	 * activity to its form tab. Stored remarks check the note box and prefill the note; without
	 * remarks the note is unchecked and hidden. Sub-options are then rebuilt from the group's
	 * checked button, not from the argument.
	 */
	private void applyDispositionSelection(RadioButton radioButton) {
		try {
			if (radioButton != null) {
				CallCenterDispositionT disposition = (CallCenterDispositionT) radioButton.getTag();
				if (disposition != null && (disposition.getDataType().contains("lead") || disposition.getDataType().contains("lead_date"))) {
					activity.showFormTab();
				}
				if (MyUtilities.hasValue(disposition.getdRmks())) {
					noteCheck.setChecked(true);
					if (noteEdit.getVisibility() != View.VISIBLE)
						noteEdit.setVisibility(View.VISIBLE);
					noteEdit.setText(disposition.getdRmks());
				} else {
					noteCheck.setChecked(false);
					if (noteEdit.getVisibility() == View.VISIBLE)
						noteEdit.setVisibility(View.GONE);
				}
			}
			if (subOptionGroup != null) {
				subOptionGroup.removeAllViews();
				populateSubOptions(subOptionGroup, subDispositions);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Keeps the sub-dispositions whose pid matches the selected disposition's uid and whose sid
	 * matches its sid. Values are compared as strings, so two null values both become "null" and
	 * count as equal. Kept rows get ids 0, 1, 2 in order and the first one is checked. For
	 * example, with a selected uid of 7 and sid of 3, only rows with pid 7 and sid 3 appear.
	 */
	private void populateSubOptions(RadioGroup rgp, ArrayList<Object> subdispositions) {
		try {

			int cnt = subdispositions.size();

			RadioButton radioChecked = (RadioButton) optionGroup.findViewById(optionGroup.getCheckedRadioButtonId());

			if (radioChecked == null) {
				return;
			}

			CallCenterDispositionT selectedDisposition = (CallCenterDispositionT) radioChecked.getTag();
			int index = 0;
			for (int i = 0; i < cnt; i++) {
				CallCenterDispositionT disposition = (CallCenterDispositionT) subdispositions.get(i);
				if (("" + disposition.getPid()).equals(("" + selectedDisposition.getUid()))&&("" + disposition.getSid()).equals(("" + selectedDisposition.getSid())) ) {

					RadioButton rb = new RadioButton(activity);
					rb.setText(disposition.getName());
					rb.setId(index);
					rb.setTag(disposition);
					rb.setTextColor(Color.BLACK);
					rb.setTextSize(15);
					rb.setButtonDrawable(R.drawable.custom_radio_button);
					if (index == 0) {
						rb.setChecked(true);
					}
					rgp.addView(rb, index);
					index++;
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The list is chosen by the checked main button's text: "connected", in any case, picks type 1
	 * and anything else picks type 2. Each button keeps its list index as its id and stores its
	 * disposition row as its tag. The entry at index 0 starts checked.
	 */
	private void populateOptions() {
		try {

			ArrayList<Object> notConnectedDisp = new ArrayList<>();

			String typeId = "";
			notConnectedDisp = null;

			RadioButton radioChecked = (RadioButton) mainOptionGroup.findViewById(mainOptionGroup.getCheckedRadioButtonId());
			if (radioChecked.getText().toString().equalsIgnoreCase("connected")) {
				typeId = "1";
				notConnectedDisp = connectedDispositions;

			} else {
				typeId = "2";
				notConnectedDisp = notConnectedDispositions;
			}

			int cnt = 0;
			if (notConnectedDisp != null) {
				cnt = notConnectedDisp.size();
			}
			for (int i = 0; i < cnt; i++) {
				CallCenterDispositionT disposition = (CallCenterDispositionT) notConnectedDisp.get(i);
				if (disposition.getType().contains(typeId)) {

					RadioButton rb1 = new RadioButton(activity);
					rb1.setText(disposition.getName());
					rb1.setId(i);
					rb1.setTag(disposition);
					rb1.setTextColor(Color.BLACK);
					rb1.setTextSize(15);
					rb1.setButtonDrawable(R.drawable.custom_radio_button);
					if (i == 0) {
						rb1.setChecked(true);
					}
					optionGroup.addView(rb1, i);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.btn_save:

				// When both the login status and the audit login status are 0, nothing is saved: a
				// toast is shown and the activity closes.
				if ((configuration != null) && (configuration.getLoginStatus() == 0) && (configuration.getAuditLoginStatus() == 0)) {
					MyUtilities.showToast(activity, "Sorry!,Please Click on Start Calling.");
					getActivity().finish();
					return;
				}
				// autoDial 1 lets saveDisposition dial the next number after saving.
				saveDisposition(1);

				break;
			// Ends the current call, then redials. If the last dialled number contains the primary
			// number, the primary is dialled. Otherwise, if it contains the alternate number, the
			// alternate is dialled. Failing both, it falls back to the primary. The activity
			// closes after dialling, and a contact without a mobile number only gets a toast.
			case R.id.btn_redial:
				CustomUtils.endCurrentCall(activity);
				if (MyUtilities.hasValue(activity.contact.getMobileNumber())) {
					if (MyUtilities.hasValue(UTILSharedPreference.getPreference("LAST_DAIL_NUM")) && UTILSharedPreference.getPreference("LAST_DAIL_NUM").contains(activity.contact.getMobileNumber())) {
						CustomUtils.ResetDialNo(activity);
						CustomUtils.dialNumber(activity, activity.contact, null);
					} else if (MyUtilities.hasValue(activity.contact.getAltNo()) && UTILSharedPreference.getPreference("LAST_DAIL_NUM").contains(activity.contact.getAltNo())) {
						CustomUtils.ResetDialNo(activity);
						CustomUtils.dialNumber(activity, activity.contact, activity.contact.getAltNo());
					} else {
						CustomUtils.ResetDialNo(activity);
						CustomUtils.dialNumber(activity, activity.contact, null);
					}

					activity.finish();

				} else {
					MyUtilities.showToast(activity, getString( R.string.title_no_number));
				}
				break;
			case R.id.btn_save_pause:

				CustomUtils.endCurrentCall(activity);
				// autoDial 0 saves without dialling the next number, so the activity stays open
				// for the stop request.
				saveDisposition(0);
 
				if (MyUtilities.isOnline(activity)) {
					CallCenterDayLogT dayLog = new CallCenterDayLogT();
					dayLog.setStatus(getResources().getString( R.string.stop_calling));
					dayLog.setSubStatus("on Stop");
					dayLog.setTime(CustomUtils.getCurrentDateAndTime());
					dayLog.setIsSyn(0);
					dayLog.setType(19);
					// Sends a stop status as a JSON day log of type 19 with request code 1.
					// onResponse uses that code to mark the agent stopped and open the
					// stop-calling popup.
					ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().logoutStatusUrl, new JsonRequestBuilder(getContext()).buildRequest(activity, configuration, 1, new Gson().toJson(dayLog)), true, this, new ServerDataSyncer(), 1);
				} else {
					MyUtilities.showToast(activity, "No Internet Connection.");
				}
				break;
			case R.id.check_note:
				if (noteCheck.isChecked()) {
					noteEdit.setVisibility(View.VISIBLE);
					// Checking the note box always starts from an empty note.
					// applyDispositionSelection may fill it again afterwards from the
					// disposition's remarks.
					noteEdit.setText("");
				} else {
					noteEdit.setVisibility(View.GONE);
				}
				break;
			case R.id.check_add_contact:
				if (addContactCheck.isChecked()) {
					leadSaleLayout.setVisibility(View.VISIBLE);
				} else {
					leadSaleLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.check_followup:
				if (followupCheck.isChecked()) {
					dateTimeText.setVisibility(View.VISIBLE);
					dateTimeText.setText("");
					// The picker writes the chosen value into dateTimeText, which saveDisposition
					// later reads as the follow-up time.
					DatePickerFragment startDate = new DatePickerFragment();
					startDate.setDateTarget(dateTimeText, 2);
					startDate.show(activity.getSupportFragmentManager(), "");
				} else {
					dateTimeText.setVisibility(View.GONE);
				}
				break;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Ends the call first, then checks the inputs in this order: the added contact's number, the
	 * follow-up requirement for date-type dispositions, the follow-up time and its being in the
	 * future. Each failed check shows a toast and returns. By then the call has ended and any
	 * added contact may already be stored. On success it writes the tracker log, cleans up the
	 * buffered contact, and decides whether to close, conference or dial next.
	 */
	public void saveDisposition(int autoDial) {

		try {
			CustomUtils.endCurrentCall(activity);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			String leadPhone = "" + leadNumberEdit.getText();
			String leadAddress = "" + leadAddressEdit.getText();
			String leadName = "" + leadNameEdit.getText();
			RadioButton radioChecked = (RadioButton) optionGroup.findViewById(optionGroup.getCheckedRadioButtonId());
			CallCenterDispositionT callerDisposition = (CallCenterDispositionT) radioChecked.getTag();
			if (addContactCheck.isChecked()) {
				if (!MyUtilities.hasValue(leadPhone)) {

					MyUtilities.showToast(activity, "Please enter add contact number.");

					return;
				} else if (MyUtilities.hasValue(leadPhone) && leadPhone.length() < 10) {
					MyUtilities.showToast(activity, "Please enter 10 digits number.");
					return;
				}
				ContactsT contactInfo = new ContactsT();
				contactInfo.setMobileNumber(leadPhone);
				if (MyUtilities.hasValue(leadName)) {
					contactInfo.setName(leadName);
				}
				if (MyUtilities.hasValue(leadAddress)) {
					contactInfo.setAddress(leadAddress);
				}
				// One millisecond timestamp string serves as the agent report id, the contact
				// unique id and the dialer unique id of the added contact.
				String reportId = "" + System.currentTimeMillis();
				contactInfo.setAgentReportId(reportId);
				contactInfo.setContactUniqueId(reportId);
				contactInfo.setDialerUniqueId(reportId);
				contactInfo.setUserId(activity.contact.getUserId());
				contactInfo.setCcPattern(activity.contact.getCcPattern());
				contactInfo.setTimeStamp(CustomUtils.getCurrentDateAndTime());
				contactInfo.setOwnerId(activity.contact.getOwnerId());
				contactInfo.setOwnerName(activity.contact.getOwnerName());
				contactInfo.setProjectId(activity.contact.getProjectId());
				contactInfo.setParentId(activity.contact.getParentId());
				contactInfo.setCallType(9);
				contactInfo.setCallSource("Agent added number");
				contactInfo.setCallPriority(9);
				contactInfo.setPlanId(activity.contact.getPlanId());
				contactInfo.setFid(activity.contact.getFid());
				contactInfo.setSid(activity.contact.getSid());
				contactInfo.setVid(activity.contact.getVid());
				contactInfo.setRid(activity.contact.getRid());
				contactInfo.setIsCCC(activity.contact.getIsCCC());
				contactInfo.setCbId(activity.contact.getCbId());
				contactInfo.setCallingType(0);
				// Update an existing contact with this number, insert it when none was updated
				int SUCCESS = CallCenterDatabase.getInstance(activity).save(ContentUris2.BUFFERED_DAILER_CONTACTS, contactInfo, false,"MobileNumber=" + DatabaseUtils.sqlEscapeString(contactInfo.getMobileNumber()));
				// A result of 0 or less means the update matched no row with that mobile number.
				if (SUCCESS <= 0) {
					CallCenterDatabase.getInstance(activity).save(ContentUris2.BUFFERED_DAILER_CONTACTS, contactInfo, true,"MobileNumber=" + DatabaseUtils.sqlEscapeString(contactInfo.getMobileNumber()));
				}
			}
			CallCenterTrackerLogT trackerLog = new CallCenterTrackerLogT();
			if (MyUtilities.hasValue(activity.contact.getMobileNumber())) {
				trackerLog.setUserId(activity.session.getUserId());
				trackerLog.setTimeStamp(CustomUtils.getCurrentDateAndTime());
				trackerLog.setOwnerId(activity.contact.getOwnerId());
				trackerLog.setImeiNo(DeviceUtils.getInstance(activity).getImeiNo());
				trackerLog.setAgentReportId(activity.contact.getAgentReportId());
				// A configured prefix is put in front of the dialled number; for example, prefix
				// "0" and number "9876543210" are stored as "09876543210".
				String fix = configuration.getPreFix();
				if (MyUtilities.hasValue(fix)) {
					fix = configuration.getPreFix();
				} else {
					fix = "";
				}
				trackerLog.setNumber("" + (fix + activity.contact.getMobileNumber()));
				String contactName = activity.contact.getName() ;
				trackerLog.setPlanId(activity.contact.getPlanId());
				trackerLog.setVid(activity.contact.getVid());
				trackerLog.setCallType(activity.contact.getCallType());
				if (MyUtilities.hasValue(contactName)) {
					trackerLog.setName(contactName);
				} else {
					trackerLog.setName(activity.contact.getMobileNumber());
				}
				trackerLog.setContactUniqueId(activity.contact.getContactUniqueId());
				trackerLog.setCallStatus("" + radioChecked.getText());
				trackerLog.setdId("" + callerDisposition.getUid());

				// The connect status is "1" when the checked main button reads connected, and "2"
				// otherwise.
				String cStatus = "" + ((RadioButton) mainOptionGroup.findViewById(mainOptionGroup.getCheckedRadioButtonId())).getText().toString();
				if(cStatus.equalsIgnoreCase("connected")){
					trackerLog.setConnectStatus("1");
				}else{
					trackerLog.setConnectStatus("2");
				}

				// A sub-disposition is recorded only when the sub-option group has buttons. Its
				// suid becomes the log's sdId.
				if ((subOptionGroup != null) && (subOptionGroup.getChildCount() > 0)) {
					RadioButton radioCheckedSubCause = (RadioButton) subOptionGroup.findViewById(subOptionGroup.getCheckedRadioButtonId());
					trackerLog.setSubDisp(""+radioCheckedSubCause.getText());
					CallCenterDispositionT sdUid = (CallCenterDispositionT) radioCheckedSubCause.getTag();
					trackerLog.setSdId(sdUid.getSuid());
				}
				trackerLog.setLogType(4);
				if ((MyUtilities.hasValue("" + activity.contact.getCallType()))
						&& (activity.contact.getCallType().toString().contains("6"))) {
					trackerLog.setType(1);
				} else if ((MyUtilities.hasValue("" + activity.contact.getCallType()))
						&& (activity.contact.getCallType().toString().contains("5"))) {
					trackerLog.setType(1);
				} else {
					trackerLog.setType(2);
				}
				trackerLog.setbId(activity.contact.getbId());
				trackerLog.setIsSynSalesTracker(0);
				trackerLog.setCallRecording(configuration.getCallRecording());
				// Any disposition whose data type contains "date" needs the follow-up box checked;
				// "lead_date" is covered by the same test.
				if (MyUtilities.hasValue(callerDisposition.getDataType()) && ((callerDisposition.getDataType().contains("date")) || callerDisposition.getDataType().contains("lead_date"))
						&& (!followupCheck.isChecked())) {
					MyUtilities.showToast(activity, "Please select follow-up on date.");
					return;
				}
				// The follow-up time is read only for connected calls. The format yyyy-MM-dd
				// HH:mm:ss is 19 characters: 10 for the date, one space and 8 for the time. A
				// shorter text means only the date was chosen.
				if ((followupCheck.isChecked()) && (trackerLog.getConnectStatus().contains("1"))) {

					String followupTime = "" + dateTimeText.getText();
					if (!MyUtilities.hasValue(followupTime)) {
						MyUtilities.showToast(activity, "Please select follow-up on date.");
						return;
					} else if (followupTime.length() < 19) {
						MyUtilities.showToast(activity, "Please select follow-up on time.");
						return;
					}
					trackerLog.setCallBackTime(followupTime);
				}
				if (MyUtilities.hasValue(trackerLog.getCallBackTime())) {
					// The callback time is parsed in the same 19-character format, and any time
					// not later than now is rejected.
					long selectedTime = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss").parse(trackerLog.getCallBackTime()).getTime();
					if (System.currentTimeMillis() > selectedTime) {
						MyUtilities.showToast(activity, "Please select follow-up on time greater-than current time.");
						return;
					}
				}
				// Collects the buffered contacts whose ccPattern is '1'. If there are exactly 4 or
				// exactly 1 and autoDial is 1, or if the call source contains VMN, their unique
				// ids are joined with commas into pConts. For ids a, b, c and d this gives
				// "a,b,c,d". The log is then passed to processCallCenterLog at stage 3.
				ArrayList<Object> patternContacts = CallCenterDatabase.getInstance(activity).query(ContentUris2.BUFFERED_DAILER_CONTACTS, "ccPattern='1'", new ContactsT());
				int patternSize = patternContacts.size();
				if (((patternSize == 4) || (patternSize == 1)) && (autoDial == 1)
						|| ("" + activity.contact.getCallSource()).contains("VMN")) {

					if (((patternContacts.size() == 4) || (patternContacts.size() == 1)) && (autoDial == 1)) {
						trackerLog.setCcPattern(activity.contact.getCcPattern());
					}
					StringBuilder idBuilder = new StringBuilder();
					for (int i = 0; i < patternSize; i++) {
						ContactsT contact = (ContactsT) patternContacts.get(i);
						idBuilder.append(contact.getContactUniqueId());
						if ((patternSize - 1) != i) {
							idBuilder.append(",");
						}
					}
					trackerLog.setpConts(idBuilder.toString());
					Log.i("MYTAGREQ", new Gson().toJson(trackerLog));
					trackerLog.setAppNumStage(3);
					trackerLog.setLiveState("0");
					AppController.getInstance().processCallCenterLog(activity, trackerLog.getAgentReportId(), "" + trackerLog.getAppNumStage(), "spearon123/delivery/server", new Gson().toJson(trackerLog), 1);
				}
				// The current contact is removed from the buffered dialer contacts once its
				// outcome has been checked.
				CallCenterDatabase.getInstance(activity).delete(ContentUris2.BUFFERED_DAILER_CONTACTS, "ContactUniqueId=" + DatabaseUtils.sqlEscapeString("" + activity.contact.getContactUniqueId()));
				// A lead id that is not a number makes parseInt throw. The outer catch then stops
				// the save at this point.
				if (MyUtilities.hasValue(activity.contact.getLeadId()) && (Integer.parseInt(activity.contact.getLeadId()) > 0)) {
					CallCenterDatabase.getInstance(activity).delete(ContentUris2.EXISTING_RAW_INFO, "leadId=" + DatabaseUtils.sqlEscapeString("" + activity.contact.getLeadId()));
				}
				// The start and end times come from shared preferences, and stopRecording in
				// CallReceiver writes the end time. When a time is missing, the current time is
				// used.
				if (MyUtilities.hasValue(UTILSharedPreference.getPreference("CALL_START_TIME"))) {
					trackerLog.setCallStartTime(UTILSharedPreference.getPreference("CALL_START_TIME"));
				} else {
					trackerLog.setCallStartTime(CustomUtils.getCurrentDateAndTime());
				}
				if (MyUtilities.hasValue(UTILSharedPreference.getPreference("CALL_END_TIME"))) {
					trackerLog.setCallEndTime(UTILSharedPreference.getPreference("CALL_END_TIME"));
				} else {
					trackerLog.setCallEndTime(CustomUtils.getCurrentDateAndTime());
				}
				trackerLog.setNote("" + noteEdit.getText().toString().trim());
				// A "noaudio" disposition deletes the stored recording file. Any other disposition
				// attaches the file name to the log.
				if (callerDisposition.getDataType().equalsIgnoreCase("noaudio")) {
					CustomUtils.deleteFile(UTILSharedPreference.getPreference("file_name"));
				} else {
					trackerLog.setFileBody(UTILSharedPreference.getPreference("file_name"));
				}
				trackerLog.setDialerId("" + activity.contact.getDialerUniqueId());
				trackerLog.setSid(activity.contact.getSid());
				trackerLog.setFid(activity.contact.getFid());
				trackerLog.setLeadId(activity.contact.getLeadId());
				trackerLog.setCbId(activity.contact.getCbId());
				trackerLog.setNoRecTime(activity.contact.getNoRecTime());
				trackerLog.setRole(Singleton.getInstance(activity).getUserRole());
				trackerLog.setCcPattern(activity.contact.getCcPattern());
				trackerLog.setIsSynSalesTracker(2);
				// Resets every log flagged 2 back to 0, so this new log is the only one flagged 2.
				// It then updates the row with the same agent report id, or inserts the log when
				// no row was updated.
				CallCenterTrackerLogT resetTrackerLog = new CallCenterTrackerLogT();
				resetTrackerLog.setIsSynSalesTracker(0);
				CallCenterDatabase.getInstance(activity).save(ContentUris2.TRACKER_LOGS, resetTrackerLog, false, "isSynSalesTracker ='2'");
				int success = CallCenterDatabase.getInstance(activity).save(ContentUris2.TRACKER_LOGS, trackerLog, false,"AgentReportId =" + DatabaseUtils.sqlEscapeString("" + trackerLog.getAgentReportId()));
				if (success <= 0) {
					CallCenterDatabase.getInstance(activity).save(ContentUris2.TRACKER_LOGS, trackerLog, true, "AgentReportId =" + DatabaseUtils.sqlEscapeString("" + trackerLog.getAgentReportId()));
				}
				CallCenterFormSaveT saveAnswer = new CallCenterFormSaveT();
				saveAnswer.setAgentReportId(activity.contact.getAgentReportId());
				saveAnswer.setdId(trackerLog.getdId());
				saveAnswer.setSdId(trackerLog.getSdId());
				
				// The saved form answer is only updated, never inserted, and only when the contact
				// has an agent report id.
				if(MyUtilities.hasValue(saveAnswer.getAgentReportId())){
					CallCenterDatabase.getInstance(getContext()).save(ContentUris2.IMS_SAVED_ANSWERS, saveAnswer, false,"AgentReportId=" + DatabaseUtils.sqlEscapeString("" + saveAnswer.getAgentReportId()));
				}
				
				CustomUtils.ResetDialNo(activity);
				// The activity closes when the call type contains 6 or 5, when auto-dial contains
				// "2", or when a conference setting is stored, in which case the conference starts
				// first. Otherwise autoDial 1 dials the next number and then closes. autoDial 0
				// leaves the activity open. UCService is started in every one of these cases.
				if (activity.contact.getCallType().toString().contains("6")) {
					activity.finish();
				} else if (activity.contact.getCallType().toString().contains("5")) {
					activity.finish();
				} else if (MyUtilities.hasValue(configuration.getAutoDial()) && (configuration.getAutoDial().contains("2"))) {
					activity.finish();
				} else if (MyUtilities.hasValue(UTILSharedPreference.getPreference("CONFERENCE_ON_OFF"))) {
					CustomUtils.conferenceIntiation(activity, UTILSharedPreference.getPreference("CONFERENCE_ON_OFF"));
					activity.finish();
				} else if (autoDial == 1) {
					CustomUtils.dialNextNumber(activity, configuration);
					activity.finish();
				}
				UCService.startUcWork(activity);
			} else {
				MyUtilities.showToast(activity, "No mobile number");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A null response is ignored. For request 1, success sets the login status to 0 and saves it,
	 * logs a stop-calling day entry already marked synced, marks every unsynced day log synced,
	 * clears the free-agents table and shows the stop-calling popup. A failure shows the server's
	 * message.
	 */
	@Override
	public void onResponse(ServiceResponse response, int requestCode) {
		if (response != null && (response.isSuccess())) {
			if (requestCode == 1) {
				configuration.setLoginStatus(0);
				CallCenterDatabase.getInstance(activity).save(ContentUris2.CONFIGURATIONS, configuration, false, "userId=" + DatabaseUtils.sqlEscapeString("" + configuration.getUserId()));
				CallCenterDayLogT dayLog = new CallCenterDayLogT();
				dayLog.setStatus("Stop Calling");
				dayLog.setSubStatus("on Stop");
				dayLog.setTime(CustomUtils.getCurrentDateAndTime());
				dayLog.setIsSyn(1);
				dayLog.setType(19);
				CallCenterDatabase.getInstance(activity).save(ContentUris2.DAY_LOG, dayLog, true, "time='" + dayLog.getTime() + "'");
				CallCenterDayLogT resetDayLog = new CallCenterDayLogT();
				resetDayLog.setIsSyn(1);
				CallCenterDatabase.getInstance(activity).save(ContentUris2.DAY_LOG, resetDayLog, false, "isSyn=0");
				CallCenterDatabase.getInstance(activity).delete(ContentUris2.AGENTS_FREE, null);
				Dialog stop_calling = CustomUtils.showMyPoup(activity, CustomUtils.getStopCallingList(activity), stopCallingListener, getResources().getString( R.string.stop_calling), "dropdown", "");
				if (!stop_calling.isShowing())
					stop_calling.show();

			}
		} else if (response != null) {
			if (requestCode == 1){
				MyUtilities.showToast(activity, response.getMessage());
			}
		}
	}


	/**
	 * Static so Android can create it as a broadcast receiver on its own. PhoneCallReceiver sends
	 * call events to the hooks below. Each hook that does something acts only for a non-empty
	 * number with a stored configuration, a login status of 1 and the cnst_rec_lib_mode preference
	 * set to 1.
	 */
	public static class CallReceiver extends PhoneCallReceiver {
		private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		private String vv_channel_name = "Call Recording";
		/**
		 * The same id is used to post the recording notification in startRecording and to cancel
		 * it in stopRecording.
		 */
		private   int notification_id = 70078;
		/**
		 * The configuration is read for each broadcast, as Android makes a new receiver for each.
		 */
		private ConfigurationsT configuration;

		@Override
		public void onReceive(Context context, Intent intent) {
			// Loaded before super.onReceive, because the call hooks it triggers read this field.
			configuration = RecordStore.getInstance(context).findConfiguration(null);
			super.onReceive(context, intent);
		}


		@Override
		protected void onIncomingCallEnded(Context ctx, String number, Date start) {
			// When an incoming call ends, the active call is ended through CustomUtils.
			if (MyUtilities.hasValue(number)&&(configuration != null) && (configuration.getLoginStatus() == 1) && (UTILSharedPreference.getPreferenceByInteger("cnst_rec_lib_mode") == 1)) {
				CustomUtils.endCurrentCall(ctx);

			}
		}

		@Override
		protected void onOutgoingCallStarted(final Context ctx, final  String number, Date start) {
			// Recording starts only for outgoing calls.
			if (MyUtilities.hasValue(number)&&(configuration != null) && (configuration.getLoginStatus() == 1) && (UTILSharedPreference.getPreferenceByInteger("cnst_rec_lib_mode") == 1)) {
				startRecording(ctx, number);
			}
		}

		@Override
		protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {

		}

		@Override
		protected void onCallEnded(Context ctx, String number, Date start, Date end) {
			// Runs for any call that ends and stops the recording.
			if (MyUtilities.hasValue(number)&&(configuration != null) && (configuration.getLoginStatus() == 1) && (UTILSharedPreference.getPreferenceByInteger("cnst_rec_lib_mode") == 1)) {
				stopRecording(ctx, number, start, end);
			}
		}

		@Override
		protected void onIncomingCallStarted(Context ctx, String number, Date start) {
			// An incoming call start is handed to AppController as a missed call, with the
			// configuration and number.
			if (MyUtilities.hasValue(number)&&(configuration != null) && (configuration.getLoginStatus() == 1) && (UTILSharedPreference.getPreferenceByInteger("cnst_rec_lib_mode") == 1)) {
				AppController.getInstance().handleMissedCall(ctx, configuration, number);
			}
		}

		/**
		 * Removes the ongoing notification, stops the recording service, stores the call end time
		 * that saveDisposition reads and schedules a job. When the package type contains "1", it
		 * also broadcasts the call-end action locally.
		 */
		public void stopRecording(Context ctx, String number, Date start, Date end) {
			NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			if (nm != null) {
				nm.cancel(notification_id);
			}
			Intent recordingIntent = new Intent(ctx, CallRecordService.class);
			ctx.stopService(recordingIntent);
			UTILSharedPreference.setPreference("CALL_END_TIME", CustomUtils.getCurrentDateAndTime());
			CustomUtils.scheduleJob(ctx);
			if ((MyUtilities.hasValue(configuration.getPckType())) && (configuration.getPckType().contains("1"))) {
				Intent intent = new Intent("com.product.callend");
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
			}



		}

		/**
		 * Starts the recording service with the number to record, then posts an ongoing,
		 * high-importance notification on its own channel. Android 8 and later need that channel
		 * before posting, and creating an existing channel again changes nothing. Tapping the
		 * notification fires the recording intent through a TaskStackBuilder pending intent. A
		 * PostLoginFeedbackTask is then run with the contact held by SingleCallInfo and the
		 * number.
		 */
		public void startRecording(Context ctx, String number) {
			Intent recordingIntent = new Intent(ctx, CallRecordService.class);
			recordingIntent.putExtra("number_to_record", number);
			ctx.startService(recordingIntent);
			NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				nm.createNotificationChannel(new NotificationChannel(
						vv_channel_name, vv_channel_name, NotificationManager.IMPORTANCE_HIGH));
			}
			NotificationCompat.Builder n = new NotificationCompat.Builder(ctx,
					vv_channel_name)
					.setSmallIcon(R.drawable.ic_mic_notification)
					.setContentTitle((CharSequence) vv_channel_name)
					.setContentText((CharSequence) vv_channel_name);
			n.setOngoing(true);

			TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
			stackBuilder.addNextIntent(recordingIntent);
			PendingIntent resultIntent = stackBuilder.getPendingIntent(0,
					PendingIntent.FLAG_UPDATE_CURRENT);
			n.setContentIntent(resultIntent);
			nm.notify(notification_id, n.build());
			ContactsT contact = (ContactsT) SingleCallInfo.getTrackerLog();
			new PostLoginFeedbackTask(ctx, contact, number).execute("");
		}

	}
}
