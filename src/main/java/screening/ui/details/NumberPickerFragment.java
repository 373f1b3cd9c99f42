/*
 * Shows a dialog listing the current lead's mobile and alternate numbers, taken from the hosting
 * ScreeningDetailsActivity, and closes itself once one is tapped. onCreateView stores the activity
 * and drops the dialog's title bar. onViewCreated then builds the two-entry array and the
 * NumberListAdapter.
 */
package screening.ui.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.norrorex.bpo.R;

import screening.ui.ScreeningDetailsActivity;
import screening.ui.adapter.NumberListAdapter;

public class NumberPickerFragment extends android.support.v4.app.DialogFragment {
    private ListView numberList;
    String[] numbers;
    private ScreeningDetailsActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_number, container, false);

        // The cast means the dialog must be shown from a ScreeningDetailsActivity; any other host
        // throws here.
        activity = (ScreeningDetailsActivity) this.getActivity();
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        numberList = (ListView) view.findViewById(R.id.number_list);

        // There are always two entries, mobile number first, so click position 0 or 1 maps to
        // them; null numbers are passed through as they are.
        numbers = new String[]{activity.lead.getMobile_number(), activity.lead.getAltNumber()};

        NumberListAdapter adapter = new NumberListAdapter(activity, numbers);
        this.numberList.setAdapter(adapter);

        // Close the dialog once a number has been picked
        adapter.setOnItemClickListener(new NumberListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NumberPickerFragment.this.dismiss();
            }
        });
    }
}
