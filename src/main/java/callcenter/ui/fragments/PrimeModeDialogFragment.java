package callcenter.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrorex.bpo.R;

import common.db.RecordStore;
import common.db.tables.ConfigurationsT;
import common.utils.UTILSharedPreference;

/**
 * The prompt shown at the start of prime time (alarm type 1). It switches PRIME_TIME_ON_OFF on,
 * which the dashboard shows as "Prime Time ON" until the end alarm switches it off.
 */
public class PrimeModeDialogFragment extends Fragment {

    public static final PrimeModeDialogFragment newInstance() {
        return new PrimeModeDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inflater_popup_alert_with2bottons_layout, container, false);
        UTILSharedPreference.setBooleanPreference(getActivity(), "PRIME_TIME_ON_OFF", true);
        ConfigurationsT configuration = RecordStore.getInstance(getActivity()).findConfiguration(null);
        String window = configuration != null ? " (" + configuration.getPrmStart() + " - " + configuration.getPrmEnd() + ")" : "";
        ((TextView) view.findViewById(R.id.txtTittle)).setText(getString(R.string.title_alert));
        ((TextView) view.findViewById(R.id.txtMessage)).setText("Prime time has started" + window + ".");
        view.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        TextView okButton = (TextView) view.findViewById(R.id.btn_submit);
        okButton.setText("OK");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return view;
    }
}
