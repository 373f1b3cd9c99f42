/*
 * Shows customer details for the current call held by FeedBackActivity and lets the agent look up
 * a customer by mobile number on the server. onCreateView binds the views and the search handler,
 * then calls searchLastDialedNumber, which may send a lookup for the stored last dialed number,
 * and updateCallerInfo, which renders the activity's contact. Every lookup here posts to
 * customerInfoUrl with order id 1 and this fragment as listener. onResponse writes each returned
 * record into feedBackActivity.contact, buffers contacts whose call type contains 5, redraws, and
 * asks the activity to refresh its fragments. The contact is owned by the host activity and shared
 * with it.
 */
package callcenter.ui.fragments;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import callcenter.ui.FeedBackActivity;

import com.norrorex.bpo.R;
import com.google.gson.Gson;
import com.product.model.ServiceResponse;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.tables.ContactsT;
import common.callbacks.ResponseListener;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.utils.MyUtilities;
import common.utils.SingleCallInfo;
import common.utils.Singleton;
import common.utils.UTILSharedPreference;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallerInfoFragment extends Fragment implements ResponseListener {
    private TextView callerNameView;
    private TextView callerAddressView;
    /**
     * Set in onCreateView. Every handler below reads and writes the current contact and session
     * through this reference.
     */
    private FeedBackActivity feedBackActivity;
    private Button searchButton;
    private EditText searchInput;

    public static final CallerInfoFragment newInstance() {
        return new CallerInfoFragment();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            // Must come first, because the click handler and both later calls read contact through
            // this field.
            feedBackActivity = (FeedBackActivity) getActivity();
            view = inflater.inflate(R.layout.inflater_caller_information, container, false);
            searchInput = (EditText) view.findViewById(R.id.edt_search);
            searchButton = (Button) view.findViewById(R.id.uiBTN_Submit_Search);
            this.callerNameView = (TextView) view.findViewById(R.id.txt_caller_name);
            this.callerAddressView = (TextView) view.findViewById(R.id.txt_caller_address);
            searchInput.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            searchButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (MyUtilities.isOnline(feedBackActivity)) {
                        // Concatenating with an empty string turns the Editable into a plain
                        // String.
                        final String mobileNum = "" + searchInput.getText();
                        if (MyUtilities.hasValue(mobileNum)) {
                            // The contact's owner id is kept only while hasValue reports true for
                            // it; otherwise the session's owner id is sent in the request.
                            String ownerId = feedBackActivity.contact.getOwnerId();
                            if (!MyUtilities.hasValue(ownerId)) {
                                ownerId = feedBackActivity.session.getOwnerId();
                            }
                            // Sends the typed number, the chosen owner id and the contact's agent
                            // report id. The reply arrives in onResponse with order id 1.
                            ServerRequestTask.newInstance().run(feedBackActivity, ApiUrls.getInstance().customerInfoUrl, new JsonRequestBuilder(feedBackActivity).buildCustomerJson(mobileNum, null, ownerId, null, "", feedBackActivity.contact.getAgentReportId()), false, CallerInfoFragment.this, new ServerDataSyncer(), 1);
                        } else {
                            MyUtilities.showToast(feedBackActivity, getResources().getString(R.string.validation_search));
                        }
                    } else {
                        MyUtilities.showToast(feedBackActivity, "No Internet Connection.");
                    }

                }
            });

           // The auto-lookup runs before the current contact is drawn. Its server reply comes
           // later through onResponse, which redraws.
           searchLastDialedNumber();
           updateCallerInfo();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Loads caller information for the last dialed number when applicable.
     */

    public void searchLastDialedNumber() {
        try {

            // Read as a comma-separated list of allowed numbers.
            String allowNumbers = UTILSharedPreference.getPreference("ALLOW_NOS");
            String nos = "";
            // nos stays empty when there is no contact or its mobile number fails hasValue.
            if(feedBackActivity.contact != null) {
                if (MyUtilities.hasValue(feedBackActivity.contact.getMobileNumber())) {
                    nos = feedBackActivity.contact.getMobileNumber();
                }
            }
            boolean isAllowed = false;

            if (MyUtilities.hasValue(allowNumbers)) {
                String[] allNos = allowNumbers.split("\\,");
                for (String number : allNos) {
                    // The match is a substring test of the contact's number inside each allowed
                    // entry. With ALLOW_NOS "9876543210,12345" and nos "12345", the second entry
                    // matches. An empty nos matches any entry, because every string contains "".
                    if (number.contains(nos)) {
                        isAllowed = true;
                        break;
                    }
                }
            }

            TelephonyManager telMgr = (TelephonyManager) feedBackActivity.getSystemService(
                    Context.TELEPHONY_SERVICE);
            // OFFHOOK means a call is being dialed or is in progress.
            int simState = telMgr.getCallState();

            // The auto-lookup of LAST_DAIL_NUM needs both an active call and an allowed number.
            if (TelephonyManager.CALL_STATE_OFFHOOK == simState  && isAllowed) {

                // set last dail number to edit text field
                searchInput.setText(UTILSharedPreference.getPreference("LAST_DAIL_NUM"));

                // then load caller information
                ServerRequestTask.newInstance().run(feedBackActivity, ApiUrls.getInstance().customerInfoUrl, new JsonRequestBuilder(feedBackActivity).buildCustomerJson(UTILSharedPreference.getPreference("LAST_DAIL_NUM"), null, feedBackActivity.contact.getOwnerId(), null, "", feedBackActivity.contact.getAgentReportId()), false, CallerInfoFragment.this, new ServerDataSyncer(), 1);

            } else {

                // Fallback: the lookup still runs when the call type's text contains the digit 6
                // (for example 6 or 16) and the user role is not "11". Otherwise no request is
                // sent.
                if (MyUtilities.hasValue("" + feedBackActivity.contact.getCallType()) && feedBackActivity.contact.getCallType().toString().contains("6") && !Singleton.getInstance(feedBackActivity).getUserRole().equals("11")) {
                    // set last dail number to edit text field
                    searchInput.setText(UTILSharedPreference.getPreference("LAST_DAIL_NUM"));

                    // then load caller information
                    ServerRequestTask.newInstance().run(feedBackActivity, ApiUrls.getInstance().customerInfoUrl, new JsonRequestBuilder(feedBackActivity).buildCustomerJson(UTILSharedPreference.getPreference("LAST_DAIL_NUM"), null, feedBackActivity.contact.getOwnerId(), null, "", feedBackActivity.contact.getAgentReportId()), false, CallerInfoFragment.this, new ServerDataSyncer(), 1);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This Method used to update Caller Information.
     */
    public void updateCallerInfo() {
        // The name view gets the summary built from the activity's current contact, so this must
        // run again whenever that contact is replaced.
        this.callerNameView.setText(buildContactInfo(this.feedBackActivity.contact));
        StringBuilder address = new StringBuilder();
        if (MyUtilities.hasValue(feedBackActivity.contact.getAddress())) {
            // Each "lsrt" token in the stored address becomes a line break. For example, "Block
            // Alsrtcity" shows as two lines.
            address.append("Address:\n" + feedBackActivity.contact.getAddress().replaceAll("lsrt", "\n"));
        }
        this.callerAddressView.setText(address);
        String addressHtml = feedBackActivity.contact.getAddressHtml();
        // When an HTML address is present, it replaces the plain-text address set just above.
        if (MyUtilities.hasValue(addressHtml)) {
            // The two-argument fromHtml exists from API 24. Older devices use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= 24) {
                // flag 0 is Html.FROM_HTML_MODE_LEGACY
                this.callerAddressView.setText(Html.fromHtml(addressHtml, 0));
            } else {
                this.callerAddressView.setText(Html.fromHtml(addressHtml));
            }
        }
    }

    /**
     * This Method used to Build contact information.
     */
    public String buildContactInfo(ContactsT loginInfo) {
        // Returns "No customer information." when the contact is null or its mobile number fails
        // the hasValue check. Every other field is optional.
        StringBuilder builder = new StringBuilder();
        if (loginInfo != null) {
            if (MyUtilities.hasValue(loginInfo.getMobileNumber())) {

                // Owner name is the only line without a leading newline. Without it, the text
                // starts with "\nMobile No:".
                if (MyUtilities.hasValue(loginInfo.getOwnerName())) {
                    builder.append("Owner Name: " + loginInfo.getOwnerName());
                }
                builder.append("\nMobile No: " + loginInfo.getMobileNumber());
                if (MyUtilities.hasValue(loginInfo.getAltNo())) {
                    builder.append("\nAlternative  No: " + loginInfo.getAltNo());
                }
                if (MyUtilities.hasValue(loginInfo.getName())) {
                    builder.append("\nName: " + loginInfo.getName());
                }
                if (MyUtilities.hasValue(loginInfo.getCallSource())) {
                    builder.append("\nSource: " + loginInfo.getCallSource());
                }
                if (MyUtilities.hasValue(loginInfo.getdName())) {
                    builder.append("\nDialer Name: " + loginInfo.getdName());
                }

            } else {
                builder.append("No customer information.");
            }

        } else {
            builder.append("No customer information.");
        }
        // Concatenation converts the builder to a String.
        return "" + builder;
    }

    @Override
    public void onResponse(final ServiceResponse response, int orderId) {
        try {

            // On failure the server message is toasted and the current contact is left as it was.
            if (response.isSuccess()) {

                // The body is parsed as a JSON array of contact objects. A parse error ends in the
                // catch without redrawing.
                JSONArray jsonArray = new JSONArray(response.getBody());
                int size = jsonArray.length();
                Gson gson = new Gson();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Each element overwrites the shared contact, so after the loop it holds the
                    // last element. An empty array leaves the old contact but still redraws.
                    feedBackActivity.contact = gson.fromJson("" + jsonObject, ContactsT.class);
                    SingleCallInfo.getInstance();
                    // The tracker log is set for every element, not only the last one.
                    SingleCallInfo.setTrackerLog(feedBackActivity.contact);
                    // Only contacts whose call type text contains the digit 5 are buffered.
                    if ((feedBackActivity.contact != null) && MyUtilities.hasValue("" + feedBackActivity.contact.getCallType()) &&
                            feedBackActivity.contact.getCallType().toString().contains("5")) {
                        // First save uses flag false with a selection matching this call type.
                        // Only when it reports 0 or fewer rows is a second save made, with flag
                        // true and no selection.
                        if (CallCenterDatabase.getInstance(feedBackActivity).save(ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS, feedBackActivity.contact, false, "callType=" + DatabaseUtils.sqlEscapeString("" + feedBackActivity.contact.getCallType())) <= 0) {
                            CallCenterDatabase.getInstance(feedBackActivity).save(ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS, feedBackActivity.contact, true, null);
                        }
                    }

                }

                // Redraw happens once, after every element is processed. refreshFragments then
                // lets the activity's other fragments pick up the new contact.
                updateCallerInfo();

                feedBackActivity.refreshFragments();

            } else {
                MyUtilities.showToast(feedBackActivity, response.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
