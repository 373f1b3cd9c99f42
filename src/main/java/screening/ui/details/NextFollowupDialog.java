/*
 * A fragment that records a next follow-up for the lead held by ScreeningDetailsActivity. A picker
 * supplies the date and time and the user adds remarks. On submit, both inputs are validated, a
 * next-follow-up record is inserted with the lead's current stage, a job is scheduled for that
 * time using the record's local id, UCService is started and the host activity is finished.
 */
package screening.ui.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norrorex.bpo.R;
import com.product.picker.DateTimePicker;
import com.product.picker.listeners.OnDateSetListener;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.tables.LeadFollowupT;
import common.db.tables.LeadT;
import common.services.FirebaseJobService;
import common.services.UCService;
import common.utils.AppTypes;
import common.utils.DateUtils;
import common.utils.JobDispatcherUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import screening.ui.ScreeningDetailsActivity;

import static common.utils.MyUtilities.hasValue;

public class NextFollowupDialog extends Fragment {
	private EditText dateInput, remarksInput;
	private Button submitButton;
	private TextView titleText;
	private LeadT lead;
	/**
	 * Starts empty, so submit is blocked until the picker supplies a value.
	 */
	private String followupDate = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_lead_ticket_reminder, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try{
			titleText = (TextView) view.findViewById(R.id.txt_title);
			remarksInput = (EditText) view.findViewById(R.id.edt_remarks);
			submitButton = (Button) view.findViewById(R.id.btn_Submit);
			dateInput = (EditText) view.findViewById(R.id.edt_appointment_date);
			// The host activity must be ScreeningDetailsActivity, because the lead is read from
			// its field.
			lead = ((ScreeningDetailsActivity)getActivity()).lead;
			titleText.setText("Next Follow-up Date");
			bindListeners();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void bindListeners() {
		dateInput.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			DateTimePicker.newInstance("Date & Time", new Date(), dateCallback, getActivity().getSupportFragmentManager()).show();
    		}
    	});
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String remarks = remarksInput.getText().toString();
				// Checks run in order: a missing date, then a date rejected by isMyPas, then empty
				// remarks. Only the first failure shows a toast.
				if(!hasValue(followupDate)){
					MyUtilities.showToast(getContext(), "Please select Next Follow-up Date & Time");
				}else
				if(DateUtils.getInstance(getContext()).isMyPas("yyyy-MM-dd HH:mm:ss",followupDate)){
					MyUtilities.showToast(getContext(), "Please select valid Next Follow-up Date & Time");
				}else
				if(!hasValue(remarks)){
					MyUtilities.showToast(getContext(), "Please enter Remarks");
				}else{
					try {
						Singleton	singleton = Singleton.getInstance(getContext());
						LeadFollowupT	followup = new LeadFollowupT();
						followup.setLeadId(""+lead.getLeadId());
						followup.setLocalId(lead.get_id());
						followup.setRemarks(remarks);
						followup.setFollowupDate(followupDate);
						followup.setmDate(followupDate);
						followup.setFollowupType(""+AppTypes.FOLLOWUP_NEXT_FOLLOWUP);
						followup.setUserId(""+singleton.getUserId());
						followup.setOwnerId(""+singleton.getOwnerId());
						followup.setProjectId(""+singleton.getProjectId());
						// The record keeps the lead's current stage, since this screen offers no
						// stage choice.
						followup.setLeadStageId(""+lead.getLeadStageId());
						followup.setIsComp(0);
						followup.setIsSyn(0);
						// The local id returned by the insert keys the job scheduled at
						// followupDate.
						int localStageId = CallCenterDatabase.getInstance(getContext()).insertOrUpdate(ProviderContract.ContentUris2.SCREENING_LEAD_FOLLOWUPS, followup,true,null);
						MyUtilities.showToast(getContext(), "Next follow-up updated");
						JobDispatcherUtils.getInstance(getContext()).scheduleJob(followupDate, ""+localStageId, 5, new FirebaseJobService());
						UCService.startUcWork(getContext());
						// This finishes the whole host activity rather than only removing this
						// fragment.
						getActivity().finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	OnDateSetListener dateCallback = new OnDateSetListener() {
		@Override
		public void onDateSet(Date date) {
			try {
				// Display only. The saved value arrives separately through onDateTimeSet.
				DateFormat dateFormat = new SimpleDateFormat("d-MMM-yy, hh:mm aaa");
				String currentDate = dateFormat.format(date);
				dateInput.setText(""+currentDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDateTimeSet(String date) {
			followupDate = date;
		}

		@Override
		public void onCleared() {
			// Clearing resets both the stored value and the field, so submit asks for a date
			// again.
			followupDate = "";
			dateInput.setText("");
		}

		@Override
		public void onError(String message) {
		}
    };
}
