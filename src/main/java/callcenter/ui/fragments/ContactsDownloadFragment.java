package callcenter.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norrorex.bpo.R;
import com.product.model.ServiceResponse;

import common.callbacks.ResponseListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.services.SyncTask;
import common.utils.MyUtilities;

/**
 * The "Download numbers" screen: shows how many numbers wait in the dial buffer and downloads new
 * ones with the same number-download task (6) as the dashboard's Sync tile.
 */
public class ContactsDownloadFragment extends Fragment implements ResponseListener {

    private TextView countText;

    public static final ContactsDownloadFragment newInstance() {
        return new ContactsDownloadFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frgm_contacts_download, container, false);
        countText = (TextView) view.findViewById(R.id.txt_msg);
        Button downloadButton = (Button) view.findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyUtilities.isOnline(getActivity())) {
                    new SyncTask(getActivity(), 6, "", ContactsDownloadFragment.this).execute(new String[]{""});
                } else {
                    MyUtilities.showToast(getActivity(), "No Internet Connection.");
                }
            }
        });
        showCount();
        return view;
    }

    private void showCount() {
        countText.setText("Numbers to dial: " + CallCenterDatabase.getInstance(getActivity())
                .countRows(ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS, null));
    }

    @Override
    public void onResponse(ServiceResponse response, int requestId) {
        if (getActivity() == null) {
            return;
        }
        if (response != null && MyUtilities.hasValue(response.getMessage())) {
            MyUtilities.showToast(getActivity(), response.getMessage());
        }
        showCount();
    }
}
