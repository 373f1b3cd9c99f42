/*
 * Lists callback rows (rType=2) from CallCenterDatabase under a from/to date range that is kept in
 * shared preferences. onCreateView keeps the host activity. onViewCreated binds the date fields
 * and the next button, restores the saved CALLBACK_ range, builds the adapter over items and calls
 * loadCallbacks. A tap on a date field opens a DatePickerFragment that writes into that field, and
 * a tap on next stores the range and hands it to the activity's fetchCallData. loadCallbacks
 * refills the one items list in place and can be run again once the view is built.
 */
package callcenter.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norrorex.bpo.R;

import callcenter.ui.AppointmentNCallBacksActivity;
import callcenter.ui.adapters.CallLogAdapter;

import common.callbacks.ErrorListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.db.tables.CallCenterAppointmentsNCallBacksT;
import common.utils.MyUtilities;
import common.utils.UTILSharedPreference;

import java.util.ArrayList;
import java.util.Collections;

public class CallbacksFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    /**
     * Plain factory with no arguments; the fragment sets itself up in its view callbacks.
     */
    public static final CallbacksFragment newInstance()
    {
        CallbacksFragment f = new CallbacksFragment();
        return f;
    }
    /**
     * Host activity from onCreateView, used as the Context for the database and the adapter and
     * for its support fragment manager when a picker opens.
     */
    private AppointmentNCallBacksActivity activity;
    private CallLogAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView noDataView,toDateView,fromDateView;
    /**
     * Passed to the adapter once, then cleared and refilled by loadCallbacks. Replacing the object
     * would leave the adapter on the old list.
     */
    private ArrayList<Object>  items;
    private Button nextButton;
    private ErrorListener helper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The result of getActivity() must be an AppointmentNCallBacksActivity, or this cast throws. onClick
        // calls fetchCallData on it.
        activity = (AppointmentNCallBacksActivity) getActivity();
        return inflater.inflate(R.layout.appointments_callbacks,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        try
        {
            fromDateView= (TextView) view.findViewById(R.id.txt_from_date);
            toDateView= (TextView) view.findViewById(R.id.txt_to_date);
            nextButton = (Button) view.findViewById(R.id.btn_next);
            fromDateView.setOnClickListener(this);
            toDateView.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            // These CALLBACK_ keys are separate from the APPOINTMENT_ keys in
            // AppointmentsFragment, so the two fragments restore independent ranges.
            String fromDate = UTILSharedPreference.getPreference("CALLBACK_FROM_DATE");
            String toDate = UTILSharedPreference.getPreference("CALLBACK_TO_DATE");
            // The saved date is shown only when MyUtilities.hasValue accepts it, which is the same
            // test onClick applies before saving.
            if(MyUtilities.hasValue(fromDate))
            {
                fromDateView.setText(fromDate);
            }
            if(MyUtilities.hasValue(toDate))
            {
                toDateView.setText(toDate);
            }
            recyclerView= (RecyclerView) view.findViewById(R.id.recycle_listview);
            noDataView= (TextView) view.findViewById(R.id.txt_nodata);

            // Must exist before the adapter is built so that the adapter and loadCallbacks share
            // it.
            items = new ArrayList<>();

            adapter = new CallLogAdapter(activity, items, recyclerView, layoutManager,helper);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(activity);
            layoutManager.scrollToPosition(0);
            recyclerView.setLayoutManager(layoutManager);
            RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
            recyclerView.setItemAnimator(itemAnimator);
            // Called only after adapter, recyclerView and noDataView are set, because the load
            // uses all three.
            loadCallbacks();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Does nothing until onViewCreated has created the adapter. After that, it replaces items
     * with the rType=2 rows and switches between the list and the no-data text.
     */
    public void loadCallbacks()
    {
        try {

            if(adapter!=null)
            {
                items.clear();
                // The where clause rType=2 selects callback rows from APPOINTMENT_DAILER_CONTACTS,
                // and each row is mapped to a CallCenterAppointmentsNCallBacksT.
                ArrayList<Object> list= CallCenterDatabase.getInstance(activity).query(ContentUris2.APPOINTMENT_DAILER_CONTACTS,"rType=2",new CallCenterAppointmentsNCallBacksT());
                // Rows are shown in reverse of the query order: A, B, C from the query become C,
                // B, A on screen.
                Collections.reverse(list);
                items.addAll(list);
                // An empty result hides the RecyclerView and shows noDataView instead; only a
                // non-empty result calls notifyDataSetChanged.
                if(items!=null&&items.size()>0)
                {
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    recyclerView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }

            }
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onClick(View view) {
           switch (view.getId())
           {
               case R.id.btn_next:

                   // Both dates must pass MyUtilities.hasValue. They are saved under the CALLBACK_
                   // keys before fetchCallData, so the next view creation restores the same range.
                   String fromDate = fromDateView.getText().toString().trim();
                   String  toDate= toDateView.getText().toString().trim();
                   if(MyUtilities.hasValue(fromDate)&&MyUtilities.hasValue(toDate)) {
                       UTILSharedPreference.setPreference("CALLBACK_FROM_DATE", fromDate);
                       UTILSharedPreference.setPreference("CALLBACK_TO_DATE", toDate);
                       activity.fetchCallData(fromDate, toDate);
                   }
                   else
                   {
                       // Reached when either field fails hasValue; no preference is written and
                       // fetchCallData is not called.
                       MyUtilities.showToast(activity,"Please select from and To Date.");
                   }


                   break;
               case R.id.txt_from_date:

                   // A new picker is built for each tap, aimed at fromDateView with the argument 1
                   // and shown with an empty tag.
                   DatePickerFragment fromDateFragment = new DatePickerFragment();
                   fromDateFragment.setDateTarget(fromDateView,1);
                   fromDateFragment.show(activity.getSupportFragmentManager(), "");

                   break;
               case R.id.txt_to_date:

                   // Mirrors the from-date case but writes the picked date into toDateView.
                   DatePickerFragment toDateFragment = new DatePickerFragment();
                   toDateFragment.setDateTarget(toDateView,1);
                   toDateFragment.show(activity.getSupportFragmentManager(), "");

                   break;
           }
    }

}
