/*
 * A dialog for recording the outcome of a lead follow-up. It lists stage masters and matching
 * disposition masters as two radio groups and rejects picks of a stage whose dOrder is not above
 * the current one. A Callback disposition requires a chosen date. On submit, the follow-up is
 * inserted or updated locally, and a Callback also inserts a next-follow-up record and schedules a
 * job for it. For a new follow-up, the lead's stage and last-follow-up summary are also updated.
 * It then notifies the listener, sends the timeline broadcast, starts UCService and dismisses.
 * setFollowupData must be called before the dialog is shown.
 */
package screening.ui.details;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.norrorex.bpo.R;

import common.callbacks.MessageListener;
import common.callbacks.ResponseListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.RecordStore;
import common.db.tables.LeadFollowupT;
import common.db.tables.LeadT;
import common.db.tables.MastersT;
import common.services.ApiUrls;
import common.services.FirebaseJobService;
import common.services.JsonRequestBuilder2;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.services.UCService;
import common.utils.AppTypes;
import common.utils.BroadcastListnerUtils;
import common.utils.DateUtils;
import common.utils.JobDispatcherUtils;
import common.utils.MasterUtil;
import common.utils.MyUtilities;
import common.utils.Singleton;

import com.product.model.ServiceResponse;
import com.product.picker.DateTimePicker;
import com.product.picker.listeners.OnDateSetListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import static common.utils.MyUtilities.hasValue;

public class LeadStageDialog extends DialogFragment implements ResponseListener {
	private RadioGroup stageGroup, dispositionGroup;
	/**
	 * An _id of -1 marks a follow-up not yet stored, which selects the insert path on submit.
	 */
	private LeadFollowupT followup;
	private LeadT lead;
	private EditText appointmentDateInput, remarksInput;
	private Button submitButton;
	private TextView titleText, appointmentDateLabel;
	private String followupDate;
	private ImageView refreshButton;
	private MessageListener resultListener;
	/**
	 * The stage treated as current. createStageButton sets it, and the stage listener compares
	 * against it without ever updating it.
	 */
	private MastersT selectedStage;
	/**
	 * Null until loadOptions runs. Submit reads its size to decide whether a disposition must be
	 * read.
	 */
	ArrayList<MastersT> dispositions = null;
	
	
	/**
	 * Must run before the dialog is shown, because onCreateView and loadOptions read followup.
	 */
	public void setFollowupData(Context context, LeadFollowupT leadFollowupT, LeadT lead2, MessageListener resultListener){
		this.followup = leadFollowupT;
		this.lead = lead2;
		this.resultListener = resultListener;
	}

	/**
	 * After the dialog window exists, it is stretched to full width while its height follows the
	 * content.
	 */
	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			int width = LayoutParams.MATCH_PARENT;
			int height = LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setLayout(width, height);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lead_stage_updates, null, false);
		try{
			stageGroup = (RadioGroup) view.findViewById(R.id.rgp_stages);
			dispositionGroup = (RadioGroup) view.findViewById(R.id.rgp_disposition);
			titleText = (TextView) view.findViewById(R.id.txt_pop_title);
			appointmentDateLabel = (TextView) view.findViewById(R.id.txt_appointment_date);
			appointmentDateInput = (EditText) view.findViewById(R.id.edt_appointment_date);
			refreshButton = (ImageView) view.findViewById(R.id.img_refresh);
			remarksInput = (EditText) view.findViewById(R.id.edt_remarks);
			submitButton = (Button) view.findViewById(R.id.btn_Submit);
			// Follow-up type "11" is titled Visit, and every other type is titled Update.
			if(followup.getFollowupType().equalsIgnoreCase("11")){
				this.titleText.setText("Visit");
			}else{
				this.titleText.setText("Update");
			}
			// Options are built before listeners are bound, so pre-checking buttons during the
			// first build triggers no listener.
			loadOptions();
			bindListeners();
		}catch(Exception e){
			e.printStackTrace();
		}
		// The title feature must be requested before the dialog's content is set, which
		// DialogFragment does after onCreateView returns.
		this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return view;
	}

	private void bindListeners() {
		dispositionGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				try{
					
					// The date label and field are shown only for a "Callback" or "Call back"
					// disposition, compared case-insensitively.
					int selectedId = dispositionGroup.getCheckedRadioButtonId();
					RadioButton rb = (RadioButton) dispositionGroup.findViewById(selectedId);
					String disposition = rb.getText().toString();
					if(disposition.equalsIgnoreCase("Callback") || disposition.equalsIgnoreCase("Call back")){
						appointmentDateInput.setVisibility(View.VISIBLE);
						appointmentDateLabel.setVisibility(View.VISIBLE);
					}else{
						appointmentDateInput.setVisibility(View.GONE);
						appointmentDateLabel.setVisibility(View.GONE);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
    	appointmentDateInput.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// The picker opens on the current date and time.
    			DateTimePicker.newInstance("Date & Time", new Date(), dateCallback, getActivity().getSupportFragmentManager()).show();
    		}
    	});
    	refreshButton.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Fetches masters again with request code 2. This dialog is the response listener,
    			// so onResponse rebuilds the options.
    			ServerRequestTask.newInstance().run(LeadStageDialog.this.getActivity(), ApiUrls.getInstance().mastersDataUrl, new JsonRequestBuilder2(getContext()).buildUserInfo(), true, LeadStageDialog.this, new ServerDataSyncer(), 2);
    		}
    	});
    	
		
    	submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isReminderNeeded = false;
				String remarks = remarksInput.getText().toString();
				String selectedValue = null;
				String stage = null;
				// With no dispositions, stage stays null, and setDispId below stores the text
				// "null".
				if(dispositions.size() > 0){
					int selectedId = dispositionGroup.getCheckedRadioButtonId();
					RadioButton rb = (RadioButton) dispositionGroup.findViewById(selectedId);
					selectedValue = rb.getText().toString();
					// Despite its name, stage holds the checked disposition's master id, taken
					// from the button's plain tag.
					stage = rb.getTag().toString();
				}
				 if(hasValue(selectedValue) && (selectedValue.equalsIgnoreCase("Callback") || selectedValue.equalsIgnoreCase("Call back"))){
					isReminderNeeded = true;
				}
				 // A Callback without a picked date stops the submit with a toast and leaves the
				 // dialog open.
				 if(isReminderNeeded && !hasValue(followupDate)){
					 MyUtilities.showToast(getContext(), "Please select follow-up date");
				 }else{
					 try{
							// The stage id comes from the checked stage button's plain tag, its
							// master id.
							int selectedId = stageGroup.getCheckedRadioButtonId();
							RadioButton rb = (RadioButton) stageGroup.findViewById(selectedId);
							Singleton singleton = Singleton.getInstance(getContext());
							
								followup.setRemarks(remarks);
								followup.setLeadStageId("" + rb.getTag().toString());
								followup.setDispId("" + stage);
								followup.setIsSyn(0);
								// A new follow-up gets the current time as mDate and is inserted.
								// An existing one is updated by matching _id.
								if(followup.get_id() == -1){
									followup.setmDate(DateUtils.getInstance(LeadStageDialog.this.getActivity())
											.getCurrentDateByFormat("yyyy-MM-dd HH:mm:ss"));
								CallCenterDatabase.getInstance(getContext()).insertOrUpdate(ProviderContract.ContentUris2.SCREENING_LEAD_FOLLOWUPS, followup,true,null);
								MyUtilities.showToast(getContext(), "Visit updated");
								}else{
									CallCenterDatabase.getInstance(getContext()).save(ProviderContract.ContentUris2.SCREENING_LEAD_FOLLOWUPS, followup,false,
											"_id=?", new String[]{""+followup.get_id()});
									MyUtilities.showToast(getContext(), "Status updated");
								}
							
							if(isReminderNeeded){
								// This local variable shadows the field only inside this block. It
								// is a separate next-follow-up record tied to the lead by both its
								// server and local ids.
								LeadFollowupT followup = new LeadFollowupT();
									followup.setLeadId(""+lead.getLeadId());
									followup.setLocalId(lead.get_id());
								followup.setRemarks(remarks);
								followup.setFollowupDate(followupDate);
								followup.setmDate(followupDate);
								followup.setFollowupType(""+AppTypes.FOLLOWUP_NEXT_FOLLOWUP);
								followup.setUserId(""+singleton.getUserId());
								followup.setOwnerId(""+singleton.getOwnerId());
								followup.setProjectId(""+singleton.getProjectId());
								followup.setLeadStageId(""+rb.getTag().toString());
								followup.setIsComp(0);
								followup.setIsSyn(0);
								// The local id returned by the insert keys the job scheduled for
								// followupDate.
								int localStageId = CallCenterDatabase.getInstance(getContext()).insertOrUpdate(ProviderContract.ContentUris2.SCREENING_LEAD_FOLLOWUPS, followup,true,null);
								JobDispatcherUtils.getInstance(getContext()).scheduleJob(followupDate, ""+localStageId, 5, new FirebaseJobService());
							}
							// This check reads the field again, since the reminder variable is out
							// of scope. For example, the summary becomes "<follow-up type name> -
							// <remarks>" then a newline and mDate.
							if(followup.get_id() == -1){
								MasterUtil masters = new MasterUtil();
								lead.setLeadStageId(rb.getTag().toString());
								lead.setLastFollowUp(""+masters.getFollowUpType(followup.getFollowupType())+" - "+remarks+"\n"+followup.getmDate());
								lead.setLastFollowUpDate(""+followup.getmDate());
								CallCenterDatabase.getInstance(getContext()).save(ProviderContract.ContentUris2.SCREENING_LEAD_FORM, lead,false,
										"_id=?", new String[]{""+lead.get_id()});
							}
							if(resultListener!=null)
								resultListener.onMessage("");
							// These run only after every save above has succeeded, because an
							// exception jumps to the catch and leaves the dialog open.
							BroadcastListnerUtils.sendBroadcast(getActivity(), "com.norrorex.recruitment.RECRUITMENT.TIMELINE");
							UCService.startUcWork(getContext());
							dismiss();
					}catch(Exception e){
						e.printStackTrace();
					}
				 }
			}
		});

	    stageGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				try{
					RadioButton btn = (RadioButton) group.findViewById(checkedId);
					// The button lookup can return null, for example when the group's check is
					// cleared and checkedId is -1, so nothing is checked then.
					if(null == btn) return;
					// The keyed tag holds the whole MastersT, which is needed for dOrder, whereas
					// the plain tag holds only its id.
					MastersT newFeedback = (MastersT) btn.getTag(R.id.rgp_stages);
					Log.v("MYTAGG", new com.google.gson.Gson().toJson(newFeedback));
					Log.v("MYTAGG", new com.google.gson.Gson().toJson(selectedStage));
					// Equal or lower order is rejected. For example, with a current dOrder of 3,
					// picking 2 or 3 shows the toast, while picking 4 is accepted.
					if(selectedStage!=null && newFeedback.getdOrder() <= selectedStage.getdOrder()){
						MyUtilities.showToast(getContext(), "You can't select down-grade Level.");
						loadOptions();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	private void loadOptions() {
		try{
			Context context = getContext();
			//radio buttons
			stageGroup.removeAllViews();
			// Stage options are the masters of type 'rstage'.
			String filter = "masterType ='rstage'";
			ArrayList<MastersT> stage = RecordStore.getInstance(getContext()).listMasters(filter);
			for(int i=0; i<stage.size(); i++){
					RadioButton btn = createStageButton(context,stage.get(i),i);
					stageGroup.addView(btn);
			}
			// The disposition buttons below are built by createStageButton too; the downgrade check
			// compares against the stage kept here.
			MastersT currentStage = selectedStage;
			dispositionGroup.removeAllViews();
			String followupType = null;
			// Maps the follow-up type to a disposition set. Types 1, 2 and 3 use set "2", type 11
			// uses "11", and anything else uses "7".
			if(followup.getFollowupType().equalsIgnoreCase("1")||followup.getFollowupType().equalsIgnoreCase("2")||followup.getFollowupType().equalsIgnoreCase("3")){
				followupType = "2";
			}else if(followup.getFollowupType().equalsIgnoreCase("11")){
				followupType = "11";
			}else{
				followupType = "7";
			}
			 // For example, follow-up type "3" gives "masterType ='dispositions' and followupType
			 // ='2'".
			 filter = "masterType ='dispositions' and followupType ='"+followupType+"'";
			 dispositions = RecordStore.getInstance(getContext()).listMasters(filter);
			for(int i=0; i<dispositions.size(); i++){
				RadioButton btn = createStageButton(context,dispositions.get(i),i);
				dispositionGroup.addView(btn);
			}
			// Without this, a pre-checked disposition master would become selectedStage, and the
			// downgrade check would compare stage orders against a disposition.
			selectedStage = currentStage;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The display text and the stored value come from separate callbacks, so the text shown in the
	 * field is never what gets saved.
	 */
	OnDateSetListener dateCallback = new OnDateSetListener() {
		@Override
		public void onDateSet(Date date) {
			try {
				// Display only: day, short month name, two-digit year, then 12-hour time with an
				// AM/PM marker.
				DateFormat dateFormat = new SimpleDateFormat("d-MMM-yy, hh:mm aaa");
				String currentDate = dateFormat.format(date);
				appointmentDateInput.setText(""+currentDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDateTimeSet(String date) {
			// This string from the picker is what gets saved as followupDate and mDate and passed
			// to the job scheduler.
			followupDate = date;
		}

		@Override
		public void onCleared() {
			// Clearing empties followupDate, so a Callback submit is blocked again.
			followupDate = "";
			appointmentDateInput.setText("");
		}

		@Override
		public void onError(String message) {
		}
    };

	/**
	 * Used for both radio groups. The text is the master name, and the button id is the index i,
	 * so lookups go through each group's own findViewById.
	 */
	public RadioButton createStageButton(Context context, MastersT master, int id) {
		RadioButton tempButton = new RadioButton(context);
		tempButton.setText(master.getMasterName());
		// The plain tag is overwritten by nothing else, while the keyed tag is stored separately
		// under R.id.rgp_stages.
		tempButton.setTag(master.getMasterId());
		tempButton.setTag(R.id.rgp_stages, master);
		tempButton.setId(id);
		tempButton.setTextSize(12);
		tempButton.setTextColor(Color.parseColor("#000000"));
		tempButton.setPadding(10, 15, 5, 15);
		try{
			// A button is pre-checked when its master id matches the follow-up's stage id, or when
			// it is first. RadioGroup unchecks the earlier one when a later checked button is
			// added, so a later match wins. selectedStage ends as the last pre-checked master.
			if(MyUtilities.hasValue(followup.getLeadStageId()) && followup.getLeadStageId().equalsIgnoreCase(""+master.getMasterId())){
				tempButton.setChecked(true);
				selectedStage = master;
			}else if(id==0){
				tempButton.setChecked(true);
				selectedStage = master;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return tempButton;
	}

	@Override
	public void onResponse(ServiceResponse responseVo, int requestCode) {
		try {
			// Options are rebuilt only for a successful response, and failures leave the current
			// buttons in place.
			if (responseVo.isSuccess()) {
				loadOptions();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
