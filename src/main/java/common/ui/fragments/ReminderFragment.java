package common.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrorex.bpo.R;

import common.db.RecordStore;
import common.db.tables.LeadFollowupT;
import common.db.tables.LeadT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.utils.MasterUtil;
import common.utils.MyUtilities;

import java.util.ArrayList;

/**
 * Shows the follow-up reminder for the SCREENING_lead_followups row whose _id is the activity
 * extra "id": the lead, the follow-up type, its date and remarks. OK closes the screen.
 */
public class ReminderFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_reminder_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.reminder_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        try {
            String id = getActivity().getIntent().getStringExtra("id");
            ArrayList<LeadFollowupT> followups = CallCenterDatabase.getInstance(getContext()).query(ProviderContract.ContentUris2.SCREENING_LEAD_FOLLOWUPS,
                    "_id=?", new String[]{String.valueOf(Integer.parseInt(id.trim()))}, new LeadFollowupT(), null, null);
            LeadFollowupT followup = followups.isEmpty() ? null : followups.get(0);
            if (followup == null) {
                MyUtilities.showToast(getContext(), "Follow-up not found.");
                return;
            }
            LeadT lead = null;
            if (followup.getLocalId() != null) {
                lead = RecordStore.getInstance(getContext()).findLead("_id=?", new String[]{String.valueOf(followup.getLocalId())});
            }
            if (lead == null && MyUtilities.hasValue(followup.getLeadId())) {
                lead = RecordStore.getInstance(getContext()).findLead("leadId=?", new String[]{followup.getLeadId()});
            }
            if (lead != null) {
                ((TextView) view.findViewById(R.id.reminder_lead_name)).setText(lead.getName());
                ((TextView) view.findViewById(R.id.reminder_lead_number)).setText(lead.getMobile_number());
            }
            ((TextView) view.findViewById(R.id.reminder_type)).setText(new MasterUtil().getFollowUpType(followup.getFollowupType()));
            ((TextView) view.findViewById(R.id.reminder_date)).setText(followup.getFollowupDate());
            ((TextView) view.findViewById(R.id.reminder_remarks)).setText(followup.getRemarks());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
