/*
 * Dialog that lists the levels of one hierarchy as check boxes and, on OK, updates the shared
 * SelectedMembersUtils.hierarchySingleList. onCreateView queries HIERARCHY_DIRECTORY rows whose
 * eId matches hierarchyId and adds one check box per row, using the row index as its id and tag.
 * Check box i therefore matches levels.get(i). OK runs SaveTask, which shows a progress dialog and
 * merges selections on a background thread. The merge adds the comma-separated member ids of
 * checked levels and removes the id block of unchecked ones. SaveTask then dismisses both dialogs.
 */
package com.norrorex.hierarchy.contacts;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrorex.bpo.R;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.tables.HierarchyDirectoryT;
import common.utils.SelectedMembersUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class HierarchyLevelsFragment extends DialogFragment {
    /**
     * Rows in query order, index-aligned with the check boxes in levelsLayout.
     */
    private ArrayList<Object> levels = null;
    private LinearLayout levelsLayout;
    /**
     * Set in onCreateView. createCheckBox and the progress dialog both use it, so they need
     * onCreateView to have run.
     */
    private Context context;
    private String hierarchyId = "", title = "";

    /**
     * A public no-argument constructor lets the system recreate the dialog, after which
     * onCreateView restores the values from the arguments.
     */
    public HierarchyLevelsFragment() {
    }

    /**
     * Both values are kept as arguments too, so a dialog that the system recreates through the
     * empty constructor reads them back in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public HierarchyLevelsFragment(String hierarchyId, String title) {
        this.hierarchyId = hierarchyId;
        this.title = title;
        Bundle args = new Bundle();
        args.putString("hierarchyId", hierarchyId);
        args.putString("title", title);
        setArguments(args);
    }

    public static final HierarchyLevelsFragment newInstance(String hierarchyId, String title) {
        return new HierarchyLevelsFragment(hierarchyId, title);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_hierarchy_levels, null, false);
        context = getContext();
        if (getArguments() != null) {
            // Argument values replace the field values, which matters after recreation, when the
            // fields hold their empty defaults.
            hierarchyId = getArguments().getString("hierarchyId");
            title = getArguments().getString("title");
        }
        try {
            levelsLayout = (LinearLayout) view.findViewById(R.id.lay_levels);
            TextView txt_title = (TextView) view.findViewById(R.id.title);
            txt_title.setText("" + title);
            // Quotes in the id are doubled inside the literal. Example: A'1 gives eId ='A''1'. A
            // null id becomes the text "null" through String.valueOf.
            String whereClause4 = "eId ='" + String.valueOf(hierarchyId).replace("'", "''") + "'";
            levels = CallCenterDatabase.getInstance(getContext())
                    .getRecords(ProviderContract.ContentUris2.HIERARCHY_DIRECTORY, whereClause4, new HierarchyDirectoryT());
            // If the query or the cast fails, the exception is caught and the dialog shows no
            // check boxes, but the OK button is still wired below.
            for (int i = 0; i < levels.size(); i++) {
                HierarchyDirectoryT hierarchyDirectoryT = (HierarchyDirectoryT) levels.get(i);
                levelsLayout.addView(createCheckBox(hierarchyDirectoryT.getlN(), i));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        ((Button) view.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SaveTask().execute("");
            }
        });

        // The title bar is removed here because the window feature must be requested before
        // DialogFragment gives the dialog its content view, which happens after onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }


    public CheckBox createCheckBox(String title, int id) {

        CheckBox cb = new CheckBox(context);
        cb.setText("" + title);
        cb.setTag(id);
        // The list index is used both as view id and as tag.
        cb.setId(id);
        cb.setTextSize(15);
        cb.setTextColor(Color.parseColor("#545454"));
        cb.setPadding(10, 15, 5, 15);


        return cb;
    }

    private void saveSelections() {
        try {
            Log.v("MYTAG", "Starting");
            int childCount = levelsLayout.getChildCount();
            // Child i is paired with levels.get(i), which holds while the layout contains only the
            // check boxes added in onCreateView, in their original order.
            for (int i = 0; i < childCount; i++) {
                View view = levelsLayout.getChildAt(i);
                if (view instanceof CheckBox) {
                    CheckBox checkBox1 = (CheckBox) view;
                    HierarchyDirectoryT hierarchyDirectoryT = (HierarchyDirectoryT) levels.get(i);
                    if (checkBox1.isChecked()) {
                        try {
                            // Each id of a checked level is appended, even if it is already
                            // present. Duplicates are collapsed after the loop.
                            String[] cIds = hierarchyDirectoryT.getcIds().split(",");
                            for (int j = 0; j < cIds.length; j++) {
                                SelectedMembersUtils.hierarchySingleList.add(cIds[j]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // drop the block of ids running from this level's first id to its last one
                            String[] cIds = hierarchyDirectoryT.getcIds().split(",");
                            // The removal covers the index range from the first id to the last id.
                            // Example: list [a,b,c,d,e] with cIds "b,c,d" gives positionA 1 and
                            // positionE 3. Indexes 3, 2 and 1 are removed, leaving [a,e]. If the
                            // last id is missing, positionE is -1 and nothing is removed.
                            if (SelectedMembersUtils.hierarchySingleList.contains(cIds[0])) {
                                int positionA = SelectedMembersUtils.hierarchySingleList.indexOf(cIds[0]);
                                int positionE = SelectedMembersUtils.hierarchySingleList.indexOf(cIds[cIds.length - 1]);
                                // Removing from the highest index down keeps the lower indexes in
                                // the range valid.
                                for (int j = positionE; j >= positionA; j--) {
                                    SelectedMembersUtils.hierarchySingleList.remove(j);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // remove duplicates while keeping the order
            Set<String> set = new LinkedHashSet<>();
            set.addAll(SelectedMembersUtils.hierarchySingleList);
            SelectedMembersUtils.hierarchySingleList.clear();
            SelectedMembersUtils.hierarchySingleList.addAll(set);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class SaveTask extends AsyncTask<String, Object, String> {
        private ProgressDialog progressDialog = null;

        @Override
        protected String doInBackground(String... cId) {
            // This runs off the UI thread but reads the check box states and changes the shared
            // static list.
            return saveInBackground(cId);
        }

        @Override
        protected void onPostExecute(String result) {
            onSaveDone(result);
        }

        protected String saveInBackground(String... cId) {

            // The result is always the empty string; onSaveDone does not use it.
            String result = "";
            try {
                saveSelections();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so the dialog covers the whole
            // save.
            progressDialog = ProgressDialog.show(context, "", "Call requesting to server...", true);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            ((ProgressBar) progressDialog.findViewById(R.id.marker_progress)).setProgress(50);
        }

        protected void onSaveDone(String result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // After the progress dialog closes, the level dialog itself is dismissed.
            dismiss();
        }
    }
}
