/*
 * Edits the sort order and stage filter for the field-force app and stores them in shared
 * preferences. onCreate reads appId, restores the saved radio choice and stage ids, then adds one
 * checkbox per "rstage" master, ticking those whose ids were saved. The save menu item writes the
 * checked radio's tag, the comma-joined ticked stage ids and a matching "filter_data" sort
 * fragment, then closes the screen. Both loading and saving act only when appId equals
 * AppTypes.APP_FIELDFORCE.
 */
package common.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norrorex.bpo.R;

import common.db.RecordStore;
import common.db.tables.MastersT;
import common.utils.AppTypes;
import common.utils.MySharedKeys;
import common.utils.MyUtilities;
import common.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterActivity extends AppCompatActivity {

    private Toolbar toolbar;

    private RadioGroup radioGroup;
    private RadioButton ascRadio, descRadio;
    private RadioButton oldNewRadio, newOldRadio;

    private LinearLayout filterLayout;

    /**
     * 0 when the extras lack appId, and null when there are no extras at all.
     */
    private Integer appId;
    /**
     * Comma-separated master ids from an earlier save, such as "3,7"; stays null unless appId is
     * field force.
     */
    private String stageIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_layout);

        // readExtras must run first, since setupViews and loadStageOptions both branch on appId;
        // setupViews fills filterLayout and stageIds, which loadStageOptions reads.
        readExtras();
        setupViews();
        loadStageOptions();
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                appId = extras.getInt("appId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupViews() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("Filter");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            filterLayout = (LinearLayout) findViewById(R.id.lay_stage_options);
            radioGroup = (RadioGroup) findViewById(R.id.date_activity_group);
            ascRadio = (RadioButton) findViewById(R.id.asc_radio_btn);
            descRadio = (RadioButton) findViewById(R.id.desc_radio_btn);
            oldNewRadio = (RadioButton) findViewById(R.id.old_new_btn);
            newOldRadio = (RadioButton) findViewById(R.id.new_old_btn);

            // Other apps keep "1", so ascending is checked; for field force the saved id decides,
            // and one that is not "1" to "4" checks no radio here.
            String checkId = "1";
            if (appId == AppTypes.APP_FIELDFORCE) {
                checkId = SharedPreferenceUtils.getInstance(this).getValueByKey(MySharedKeys.Filter_SCREENING_CHECK_ID);
                stageIds = SharedPreferenceUtils.getInstance(this).getValueByKey(MySharedKeys.Filter_SCREENING_STAGE_ID);
            }

            if (MyUtilities.hasValue(checkId) && checkId.equals("1")) {
                ascRadio.setChecked(true);
            } else if (MyUtilities.hasValue(checkId) && checkId.equals("2")) {
                descRadio.setChecked(true);
            } else if (MyUtilities.hasValue(checkId) && checkId.equals("3")) {
                oldNewRadio.setChecked(true);
            } else if (MyUtilities.hasValue(checkId) && checkId.equals("4")) {
                newOldRadio.setChecked(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadStageOptions() {
        try {
            if(appId == AppTypes.APP_FIELDFORCE) {
                // Cleared first so the boxes match the current masters list.
                filterLayout.removeAllViews();
                ArrayList<MastersT> masters = RecordStore.getInstance(this).listMasters("masterType ='rstage'");
                List<String> stageList = null;
                if (stageIds != null) {
                    // split turns "3,7" into ["3","7"]; with stageIds null the list stays null and
                    // every box starts unticked.
                    stageList = Arrays.asList(stageIds.split(","));
                }

                for (int i = 0; i < masters.size(); i++) {
                    // The loop index becomes each box's view id, so ids run 0, 1, 2 in master
                    // order.
                    filterLayout.addView(createStageCheckBox(this, masters.get(i), i, stageList));
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public CheckBox createStageCheckBox(Context context, MastersT masterT, int id, List<String> stageList){
        CheckBox checkBox = new CheckBox(context);
        checkBox.setText(masterT.getMasterName());
        // collectCheckedStageIds reads this tag back on save, so the tag, not the view id, carries
        // the master id.
        checkBox.setTag(masterT.getMasterId());
        checkBox.setId(id);
        checkBox.setTextSize(12f);
        checkBox.setTextColor(Color.parseColor("#171717"));
        checkBox.setPadding(10, 15, 5, 15);

        // Matched as text, so a master id of 7 is ticked when the saved list holds "7".
        if(stageList != null && stageList.contains(masterT.getMasterId()+"")){
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        return checkBox;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_save:
                try {
                    // For other apps Save writes nothing and the screen stays open.
                    if (appId == AppTypes.APP_FIELDFORCE) {
                        // The checked radio's tag is stored verbatim as the check id. With none
                        // checked, "" is stored and the sort is left as it is.
                        int checkedId = radioGroup.getCheckedRadioButtonId();
                        String dateActivity = checkedId == -1 ? "" : ((RadioButton) radioGroup.findViewById(checkedId)).getTag().toString();
                        String stageIds = collectCheckedStageIds(filterLayout);
                        SharedPreferenceUtils.getInstance(getApplicationContext()).setValueByKey(MySharedKeys.Filter_SCREENING_CHECK_ID, dateActivity);
                        SharedPreferenceUtils.getInstance(getApplicationContext()).setValueByKey(MySharedKeys.Filter_SCREENING_STAGE_ID, stageIds);

                        // Tags "1" to "4" map to ORDER BY fragments that end at "LIMIT ", so a row
                        // count can follow; tag "3", for example, stores "lastFollowUpDate ASC
                        // LIMIT ". Any other tag writes the check id but leaves filter_data
                        // unchanged.
                        if (MyUtilities.hasValue(dateActivity) && dateActivity.equals("1")) {
                            SharedPreferenceUtils.getInstance(getApplicationContext()).setValueByKey("filter_data", "mDate ASC LIMIT ");
                        } else if (dateActivity.equals("2")) {
                            SharedPreferenceUtils.getInstance(getApplicationContext()).setValueByKey("filter_data", "mDate DESC LIMIT ");
                        } else if (dateActivity.equals("3")) {
                            SharedPreferenceUtils.getInstance(getApplicationContext()).setValueByKey("filter_data", "lastFollowUpDate ASC LIMIT ");
                        } else if (dateActivity.equals("4")) {
                            SharedPreferenceUtils.getInstance(getApplicationContext()).setValueByKey("filter_data", "lastFollowUpDate DESC LIMIT ");
                        }
                        MyUtilities.showToast(getApplicationContext(), "Filter's Applied.");
                        finish();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

        // The super result is returned for every item, after the switch has acted.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns null for a null layout. Each child is cast to CheckBox, so the layout must hold only
     * the boxes loadStageOptions added.
     */
    private String collectCheckedStageIds(LinearLayout layout){
        if(layout == null)
            return null;

        String stageIds = "";
        for (int i = 0; i < layout.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) layout.getChildAt(i);
            if(checkBox.isChecked()){
                // Each ticked id is followed by a comma; ticking ids 3 and 7 builds "3,7,", which
                // the trim below turns into "3,7".
                stageIds += checkBox.getTag().toString()+",";
            }
        }

        // When MyUtilities.hasValue rejects the list, including when nothing is ticked, null is
        // returned.
        if(MyUtilities.hasValue(stageIds)){
            stageIds = stageIds.substring(0, (stageIds.length() - 1));
            return stageIds;
        }

        return null;
    }
}
