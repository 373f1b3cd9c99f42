/*
 * Shows a contact's call history ahead of a timed dial, with a countdown that dials when it runs
 * out. setupViews rebuilds the contact from the "contactT" argument, may send a tracker log, wires
 * a DIAL button and a number search field, requests the history for the contact's mobile number
 * and starts the timer. The history arrives through onResponse, which parses a JSON array into
 * followupUpdates and rebuilds the list adapter. Both the DIAL button and the timer's finish
 * cancel the timer, dial only when the configuration's login status is 1, and finish the activity.
 * onDestroyView also cancels the timer when the view goes away.
 */
package callcenter.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norrorex.bpo.R;
import com.norrorex.lanvotra.AppController;
import com.google.gson.Gson;

import callcenter.ui.adapters.ContactDetailsAdapter;

import com.product.model.ServiceResponse;

import common.callbacks.ResponseListener;
import common.db.RecordStore;
import common.db.tables.CallCenterFollowupUpdatesT;
import common.db.tables.CallCenterTrackerLogT;
import common.db.tables.ConfigurationsT;
import common.db.tables.ContactsT;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.utils.CustomUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;

import java.util.ArrayList;

import org.json.JSONArray;

public class DialFragment extends Fragment implements ResponseListener {

    public static final DialFragment newInstance()
    {
        DialFragment f = new DialFragment();
        return f;
    }
    private ListView complaintList;
    private ContactsT contact;
    /**
     * Filled by onResponse and passed to each ContactDetailsAdapter built over it.
     */
    private ArrayList<CallCenterFollowupUpdatesT> followupUpdates;
    private ContactDetailsAdapter adapter;
    private Activity activity;
    private EditText searchField;
    private Button searchButton;
    /**
     * Countdown length: 180000 ms is 3 minutes.
     */
    private long timeoutMillis =180000;
    /**
     * Created in setupViews and cancelled by the DIAL button, by onFinish and by onDestroyView.
     */
    private CountDownTimer dialTimer;
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        try
        {
            // Created before setupViews so that the first adapter has a list to hold.
            followupUpdates = new ArrayList<>();

            setupViews(view);
        }catch(Exception e ){
            e.printStackTrace();
        }
    }
    private void setupViews(View view)
    {
        try
        {
            Bundle args = getArguments();
            // Looked up with a null argument. Its pckType decides the tracker log below, and its
            // login status decides both dial paths.
            final ConfigurationsT configuration = RecordStore.getInstance(activity).findConfiguration(null);
            if (args != null) {
                String contactJson = args.getString("contactT");
                // The contact arrives as a JSON string under "contactT" and is rebuilt into a
                // ContactsT with Gson.
                contact = new Gson().fromJson(contactJson, ContactsT.class);
                // The log copies the contact's report id, number, unique id, dialer id and calling
                // type, with stage 2, note "cdn" and live state "0".
                CallCenterTrackerLogT logT = new CallCenterTrackerLogT();
                logT.setUserId(Singleton.getInstance(activity).getUserId());
                logT.setOwnerId(Singleton.getInstance(activity).getOwnerId());
                logT.setAgentReportId(contact.getAgentReportId());
                logT.setIsSynSalesTracker(0);
                logT.setNumber(contact.getMobileNumber());
                logT.setContactUniqueId(contact.getContactUniqueId());
                logT.setLiveState("0");
                logT.setNote("cdn");
                logT.setDialerId(contact.getDialerUniqueId());
                logT.setCallingType(contact.getCallingType());
                logT.setAppNumStage(2);
                // The tracker log is sent only when the configuration's pckType passes hasValue and
                // contains "1".
                if(MyUtilities.hasValue(configuration.getPckType())&&configuration.getPckType().contains("1")) {
                    // The stage is sent as text, so 2 becomes "2", and the whole log is sent as
                    // its Gson JSON with a final argument of 1.
                    AppController.getInstance().processCallCenterLog(activity, logT.getAgentReportId(), logT.getAppNumStage() + "", "spearon123/delivery/server", new Gson().toJson(logT), 1);
                }
            }
            searchField = (EditText) view.findViewById(R.id.edt_search);
            searchButton = (Button) view.findViewById(R.id.uiBTN_Submit_Search);
            Button dialButton = (Button) view.findViewById(R.id.uiBTN_Submit);
            Button resetButton = (Button) view.findViewById(R.id.uiBTN_Reset);
            // The reset button is relabelled but then hidden, so only DIAL is visible.
            resetButton.setText("CANCEL");
            dialButton.setText("DIAL");
            resetButton.setVisibility(View.GONE);

            complaintList = (ListView) view.findViewById(R.id.complaint_list);

            adapter = new ContactDetailsAdapter(activity, contact, followupUpdates);
            complaintList.setAdapter(adapter);
            dialButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtilities.hidesoftKeyboard(v,activity);
                    // Cancelling here keeps the timer's onFinish from dialing a second time after
                    // this click.
                    if (dialTimer != null) {
                        dialTimer.cancel();
                    }
                    {
                        // A login status other than 1 skips the dial, but the activity still
                        // finishes.
                        if(configuration.getLoginStatus()==1) {
                            CustomUtils.dialNumber(activity, contact,null);
                        }
                    }
                    activity.finish();
                }
            });
            {
                searchField.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.VISIBLE);
                // Prefilled with the contact's number, so pressing search without editing repeats
                // the initial request.
                searchField.setText(contact.getMobileNumber());
                searchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (MyUtilities.isOnline(activity)) {

                            // The typed text decides whether the request is sent and is used as the
                            // number in the request. The other fields come from the contact, the
                            // same as the initial load.
                            String searchQuery = searchField.getText() + "";
                            if (MyUtilities.hasValue(searchQuery)) {
                                ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().callHistoryUrl, new JsonRequestBuilder(activity).buildCustomerJson(searchQuery, null, contact.getOwnerId(), null, contact.getSid(), contact.getAgentReportId()), false, DialFragment.this, new ServerDataSyncer(), 1);
                            } else {
                                MyUtilities.showToast(activity, getResources().getString(R.string.validation_search));
                            }

                        } else {
                            // Offline, no request is sent and only this toast appears.
                            MyUtilities.showToast(activity, "No Internet Connection.");
                        }
                    }
                });
            }
            // Initial history request for the contact's own number. Both requests pass 1 as the
            // last argument, and onResponse does not check requestedFor, so either reply replaces
            // the list.
            ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().callHistoryUrl, new JsonRequestBuilder(activity).buildCustomerJson(contact.getMobileNumber(), null, contact.getOwnerId(), null, contact.getSid(), contact.getAgentReportId()), false, DialFragment.this, new ServerDataSyncer(), 1);

            final TextView timerView = (TextView) view.findViewById(R.id.txt_dial_timer);
            // Ticks every 60 ms, so the shown seconds change promptly.
            dialTimer = new CountDownTimer(timeoutMillis, 60) {

                public void onTick(long millisUntilFinished) {
                    try {
                        StringBuffer textBuffer = new StringBuffer();
                        textBuffer.append(activity.getResources().getString(R.string.title_dial_next_number));
                        textBuffer.append("<font color='red'>");
                        // The remaining time is shown in red; for example 125000 ms left is
                        // formatted as " 2:05".
                        textBuffer.append(formatTime(millisUntilFinished));
                        textBuffer.append("</font>").append(" Sec.");
                        timerView.setText(Html.fromHtml(textBuffer.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onFinish() {
                    {
                        // Same login check as the DIAL button, so reaching zero behaves like a
                        // click.
                        if(configuration.getLoginStatus()==1) {
                            CustomUtils.dialNumber(activity, contact, null);
                        }
                    }
                    dialTimer.cancel();
                    activity.finish();
                }
            };
            dialTimer.start();
        }
        catch (Exception e){e.printStackTrace();}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        return inflater.inflate(R.layout.inflater_complaint_listview_adpt_layout,container,false);
    }

    @Override
    public void onDestroyView() {
        if (dialTimer != null) {
            dialTimer.cancel();
        }
        super.onDestroyView();
    }
    /**
     * Without hours the text keeps its leading space, for example 125000 ms gives " 2:05". With
     * hours that space is replaced and minutes are not padded, so 3665000 ms gives "1:1:05". The
     * 180000 ms timeout never reaches the hours branch.
     */
    public String formatTime(long millies)
    {
        String text=" ";
        try {

            int hours = (int) (millies / (1000 * 60 * 60));
            int minutes = (int) (millies % (1000 * 60 * 60) / (1000 * 60));
            int seconds = (int) ((millies % (1000 * 60 * 60) % (1000 * 60)) / 1000);
            if(hours>0)
            {
                 text = hours + ":";
            }
            // Seconds are padded to two digits, so 5 becomes "05"; minutes are not padded.
            text+=minutes+ ":"+ (seconds < 10 ? "0"+seconds : ""+seconds);


        }catch (Exception e){}
        return text;
    }

    @Override
    public void onResponse(ServiceResponse callback, int requestedFor)
    {
        try {
            // On failure the service message is shown as a toast and the list is left as it was.
            if(callback.isSuccess())
            {
                        // The response body is parsed as a JSON array of objects; a parse error is
                        // caught and printed.
                        JSONArray array = new JSONArray(callback.getResponse());
                        int length = array.length();
                        Gson gson = new Gson();
                        followupUpdates.clear();
                        for (int i=0;i<length;i++)
                        {

                            // Each element is turned back into text and mapped to a
                            // CallCenterFollowupUpdatesT with Gson.
                            CallCenterFollowupUpdatesT mUpdatesT = gson.fromJson("" + array.getJSONObject(i), CallCenterFollowupUpdatesT.class);
                            followupUpdates.add(mUpdatesT);
                        }
                        // With no entries the list is hidden; otherwise a new adapter is built
                        // over the refilled list and set on it.
                        if(followupUpdates.size()<=0) {
                            complaintList.setVisibility(View.GONE);
                        }
                        else
                        {
                            complaintList.setVisibility(View.VISIBLE);
                            adapter = new ContactDetailsAdapter(activity, contact,followupUpdates);
                            complaintList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
            }
            else
            {
                MyUtilities.showToast(activity,callback.getMessage());
            }
        }catch (Exception e){e.printStackTrace();}
    }
}
