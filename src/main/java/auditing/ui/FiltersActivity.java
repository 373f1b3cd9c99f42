/*
 * Lets the user choose filters for audit records, turn them into an SQL where clause, and apply
 * that filter to the screens that listen for it. The action bar menu sets the filter mode: either
 * all fields together, or process, agent, disposition, date or customer number alone.
 * updateFieldVisibility shows only the inputs that mode uses. The filter button reads the visible
 * inputs and saves both the picked values and the clause in shared preferences. It then either
 * asks the server for data, when few local rows match and the device is online, or sends the
 * "com.product.filter.action" local broadcast and closes. onResponse finishes the server path the
 * same way, and restoreLastSelections fills the inputs back from the saved values on the next
 * launch.
 */
package auditing.ui;

import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import callcenter.ui.fragments.DatePickerFragment;

import com.norrorex.bpo.R;

import common.callbacks.ResponseListener;
import common.callbacks.TextListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.RecordStore;
import common.db.tables.AgentsT;
import common.db.tables.CallCenterDispositionT;
import common.db.tables.CallCenterFormFieldOptionT;
import common.db.tables.ConfigurationsT;
import common.db.tables.ProcessesT;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.services.SyncTask;
import common.utils.CustomUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;
import common.utils.UTILSharedPreference;

import com.product.model.ServiceResponse;

import java.util.ArrayList;

/**
 * Doubles as the ResponseListener for its own server requests. Task id 1 is the filter data
 * request and task id 5 is the menu refresh sync.
 */
public class FiltersActivity extends AppCompatActivity implements ResponseListener {

    private Button filterButton;
    /**
     * Reference to this activity, kept so that the anonymous listeners can pass a Context to the
     * helper classes without qualifying FiltersActivity.this.
     */
    private FiltersActivity activity;
    private Toolbar toolbar;
    /**
     * The process, agent and disposition inputs keep the display name as text and the picked
     * record's id as the view tag. The filter and the disposition lookup read the id back from the
     * tag.
     */
    private EditText processEdit, agentEdit, dispositionEdit, fromDateEdit, toDateEdit, numberEdit, durationEdit;
    private TextInputLayout processLayout, agentLayout, dispositionLayout, fourLayout, durationLayout, fiveLayout;
    /**
     * dateLayout holds the two date inputs and is visible in all six filter modes.
     */
    private android.widget.LinearLayout dateLayout, filterLayout;
    /**
     * Date clause that the process, agent and disposition modes build when both dates are set but
     * their own field is empty. It goes into the log next to the stored query.
     */
    private String dateCondition = "";
    /**
     * One listener shared by the process, agent and disposition pickers. It writes into whichever
     * input selectedEdit points at when the popup returns.
     */
    private TextListener optionSelectListener;
    private Singleton singleton;
    /**
     * Target of optionSelectListener. Each picker click sets it before the popup opens, so the
     * callback fills the field that was tapped.
     */
    private EditText selectedEdit;
    /**
     * Assigned only in onCreateOptionsMenu. Their checked state is the current filter mode, which
     * both the filter button and updateFieldVisibility read.
     */
    private MenuItem allItem, numberItem, processItem, agentItem, dispositionItem, dateItem, resetItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the views must be found before listeners can be attached, and
        // the saved values are written into those same views last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filters_activity);
        activity = FiltersActivity.this;
        initViews();
        setClickListeners();
        restoreLastSelections();
    }

    /**
     * Finds every view this screen uses. It also installs the toolbar as the action bar with the
     * up arrow enabled; the up arrow's clicks arrive in onOptionsItemSelected as
     * android.R.id.home.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Filters");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        numberEdit = findViewById(R.id.et_number);
        filterLayout = findViewById(R.id.view_filter);
        processEdit = findViewById(R.id.uiET_one);
        agentEdit = findViewById(R.id.uiET_two);
        dispositionEdit = findViewById(R.id.uiET_three);
        fromDateEdit = findViewById(R.id.uiET_four);
        toDateEdit = findViewById(R.id.uiET_five);
        durationEdit = findViewById(R.id.uiET_duration);
        processLayout = findViewById(R.id.txt_input_layout_one);
        agentLayout = findViewById(R.id.txt_input_layout_two);
        dispositionLayout = findViewById(R.id.txt_input_layout_three);
        fourLayout = findViewById(R.id.txt_input_layout_four);
        durationLayout = findViewById(R.id.txt_input_layout_duration);
        fiveLayout = findViewById(R.id.txt_input_layout_five);
        filterButton = findViewById(R.id.btn_filter);
        dateLayout = findViewById(R.id.layout_date);
        singleton = Singleton.getInstance(activity);
    }

    /**
     * Puts back the values that the last filter click saved. Each input is filled only when its
     * saved name has text, so the empty strings that Reset writes leave the inputs blank. Any
     * exception while reading preferences is printed and the rest of the restore is skipped.
     */
    private void restoreLastSelections() {
        try {
            String lastProcess = UTILSharedPreference.getPreference("LAST_SELECTED_PROCESS");
            if (MyUtilities.hasValue(lastProcess)) {
                processEdit.setText(lastProcess);
                // The saved id goes back into the tag, so a restored process can drive the
                // disposition lookup and the next filter without being picked again.
                processEdit.setTag(UTILSharedPreference.getPreference("LAST_SELECTED_PROCESS_ID"));
            }

            String lastAgent = UTILSharedPreference.getPreference("LAST_SELECTED_AGENT");
            if (MyUtilities.hasValue(lastAgent)) {
                agentEdit.setText(lastAgent);
                agentEdit.setTag(UTILSharedPreference.getPreference("LAST_SELECTED_AGENT_ID"));
            }

            String lastDisposition = UTILSharedPreference.getPreference("LAST_SELECTED_DISPOSITION");
            if (MyUtilities.hasValue(lastDisposition)) {
                dispositionEdit.setText(lastDisposition);
                dispositionEdit.setTag(UTILSharedPreference.getPreference("LAST_SELECTED_DISPOSITION_ID"));
            }
            // Duration and the two dates are plain text and have no id to restore.
            String lastDuration = UTILSharedPreference.getPreference("LAST_SELECTED_DURATION");
            if (MyUtilities.hasValue(lastDuration)) {
                durationEdit.setText(lastDuration);
            }

            String lastFromDate = UTILSharedPreference.getPreference("LAST_SELECTED_FROM_DATE");
            if (MyUtilities.hasValue(lastFromDate)) {
                fromDateEdit.setText(lastFromDate);
            }

            String lastToDate = UTILSharedPreference.getPreference("LAST_SELECTED_TO_DATE");
            if (MyUtilities.hasValue(lastToDate)) {
                toDateEdit.setText(lastToDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setClickListeners() {
        // Popup results come as "name;id". The part before the semicolon becomes the text and the
        // part after becomes the tag, so "Sales;12" gives the text "Sales" and the tag "12". Any
        // result with text must contain the separator, because index 1 is read unconditionally.
        optionSelectListener = new TextListener() {
            @Override
            public void onText(String option) {
                if (MyUtilities.hasValue(option)) {
                    // The pattern "\\;" matches a literal semicolon.
                    String[] optionIds = option.split("\\;");
                    selectedEdit.setText("" + optionIds[0]);
                    selectedEdit.setTag("" + optionIds[1]);
                } else {
                    selectedEdit.setText("" + option);
                }
            }
        };
        // Builds the process picker from local process rows whose name is not null. The query
        // arguments are passed through to CallCenterDatabase.fetchRecords.
        processEdit.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the popup opens so that optionSelectListener writes into this field.
                selectedEdit = (EditText) view;
                ArrayList<Object> processList = CallCenterDatabase.getInstance(activity).fetchRecords(ProviderContract.ContentUris2.PROCESS, "name IS NOT NULL", new ProcessesT(), "name", new String[]{"_id"});
                ArrayList options = new ArrayList<>();
                // A null result is treated as an empty list, so the popup then opens with no
                // options.
                int processCount = (processList != null) ? processList.size() : 0;
                for (int i = 0; i < processCount; i++) {
                    ProcessesT process = (ProcessesT) processList.get(i);
                    CallCenterFormFieldOptionT fieldOption = new CallCenterFormFieldOptionT();
                    fieldOption.setOptionValue(process.getName());
                    // The script id becomes both option ids, so the picked process's tag holds its
                    // script id. That id later appears as pId in the filter and as sid in the
                    // disposition lookup.
                    fieldOption.setFieldId(process.getScriptId());
                    fieldOption.setOptionId(process.getScriptId());
                    options.add(fieldOption);
                }
                // The current text is passed to the popup along with the options and the title.
                // The dialog is shown only if the helper has not already shown it.
                Dialog dialog = CustomUtils.showMyPoup(activity, options, optionSelectListener, "Process Name", "dropdown", selectedEdit.getText() + "");
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
        agentEdit.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedEdit = (EditText) view;
                // Same flow as the process picker, but over agent rows, with agentId as the id
                // stored in the tag.
                ArrayList<Object> processList = CallCenterDatabase.getInstance(activity).fetchRecords(ProviderContract.ContentUris2.AGENT, null, new AgentsT(), "agentName", new String[]{"agentId"});
                ArrayList options = new ArrayList<>();
                int processCount = (processList != null) ? processList.size() : 0;
                for (int i = 0; i < processCount; i++) {
                    AgentsT process = (AgentsT) processList.get(i);
                    CallCenterFormFieldOptionT fieldOption = new CallCenterFormFieldOptionT();
                    fieldOption.setOptionValue(process.getAgentName());
                    fieldOption.setFieldId(process.getAgentId());
                    fieldOption.setOptionId(process.getAgentId());
                    options.add(fieldOption);
                }
                Dialog dialog = CustomUtils.showMyPoup(activity, options, optionSelectListener, "Agents Name", "dropdown", selectedEdit.getText() + "");
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
        dispositionEdit.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispositions are listed per process, so a process must be chosen first. Without
                // one, the method shows a toast and selectedEdit is left unchanged.
                if (!MyUtilities.hasValue(processEdit.getText() + "")) {
                    MyUtilities.showToast(activity, "Please select process.");
                    return;
                }
                selectedEdit = (EditText) view;
                String selectedProcess = processEdit.getTag() + "";
                // Selects the dispositions whose sid equals the process tag, escaped through
                // sqlLiteral. A tag of "12" gives the clause sid='12'.
                ArrayList<Object> processList = CallCenterDatabase.getInstance(activity).fetchRecords(ProviderContract.ContentUris2.DISPOSITION, "sid=" + sqlLiteral(selectedProcess), new CallCenterDispositionT(), "name", new String[]{"_id"});
                ArrayList options = new ArrayList<>();
                int processCount = (processList != null) ? processList.size() : 0;
                for (int i = 0; i < processCount; i++) {
                    CallCenterDispositionT process = (CallCenterDispositionT) processList.get(i);
                    CallCenterFormFieldOptionT fieldOption = new CallCenterFormFieldOptionT();
                    fieldOption.setOptionValue(process.getName());
                    // Dispositions use their uid as the option id, turned into text here.
                    fieldOption.setFieldId(process.getUid() + "");
                    fieldOption.setOptionId(process.getUid() + "");
                    options.add(fieldOption);
                }
                Dialog dialog = CustomUtils.showMyPoup(activity, options, optionSelectListener, "Dispositions", "dropdown", selectedEdit.getText() + "");
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });

        fromDateEdit.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap creates a new picker fragment that writes the chosen date into
                // fromDateEdit.
                DatePickerFragment fragment = new DatePickerFragment();
                fragment.setDateTarget(fromDateEdit, 1);
                fragment.show(getSupportFragmentManager(), "");
            }
        });

        toDateEdit.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the from date, but writing into toDateEdit.
                DatePickerFragment fragment = new DatePickerFragment();
                fragment.setDateTarget(toDateEdit, 1);
                fragment.show(getSupportFragmentManager(), "");
            }
        });

        // Builds and saves the where clause for the checked mode, checks that auditing has
        // started, and then either requests server data or applies the local filter. Only one mode
        // branch runs, in the order all, process, agent, disposition, date, number.
        filterButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These defaults matter because buildCallReportJson receives all of them. Each
                // mode fills only the values it reads, and the rest go to the server as empty
                // strings.
                String query = "", processName = "", processId = "", agentName = "", agentId = "", callDuration = "", dispositionName = "", dispositionId = "", fromDate = "", todate = "", customerNumber = "";
                // Writes null over the stored query before the mode branches run, so the read
                // after them sees only what this click stored.
                UTILSharedPreference.setPreference("LAST_SELECTED_QUERY", null);
                Log.v("MYTAG", dateCondition + "--click");
                // The all mode requires a process and an agent. It then appends each remaining
                // filled field in a fixed order, adding "and" only when the query already has
                // text.
                if (allItem.isChecked()) {
                    Log.v("MYTAG", "by all clicked");
                    processName = processEdit.getText() + "";
                    processId = processEdit.getTag() + "";
                    callDuration = durationEdit.getText() + "";
                    agentName = agentEdit.getText() + "";
                    agentId = agentEdit.getTag() + "";
                    dispositionName = dispositionEdit.getText() + "";
                    dispositionId = dispositionEdit.getTag() + "";
                    fromDate = fromDateEdit.getText() + "";
                    todate = toDateEdit.getText() + "";
                    query = "";
                    Log.v("MYTAGIDS", processEdit.getTag() + "-" + agentEdit.getTag() + "-" + dispositionEdit.getTag());
                    if (!MyUtilities.hasValue(processName)) {
                        MyUtilities.showToast(activity, "Please select Process.");
                        return;
                    }
                    if (!MyUtilities.hasValue(agentName)) {
                        MyUtilities.showToast(activity, "Please select Agent.");
                        return;
                    }

                    // Because the process is required above, the clause always starts with pId.
                    // For example, process id 12, agent id 7 and disposition "Busy" give pId='12'
                    // and agentId='7' and disp='Busy'.
                    if (MyUtilities.hasValue(processName)) {
                        query += "pId=" + sqlLiteral(processId);
                        UTILSharedPreference.setPreference("LAST_SELECTED_PROCESS", processName);
                        UTILSharedPreference.setPreference("LAST_SELECTED_PROCESS_ID", processId);
                    }
                    if (MyUtilities.hasValue(query) && MyUtilities.hasValue(agentName)) {
                        query += " and agentId=" + sqlLiteral(agentId);
                        UTILSharedPreference.setPreference("LAST_SELECTED_AGENT", agentName);
                        UTILSharedPreference.setPreference("LAST_SELECTED_AGENT_ID", agentId);
                    } else if (MyUtilities.hasValue(agentName)) {
                        query = "agentId=" + sqlLiteral(agentId);
                        UTILSharedPreference.setPreference("LAST_SELECTED_AGENT", agentName);
                        UTILSharedPreference.setPreference("LAST_SELECTED_AGENT_ID", agentId);
                    }

                    // The disposition clause matches on the name rather than the id. The id is
                    // saved only so it can be restored.
                    if (MyUtilities.hasValue(query) && MyUtilities.hasValue(dispositionName)) {
                        query += " and disp=" + sqlLiteral(dispositionName);
                        UTILSharedPreference.setPreference("LAST_SELECTED_DISPOSITION", dispositionName);
                        UTILSharedPreference.setPreference("LAST_SELECTED_DISPOSITION_ID", dispositionId);
                    } else if (MyUtilities.hasValue(dispositionName)) {
                        query = "disp=" + sqlLiteral(dispositionName);
                        UTILSharedPreference.setPreference("LAST_SELECTED_DISPOSITION", dispositionName);
                        UTILSharedPreference.setPreference("LAST_SELECTED_DISPOSITION_ID", dispositionId);
                    }

                    if (MyUtilities.hasValue(query) && MyUtilities.hasValue(callDuration)) {
                        // The duration is a lower bound and is escaped as a string literal, so
                        // "30" becomes duration>='30'.
                        query += " and duration>=" + sqlLiteral(callDuration);
                        UTILSharedPreference.setPreference("LAST_SELECTED_DURATION", callDuration);
                    } else if (MyUtilities.hasValue(callDuration)) {
                        query = "duration>=" + sqlLiteral(callDuration);
                        UTILSharedPreference.setPreference("LAST_SELECTED_DURATION", callDuration);
                    }

                    // Both dates give a closed range on date(time). With only one date set, the
                    // query gets only that bound.
                    if (MyUtilities.hasValue(query) && MyUtilities.hasValue(fromDate) && MyUtilities.hasValue(todate)) {
                        query += " and date(time)>=" + sqlLiteral(fromDate) + " and date(time)<=" + sqlLiteral(todate) + " ";
                        UTILSharedPreference.setPreference("LAST_SELECTED_FROM_DATE", fromDate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_TO_DATE", todate);
                    } else if (MyUtilities.hasValue(fromDate) && MyUtilities.hasValue(todate)) {
                        query = "date(time)>=" + sqlLiteral(fromDate) + " and date(time)<=" + sqlLiteral(todate) + " ";
                        UTILSharedPreference.setPreference("LAST_SELECTED_FROM_DATE", fromDate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_TO_DATE", todate);
                    } else if (MyUtilities.hasValue(query) && MyUtilities.hasValue(fromDate)) {
                        query += " and date(time)>=" + sqlLiteral(fromDate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_FROM_DATE", fromDate);
                    } else if (MyUtilities.hasValue(query) && MyUtilities.hasValue(todate)) {
                        query += " and date(time)<=" + sqlLiteral(todate) + " ";
                        UTILSharedPreference.setPreference("LAST_SELECTED_TO_DATE", todate);
                    }

                    // Only the all mode builds its clause in the query variable first. The other
                    // modes write theirs straight into the preference, which is read back after
                    // the branches.
                    UTILSharedPreference.setPreference("LAST_SELECTED_QUERY", query);
                } else if (processItem.isChecked()) {
                    processName = processEdit.getText() + "";
                    processId = processEdit.getTag() + "";
                    fromDate = fromDateEdit.getText() + "";
                    todate = toDateEdit.getText() + "";
                    Log.v("MYTAGIDS", processId + "-" + fromDate + "-" + todate);
                    if (MyUtilities.hasValue(processName) && MyUtilities.hasValue(fromDate) && MyUtilities.hasValue(todate)) {
                        UTILSharedPreference.setPreference("LAST_SELECTED_PROCESS", processName);
                        UTILSharedPreference.setPreference("LAST_SELECTED_PROCESS_ID", processId);
                        UTILSharedPreference.setPreference("LAST_SELECTED_FROM_DATE", fromDate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_TO_DATE", todate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_QUERY", "pId=" + sqlLiteral(processId) + " and date(time)>=" + sqlLiteral(fromDate) + " and date(time)<=" + sqlLiteral(todate));
                    } else if (MyUtilities.hasValue(fromDate) && MyUtilities.hasValue(todate)) {
                        dateCondition = "date(time)>='" + fromDate + "' and date(time)<='" + todate + "' ";
                        UTILSharedPreference.setPreference("LAST_SELECTED_FROM_DATE", fromDate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_TO_DATE", todate);
                    } else if (MyUtilities.hasValue(processName) && MyUtilities.hasValue(fromDate)) {
                        UTILSharedPreference.setPreference("LAST_SELECTED_PROCESS", processName);
                        UTILSharedPreference.setPreference("LAST_SELECTED_PROCESS_ID", processId);
                        UTILSharedPreference.setPreference("LAST_SELECTED_FROM_DATE", fromDate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_QUERY", "pId=" + sqlLiteral(processId) + " and date(time)>=" + sqlLiteral(fromDate));
                    } else if (MyUtilities.hasValue(processName) && MyUtilities.hasValue(todate)) {
                        UTILSharedPreference.setPreference("LAST_SELECTED_PROCESS", processName);
                        UTILSharedPreference.setPreference("LAST_SELECTED_PROCESS_ID", processId);
                        UTILSharedPreference.setPreference("LAST_SELECTED_TO_DATE", todate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_QUERY", "pId=" + sqlLiteral(processId) + " and date(time)<=" + sqlLiteral(todate));
                    } else if (MyUtilities.hasValue(processName)) {
                        UTILSharedPreference.setPreference("LAST_SELECTED_PROCESS", processName);
                        UTILSharedPreference.setPreference("LAST_SELECTED_PROCESS_ID", processId);
                        UTILSharedPreference.setPreference("LAST_SELECTED_QUERY", "pId=" + sqlLiteral(processId));
                    } else if (!MyUtilities.hasValue(processName)) {
                        MyUtilities.showToast(activity, "Please select process.");
                        return;
                    }
                } else if (agentItem.isChecked()) {
                    agentName = agentEdit.getText() + "";
                    agentId = agentEdit.getTag() + "";
                    fromDate = fromDateEdit.getText() + "";
                    todate = toDateEdit.getText() + "";
                    if (MyUtilities.hasValue(agentName) && MyUtilities.hasValue(fromDate) && MyUtilities.hasValue(todate)) {
                        UTILSharedPreference.setPreference("LAST_SELECTED_AGENT", agentName);
                        UTILSharedPreference.setPreference("LAST_SELECTED_AGENT_ID", agentId);
                        UTILSharedPreference.setPreference("LAST_SELECTED_FROM_DATE", fromDate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_TO_DATE", todate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_QUERY", "userName=" + sqlLiteral(agentName) + " and date(time)>=" + sqlLiteral(fromDate) + " and date(time)<=" + sqlLiteral(todate));
                    } else if (MyUtilities.hasValue(fromDate) && MyUtilities.hasValue(todate)) {
                        dateCondition = "date(time)>='" + fromDate + "' and date(time)<='" + todate + "' ";
                        UTILSharedPreference.setPreference("LAST_SELECTED_FROM_DATE", fromDate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_TO_DATE", todate);
                    } else if (MyUtilities.hasValue(agentName) && MyUtilities.hasValue(fromDate)) {
                        UTILSharedPreference.setPreference("LAST_SELECTED_AGENT", agentName);
                        UTILSharedPreference.setPreference("LAST_SELECTED_AGENT_ID", agentId);
                        UTILSharedPreference.setPreference("LAST_SELECTED_FROM_DATE", fromDate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_QUERY", "userName=" + sqlLiteral(agentName) + " and date(time)>=" + sqlLiteral(fromDate));
                    } else if (MyUtilities.hasValue(agentName) && MyUtilities.hasValue(todate)) {
                        UTILSharedPreference.setPreference("LAST_SELECTED_AGENT", agentName);
                        UTILSharedPreference.setPreference("LAST_SELECTED_AGENT_ID", agentId);
                        UTILSharedPreference.setPreference("LAST_SELECTED_TO_DATE", todate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_QUERY", "userName=" + sqlLiteral(agentName) + " and date(time)<=" + sqlLiteral(todate));
                    } else if (MyUtilities.hasValue(agentName)) {
                        UTILSharedPreference.setPreference("LAST_SELECTED_AGENT", agentName);
                        UTILSharedPreference.setPreference("LAST_SELECTED_AGENT_ID", agentId);
                        UTILSharedPreference.setPreference("LAST_SELECTED_QUERY", "userName=" + sqlLiteral(agentName));
                    } else if (!MyUtilities.hasValue(agentName)) {
                        MyUtilities.showToast(activity, "Please select agent.");
                        return;
                    }
                } else if (dispositionItem.isChecked()) {
                    dispositionName = dispositionEdit.getText() + "";
                    fromDate = fromDateEdit.getText() + "";
                    todate = toDateEdit.getText() + "";
                    if (MyUtilities.hasValue(dispositionName) && MyUtilities.hasValue(fromDate) && MyUtilities.hasValue(todate)) {
                        UTILSharedPreference.setPreference("LAST_SELECTED_DISPOSITION", dispositionName);
                        UTILSharedPreference.setPreference("LAST_SELECTED_FROM_DATE", fromDate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_TO_DATE", todate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_QUERY", "disp=" + sqlLiteral(dispositionName) + " and date(time)>=" + sqlLiteral(fromDate) + " and date(time)<=" + sqlLiteral(todate));
                    } else if (MyUtilities.hasValue(fromDate) && MyUtilities.hasValue(todate)) {
                        dateCondition = "date(time)>='" + fromDate + "' and date(time)<='" + todate + "' ";
                        UTILSharedPreference.setPreference("LAST_SELECTED_FROM_DATE", fromDate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_TO_DATE", todate);
                    } else if (MyUtilities.hasValue(dispositionName) && MyUtilities.hasValue(fromDate)) {
                        UTILSharedPreference.setPreference("LAST_SELECTED_DISPOSITION", dispositionName);
                        UTILSharedPreference.setPreference("LAST_SELECTED_FROM_DATE", fromDate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_QUERY", "disp=" + sqlLiteral(dispositionName) + " and date(time)>=" + sqlLiteral(fromDate));
                    } else if (MyUtilities.hasValue(dispositionName) && MyUtilities.hasValue(todate)) {
                        UTILSharedPreference.setPreference("LAST_SELECTED_DISPOSITION", dispositionName);
                        UTILSharedPreference.setPreference("LAST_SELECTED_TO_DATE", todate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_QUERY", "disp=" + sqlLiteral(dispositionName) + " and date(time)<=" + sqlLiteral(todate));
                    } else if (MyUtilities.hasValue(dispositionName)) {
                        UTILSharedPreference.setPreference("LAST_SELECTED_DISPOSITION", dispositionName);
                        UTILSharedPreference.setPreference("LAST_SELECTED_QUERY", "disp=" + sqlLiteral(dispositionName));
                    } else if (!MyUtilities.hasValue(dispositionName)) {
                        MyUtilities.showToast(activity, "Please select disposition.");
                        return;
                    }
                } else if (dateItem.isChecked()) {
                    fromDate = fromDateEdit.getText() + "";
                    todate = toDateEdit.getText() + "";
                    if (MyUtilities.hasValue(fromDate) && MyUtilities.hasValue(todate)) {
                        UTILSharedPreference.setPreference("LAST_SELECTED_FROM_DATE", fromDate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_TO_DATE", todate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_QUERY", "date(time)>=" + sqlLiteral(fromDate) + " and date(time)<=" + sqlLiteral(todate));
                    } else if (MyUtilities.hasValue(fromDate)) {
                        UTILSharedPreference.setPreference("LAST_SELECTED_FROM_DATE", fromDate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_QUERY", "date(time)>=" + sqlLiteral(fromDate));
                    } else if (MyUtilities.hasValue(todate)) {
                        UTILSharedPreference.setPreference("LAST_SELECTED_TO_DATE", todate);
                        UTILSharedPreference.setPreference("LAST_SELECTED_QUERY",  "date(time)<=" + sqlLiteral(todate));
                    } else if (!MyUtilities.hasValue(todate) && !MyUtilities.hasValue(fromDate)) {
                        MyUtilities.showToast(activity, "Please select date range.");
                        return;
                    }
                } else if (numberItem.isChecked()) {
                    customerNumber = numberEdit.getText().toString();
                    fromDate = fromDateEdit.getText() + "";
                    todate = toDateEdit.getText() + "";
                    if (MyUtilities.hasValue(customerNumber) && MyUtilities.hasValue(fromDate) && MyUtilities.hasValue(todate)) {
                        UTILSharedPreference.setPreference("LAST_SELECTED_QUERY", "custNo=" + sqlLiteral(customerNumber) + " and date(time)>=" + sqlLiteral(fromDate) + " and date(time)<=" + sqlLiteral(todate));
                    } else if (MyUtilities.hasValue(customerNumber) && MyUtilities.hasValue(fromDate)) {
                        UTILSharedPreference.setPreference("LAST_SELECTED_QUERY", "custNo=" + sqlLiteral(customerNumber) + " and date(time)>=" + sqlLiteral(fromDate));
                    } else if (MyUtilities.hasValue(customerNumber) && MyUtilities.hasValue(todate)) {
                        UTILSharedPreference.setPreference("LAST_SELECTED_QUERY", "custNo=" + sqlLiteral(customerNumber) + " and date(time)<=" + sqlLiteral(todate));
                    } else if (!MyUtilities.hasValue(customerNumber)) {
                        MyUtilities.showToast(activity, "Please enter customer number.");
                        return;
                    } else {
                        UTILSharedPreference.setPreference("LAST_SELECTED_QUERY", "custNo like " + sqlLiteral("%" + customerNumber + "%"));
                    }
                    // The keyboard is hidden only in this mode, because only this mode has a typed
                    // field. It is not hidden when the branch returns early.
                    MyUtilities.hidesoftKeyboard(view, getApplicationContext());
                }
                // Reads back the clause that the checked mode stored, so every mode continues
                // along the same path from here.
                query = UTILSharedPreference.getPreference("LAST_SELECTED_QUERY");
                Log.v("MYTAG", dateCondition + "--" + query);

                // Runs after the query and selections are saved, so a refused click still leaves
                // them stored for the next visit. Filtering continues only when a configuration
                // exists and its audit login status is 1.
                ConfigurationsT configurationsT = RecordStore.getInstance(activity).findConfiguration(null);
                if (!(configurationsT == null)) {
                    if (configurationsT.getAuditLoginStatus() != 1) {
                        MyUtilities.showToast(activity, "Please click on start auditing.");
                        return;
                    }
                } else {
                    MyUtilities.showToast(activity, "Configurations failed.");
                    return;
                }

                // A true result from hasValue is treated as "has text" throughout this class. So
                // this block runs only when some mode stored a query.
                if (MyUtilities.hasValue(query)) {
                    // Counts the local audit rows that match the stored clause. Fewer than 5
                    // matches while online triggers a server request for more data; for example, 3
                    // matches online send the request, while 8 matches apply the filter locally.
                    int count = RecordStore.getInstance(activity).listAuditsByBIdAsc(query, "10").size();
                    if (count < 5 && MyUtilities.isOnline(activity)) {
                        // The request is posted as task 1, so its result arrives in onResponse.
                        // That is where the broadcast and finish happen on success.
                        ServerRequestTask.getInstance().run(activity, ApiUrls.getInstance().filterDataUrl,
                                new JsonRequestBuilder(activity).buildCallReportJson(activity, processId, agentId, dispositionId, callDuration, customerNumber, fromDate, todate),
                                true, FiltersActivity.this, new ServerDataSyncer(), 1);
                    } else {
                        // When offline, the user is warned but the filter is still applied to the
                        // local data and the screen closes.
                        if (!MyUtilities.isOnline(activity))
                            MyUtilities.showToastNoInternet(activity);
                        // Listeners of "com.product.filter.action" are expected to re-read the
                        // saved query. No extras are sent.
                        Intent i = new Intent("com.product.filter.action");
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
                        MyUtilities.showToast(activity, "Filter applied successfully.");
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Turns a value into a quoted SQL string literal with its single quotes doubled, so O'Neil
     * becomes 'O''Neil'. Every value in the stored clauses goes through it.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * The menu item references are assigned here. The filter button and updateFieldVisibility
     * depend on this having run, and the initially checked mode comes from the menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        allItem = menu.findItem(R.id.aud_all);
        numberItem = menu.findItem(R.id.aud_number);
        processItem = menu.findItem(R.id.aud_process);
        agentItem = menu.findItem(R.id.aud_agent);
        dispositionItem = menu.findItem(R.id.aud_disposition);
        dateItem = menu.findItem(R.id.aud_date);
        resetItem = menu.findItem(R.id.aud_reset);
        // Syncs the visible inputs with the mode that is checked when the menu is first built.
        updateFieldVisibility();
        return true;
    }

    /**
     * Shows the inputs for the first checked mode and hides the others. The date inputs stay
     * visible in every mode. If no mode is checked, nothing changes, and durationEdit and its
     * layout are never toggled here.
     */
    private void updateFieldVisibility() {
        if (numberItem.isChecked()) {
            numberEdit.setVisibility(View.VISIBLE);
            filterLayout.setVisibility(View.VISIBLE);
            processEdit.setVisibility(View.GONE);
            agentEdit.setVisibility(View.GONE);
            dispositionEdit.setVisibility(View.GONE);
            processLayout.setVisibility(View.GONE);
            agentLayout.setVisibility(View.GONE);
            dispositionLayout.setVisibility(View.GONE);
            dateLayout.setVisibility(View.VISIBLE);
        } else if (allItem.isChecked()) {
            numberEdit.setVisibility(View.GONE);
            filterLayout.setVisibility(View.VISIBLE);
            processEdit.setVisibility(View.VISIBLE);
            agentEdit.setVisibility(View.VISIBLE);
            dispositionEdit.setVisibility(View.VISIBLE);
            dateLayout.setVisibility(View.VISIBLE);
            processLayout.setVisibility(View.VISIBLE);
            agentLayout.setVisibility(View.VISIBLE);
            dispositionLayout.setVisibility(View.VISIBLE);
        } else if (processItem.isChecked()) {
            numberEdit.setVisibility(View.GONE);
            filterLayout.setVisibility(View.VISIBLE);
            processEdit.setVisibility(View.VISIBLE);
            agentEdit.setVisibility(View.GONE);
            dispositionEdit.setVisibility(View.GONE);
            processLayout.setVisibility(View.VISIBLE);
            agentLayout.setVisibility(View.GONE);
            dispositionLayout.setVisibility(View.GONE);
            dateLayout.setVisibility(View.VISIBLE);
        } else if (agentItem.isChecked()) {
            numberEdit.setVisibility(View.GONE);
            filterLayout.setVisibility(View.VISIBLE);
            processEdit.setVisibility(View.GONE);
            agentEdit.setVisibility(View.VISIBLE);
            dispositionEdit.setVisibility(View.GONE);
            dateLayout.setVisibility(View.VISIBLE);
            processLayout.setVisibility(View.GONE);
            agentLayout.setVisibility(View.VISIBLE);
            dispositionLayout.setVisibility(View.GONE);
        } else if (dispositionItem.isChecked()) {
            numberEdit.setVisibility(View.GONE);
            filterLayout.setVisibility(View.VISIBLE);
            processEdit.setVisibility(View.GONE);
            agentEdit.setVisibility(View.GONE);
            dispositionEdit.setVisibility(View.VISIBLE);
            processLayout.setVisibility(View.GONE);
            agentLayout.setVisibility(View.GONE);
            dispositionLayout.setVisibility(View.VISIBLE);
            dateLayout.setVisibility(View.VISIBLE);
        } else if (dateItem.isChecked()) {
            numberEdit.setVisibility(View.GONE);
            filterLayout.setVisibility(View.VISIBLE);
            processEdit.setVisibility(View.GONE);
            agentEdit.setVisibility(View.GONE);
            dispositionEdit.setVisibility(View.GONE);
            dateLayout.setVisibility(View.VISIBLE);
            processLayout.setVisibility(View.GONE);
            agentLayout.setVisibility(View.GONE);
            dispositionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The mode items are checked by hand, one at a time, and each mode click re-runs
        // updateFieldVisibility.
        int id = item.getItemId();
        if (id == android.R.id.home)
            finish();
        else if (id == R.id.aud_number) {
            numberItem.setChecked(true);
            allItem.setChecked(false);
            processItem.setChecked(false);
            agentItem.setChecked(false);
            dispositionItem.setChecked(false);
            dateItem.setChecked(false);
            updateFieldVisibility();
        } else if (id == R.id.aud_all) {
            numberItem.setChecked(false);
            allItem.setChecked(true);
            processItem.setChecked(false);
            agentItem.setChecked(false);
            dispositionItem.setChecked(false);
            dateItem.setChecked(false);
            updateFieldVisibility();
        } else if (id == R.id.aud_process) {
            numberItem.setChecked(false);
            allItem.setChecked(false);
            processItem.setChecked(true);
            agentItem.setChecked(false);
            dispositionItem.setChecked(false);
            dateItem.setChecked(false);
            updateFieldVisibility();
        } else if (id == R.id.aud_agent) {
            numberItem.setChecked(false);
            allItem.setChecked(false);
            processItem.setChecked(false);
            agentItem.setChecked(true);
            dispositionItem.setChecked(false);
            dateItem.setChecked(false);
            updateFieldVisibility();
        } else if (id == R.id.aud_disposition) {
            numberItem.setChecked(false);
            allItem.setChecked(false);
            processItem.setChecked(false);
            agentItem.setChecked(false);
            dispositionItem.setChecked(true);
            dateItem.setChecked(false);
            updateFieldVisibility();
        } else if (id == R.id.aud_duration) {
            numberItem.setChecked(false);
            allItem.setChecked(false);
            processItem.setChecked(false);
            agentItem.setChecked(false);
            dispositionItem.setChecked(false);
            dateItem.setChecked(false);
            updateFieldVisibility();
        } else if (id == R.id.aud_date) {
            numberItem.setChecked(false);
            allItem.setChecked(false);
            processItem.setChecked(false);
            agentItem.setChecked(false);
            dispositionItem.setChecked(false);
            dateItem.setChecked(true);
            updateFieldVisibility();
        } else if (id == R.id.aud_reset) {
            // Reset writes empty strings rather than removing keys, which restoreLastSelections
            // treats as nothing to restore. The disposition id is not rewritten here, but the
            // restore reads it only when the disposition name has text.
            UTILSharedPreference.setPreference("LAST_SELECTED_FROM_DATE", "");
            UTILSharedPreference.setPreference("LAST_SELECTED_TO_DATE", "");
            UTILSharedPreference.setPreference("LAST_SELECTED_PROCESS_ID", "");
            UTILSharedPreference.setPreference("LAST_SELECTED_AGENT_ID", "");
            UTILSharedPreference.setPreference("LAST_SELECTED_PROCESS", "");
            UTILSharedPreference.setPreference("LAST_SELECTED_AGENT", "");
            UTILSharedPreference.setPreference("LAST_SELECTED_DISPOSITION", "");
            UTILSharedPreference.setPreference("LAST_SELECTED_DURATION", "");
            UTILSharedPreference.setPreference("LAST_SELECTED_QUERY", "");
            // The broadcast lets listeners drop the filter at once, since the stored query is now
            // empty. The activity stays open.
            Intent i = new Intent("com.product.filter.action");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
            if (processEdit != null)
                processEdit.setText("");
            if (agentEdit != null)
                agentEdit.setText("");
            if (dispositionEdit != null)
                dispositionEdit.setText("");
            if (durationEdit != null)
                durationEdit.setText("");
            if (fromDateEdit != null)
                fromDateEdit.setText("");
            if (toDateEdit != null)
                toDateEdit.setText("");
            if (numberEdit != null)
                numberEdit.setText("");
        } else if (id == R.id.aud_refresh) {
            // The refresh sync reports back through onResponse as task 5, which only shows its
            // message.
            if (MyUtilities.isOnline(activity))
                new SyncTask(activity, 5, "", this).execute("");
            else
                MyUtilities.showToastNoInternet(activity);
        }
        // Mode, reset and refresh clicks are handled above and still passed on to the superclass,
        // whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(ServiceResponse response, int taskId) {
        // On failure, the server message is shown for any task id and the screen stays open.
        if (response.isSuccess()) {
            switch (taskId) {
                // The filter data request succeeded, so the filter is applied through the same
                // broadcast and close as the local path.
                case 1:
                    MyUtilities.showToast(activity, response.getMessage());
                    Intent i = new Intent("com.product.filter.action");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
                    finish();
                    break;
                // A successful refresh only shows its message and leaves the screen open. Other
                // task ids are ignored on success.
                case 5:
                    MyUtilities.showToast(activity, response.getMessage());
                    break;
            }
        } else {
            MyUtilities.showToast(activity, response.getMessage());
        }
    }
}
