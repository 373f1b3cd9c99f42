/*
 * Shows a screen where the user types how many bundles to download, checks the count against a
 * limit of 20, and posts a request built by JsonRequestBuilder to the report URL. Android inflates
 * the view in onCreateView, then onViewCreated fills the fields and attaches the submit listener.
 * The server's answer returns through onResponse, which plays a sound and then either fetches the
 * next audit file or asks the user to start auditing, depending on the stored configuration's
 * login status.
 */
package auditing.ui.fragments;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norrorex.bpo.R;
import com.product.model.ServiceResponse;
import common.callbacks.ResponseListener;
import common.db.RecordStore;
import common.db.tables.ConfigurationsT;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.utils.CustomUtils;
import common.utils.MyUtilities;

public class BundleDownloadFragment extends Fragment implements ResponseListener {

    private Activity activity;
    private TextView versionText;
    private Button submitButton;
    private EditText editCount;
    /**
     * Loaded once in initViews from RecordStore and read in onResponse to choose between fetching
     * the next audit file and showing a prompt.
     */
    private ConfigurationsT configuration;


    /**
     * Takes no arguments; all state is set up later from the view and RecordStore.
     */
    public static final BundleDownloadFragment newInstance() {
        BundleDownloadFragment bundleDownloadFragment = new BundleDownloadFragment();
        return bundleDownloadFragment;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // initViews must run first, because setupSubmitListener reads submitButton, which stays
        // null until initViews has found it.
        initViews(v);
        setupSubmitListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.contacts_download_fragmt, container, false);
        return rootView;
    }


    private void initViews(View v) {
        // Exceptions are printed and not rethrown, so any field assigned after the failing step
        // keeps its previous value.
        try {
            activity = getActivity();
            versionText = (TextView) v.findViewById(R.id.uiTV_version);
            versionText.setText("Download Bundles from server max 50...");
            TextInputLayout editCountTInput = (TextInputLayout) v.findViewById(R.id.edt_count_text_input_layout);
            editCountTInput.setHint("Max bundles 20");
            editCount = (EditText) v.findViewById(R.id.edt_count);
            submitButton = (Button) v.findViewById(R.id.uiBTN_Submit);
            Button resetButton = (Button) v.findViewById(R.id.uiBTN_Reset);
            // The reset button in this layout is hidden, so the screen only submits.
            resetButton.setVisibility(View.GONE);
            // Read once here, so a change to the configuration after the view is created is not
            // seen by onResponse.
            configuration = RecordStore.getInstance(activity).findConfiguration(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupSubmitListener() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending an empty string turns the Editable into a String.
                String count = editCount.getText() + "";
                // hasValue returns true when the text is present
                if (!MyUtilities.hasValue(count)) {
                    MyUtilities.showToast(activity, "Please enter download bundles count and Max 20.");
                    return;
                }
                // Counts above 20 are refused before any network work: 25 shows a toast, while 20
                // is sent.
                if (Integer.parseInt(count) > 20) {
                    MyUtilities.showToast(activity, "Please enter below 20 value.");
                    return;
                }
                // The request is sent only when online; otherwise the user sees a toast and
                // nothing is queued.
                if (MyUtilities.isOnline(activity)) {
                    MyUtilities.hidesoftKeyboard(v, activity);
                    // The fragment is passed as the listener with request code 1, so the reply is
                    // handled by case 1 of onResponse.
                    ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().reportUrl, new JsonRequestBuilder(activity).buildContactsJson(activity, count), true,
                            BundleDownloadFragment.this, new ServerDataSyncer(),
                            1);
                } else {
                    MyUtilities.showToast(activity, "No Internet Connection.");
                }
            }
        });
    }

    @Override
    public void onResponse(ServiceResponse response, int requestCode) {
        // On success only code 1 is handled; on failure, codes 1 and 2 both just show the server
        // message.
        if (response.isSuccess()) {
            switch (requestCode) {
                case 1: {
                    MyUtilities.showToast(activity, response.getMessage());
                    MediaPlayer.create(activity, R.raw.notification_sound).start();
                    // With login status 1 the next audit file is fetched at once with argument 2;
                    // any other value only shows a prompt to start auditing.
                    if (configuration.getAuditLoginStatus()==1) {
                        CustomUtils.fetchNextAuditFile(activity, 2);
                    } else {
                        MyUtilities.showToast(activity,"Please click on start auditing,Audit form  will open automatically..");
                    }

                }
                break;
            }
        } else {

            switch (requestCode) {
                case 1:
                    MyUtilities.showToast(activity, response.getMessage());
                    break;
                case 2:
                    MyUtilities.showToast(activity, response.getMessage());
                    break;
            }
        }
    }
}
