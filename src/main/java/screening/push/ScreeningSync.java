package screening.push;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import common.db.RecordStore;
import common.db.tables.LeadFollowupT;
import common.db.tables.LeadT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.utils.BroadcastListnerUtils;
import common.utils.MyUtilities;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screening pushes ("spear/screening/" destinations). The message is a JSON object: its "leads"
 * array holds lead rows shaped as in the leads list reply (lead data under "leadInfo"), its
 * "followups" array follow-up rows shaped as in the follow-ups reply. Each row is stored over the
 * one with the same server id, then the lead list and the open timelines are told to reload.
 */
public class ScreeningSync {

    public void handlePush(Context context, String message, boolean isFromServer) {
        try {
            if (message == null) {
                return;
            }
            Log.v("MYTAG", message);
            JSONObject push = new JSONObject(message);
            Gson gson = new Gson();
            CallCenterDatabase database = CallCenterDatabase.getInstance(context);
            JSONArray leads = push.optJSONArray("leads");
            for (int i = 0; leads != null && i < leads.length(); i++) {
                JSONObject object = leads.getJSONObject(i);
                LeadT lead = gson.fromJson(object.toString(), LeadT.class);
                if (object.has("leadInfo")) {
                    lead.setLeadData(object.get("leadInfo").toString());
                }
                database.save(ProviderContract.ContentUris2.SCREENING_LEAD_FORM, lead, true,
                        "leadId=?", new String[]{"" + lead.getLeadId()});
            }
            JSONArray followups = push.optJSONArray("followups");
            HashMap<String, String> localIds = RecordStore.getInstance(context).getLeadIds();
            for (int i = 0; followups != null && i < followups.length(); i++) {
                LeadFollowupT followup = gson.fromJson(followups.getJSONObject(i).toString(), LeadFollowupT.class);
                String localId = localIds.get(followup.getLeadId());
                if (MyUtilities.hasValue(localId)) {
                    followup.setLocalId(Integer.parseInt(localId));
                }
                database.save(ProviderContract.ContentUris2.SCREENING_LEAD_FOLLOWUPS, followup, true,
                        "followupId=?", new String[]{"" + followup.getFollowupId()});
            }
            BroadcastListnerUtils.sendBroadcast(context, BroadcastListnerUtils.DATA_RECRUITMENT);
            BroadcastListnerUtils.sendBroadcast(context, BroadcastListnerUtils.DATA_RECRUITMENT_TIMELINE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
