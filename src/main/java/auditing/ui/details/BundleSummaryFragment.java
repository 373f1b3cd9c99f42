package auditing.ui.details;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norrorex.bpo.R;

import common.db.tables.AuditT;
import common.db.tables.SummaryRatingT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.services.UCService;
import common.utils.CustomUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Summary of a finished bundle (CallCenterGenericActivity type 9, opened by RubricFragment after the
 * bundle's last rating): the bundle's ratings and their average. Submit stores the summary as a
 * SUMMARY row (isSync 0), which UCService uploads, then goes on to the next audit.
 */
public class BundleSummaryFragment extends Fragment {
    private String bId;

    public static BundleSummaryFragment newInstance(String bId) {
        BundleSummaryFragment fragment = new BundleSummaryFragment();
        Bundle args = new Bundle();
        args.putString("bId", bId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bundle_summary, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bId = getArguments() != null ? getArguments().getString("bId") : null;
        final Activity activity = getActivity();
        final ArrayList<AuditT> audits = CallCenterDatabase.getInstance(activity).query(ProviderContract.ContentUris2.AUDIT,
                "bId=?", new String[]{String.valueOf(bId)}, new AuditT(), "_id", null);
        final JSONArray ratings = new JSONArray();
        double total = 0;
        int rated = 0;
        StringBuilder text = new StringBuilder("Bundle Id - " + bId + "\n");
        for (AuditT audit : audits) {
            text.append("\n").append(audit.getCustNo()).append(" - ").append(audit.getUserName()).append(": ").append(audit.getRating());
            try {
                ratings.put(new JSONObject().put("aid", audit.getAid()).put("rating", audit.getRating()));
                total += Double.parseDouble(audit.getRating());
                rated++;
            } catch (Exception e) {
                // a rating that is not a number is listed but left out of the average
            }
        }
        final String average = rated > 0 ? String.format(java.util.Locale.US, "%.2f", total / rated) : "";
        text.append("\n\nAudits: ").append(audits.size()).append("   Average rating: ").append(average);
        ((TextView) view.findViewById(R.id.txt_title)).setText(text);
        final EditText remarks = (EditText) view.findViewById(R.id.edt_remarks);
        ((Button) view.findViewById(R.id.btn_Submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Singleton singleton = Singleton.getInstance(activity);
                    JSONObject raw = new JSONObject()
                            .put("bId", bId)
                            .put("userId", singleton.getUserId())
                            .put("ownerId", singleton.getOwnerId())
                            .put("count", audits.size())
                            .put("avgRating", average)
                            .put("remarks", remarks.getText().toString())
                            .put("mDate", CustomUtils.getCurrentDateAndTime())
                            .put("ratings", ratings);
                    SummaryRatingT summary = new SummaryRatingT();
                    summary.setbId(bId);
                    summary.setRawString(raw.toString());
                    summary.setIsSync(0);
                    if (CallCenterDatabase.getInstance(activity).save(ProviderContract.ContentUris2.SUMMARY, summary, false, "bId=?", new String[]{String.valueOf(bId)}) <= 0) {
                        CallCenterDatabase.getInstance(activity).save(ProviderContract.ContentUris2.SUMMARY, summary, true, null);
                    }
                    UCService.startUcWork(activity);
                    MyUtilities.showToast(activity, "Bundle summary saved.");
                    CustomUtils.fetchNextAuditFile(activity, 2);
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
