/*
 * Displays a lead's recruitment details as read-only labelled fields created at runtime.
 * onCreateView keeps the inflater and host activity, onViewCreated finds the loading frame and the
 * row container, and onResume calls loadRecruitmentInfo, which rebuilds the container each time.
 * Labels and the lead-data field names come from a JSON map stored in shared preferences under
 * "recruitment_info_keys", and values come from the lead JSON held by ScreeningDetailsActivity.
 */
package screening.ui.details;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norrorex.bpo.R;
import com.product.views.LoadFrameLayout;

import common.db.RecordStore;
import common.db.tables.LeadT;
import common.utils.SharedPreferenceUtils;

import java.util.Iterator;

import org.json.JSONObject;

import screening.ui.ScreeningDetailsActivity;

public class RecruitmentInfoFragment extends Fragment {

    private ScreeningDetailsActivity activity;
    private LeadT lead;

    private LayoutInflater inflater;

    private LinearLayout parentView;

    public LoadFrameLayout loadFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recruitment_info, container, false);
        // Kept for loadRecruitmentInfo, which inflates one row per configured key.
        this.inflater = inflater;
        activity = (ScreeningDetailsActivity) getActivity();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        try {
            loadFrame = (LoadFrameLayout) view.findViewById(R.id.loadFrameLayout);

            parentView = (LinearLayout) view.findViewById(R.id.rec_ll_parent_view);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds one labelled field per configured key, filled from the lead's JSON data.
    private void loadRecruitmentInfo() {

        try {

            // Rows are removed before rebuilding so repeated onResume calls do not stack duplicate
            // fields.
            if (parentView != null) {
                if (parentView.getChildCount() > 0)
                    parentView.removeAllViews();
            }

            // Any parse failure here or on the lead data jumps to the catch, leaving the container
            // empty and the frame unchanged.
            JSONObject recruitmentObj = new JSONObject(SharedPreferenceUtils.getInstance(getActivity()).getKeyByValue("recruitment_info_keys"));

            JSONObject dataObj = new JSONObject(((ScreeningDetailsActivity) getActivity()).lead.getLeadData());

            int i = 0;

            for (Iterator<String> iter = recruitmentObj.keys(); iter.hasNext(); ) {
                String key = iter.next();
                // Each preference entry maps a label to a field name in the lead data; e.g.
                // {"Name":"full_name"} with data {"full_name":"abc"} shows hint Name and text abc,
                // while a missing field shows "--".
                String value = recruitmentObj.get(key) + "";

                View view = null;
                EditText edLabel = null;

                view = inflater.inflate(R.layout.inflater_recruitment_info_diplay_view, null);
                edLabel = (EditText) view.findViewById(R.id.edt_label);

                TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.txt_input_layout_label);
                textInputLayout.setHint(key);

                if (dataObj.has(value)) {
                    edLabel.setText(dataObj.get(value) + "");
                } else {
                    edLabel.setText("--");
                }

                // i is both the insert position and the row count, so rows appear in the
                // iterator's key order.
                parentView.addView(view, i);
                i = i + 1;
            }

            Log.v("MYY", i + "--");

            // The empty view appears only when the preference map has no keys.
            if (i > 0) {
                loadFrame.showContentView();
            } else {
                loadFrame.showEmptyView();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (lead != null) {
                lead = RecordStore.getInstance(getContext()).findLead("_id ='" + lead.get_id() + "'");
            }
            loadRecruitmentInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
