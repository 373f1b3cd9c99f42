/*
 * Shows a list that mixes bundle header rows and audit record cards. getItemViewType picks the row
 * kind from each element's runtime type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. AuditT elements become cards showing user name, customer number, time
 * and disposition, and every other element is cast to HeaderDate and shown as "Bundle Id - " plus
 * its value. Taps on a card's main layout depend on the activity's config: until an audit login
 * status other than 0 is present, a toast asks the user to start auditing. The item list is held
 * by reference, so the caller changes it and notifies the adapter itself.
 */
package auditing.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import auditing.ui.RubricActivity;
import auditing.ui.ViewBundles;

import com.norrorex.bpo.R;
import com.google.gson.Gson;

import common.db.tables.AuditT;
import common.model.HeaderDate;
import common.utils.MyUtilities;

import java.util.ArrayList;

public class AuditBundleAdapter extends RecyclerView.Adapter {
    private OnItemClickListener listener;
    private LayoutInflater inflater = null;
    /**
     * Row kinds returned by getItemViewType. onCreateViewHolder compares against TYPE_ITEM and
     * treats any other value as a header.
     */
    private int TYPE_HEADER = 1, TYPE_ITEM = 2;
    /**
     * Shared with the caller, not copied. Elements must be AuditT or HeaderDate, because binding
     * casts each element to one of the two.
     */
    private ArrayList<Object> items;
    private ViewBundles activity;

    public AuditBundleAdapter(ViewBundles activity, ArrayList<Object> items) {
        this.activity = activity;
        this.items = items;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // Only AuditT instances give card rows, so a null element or any other object is laid out
        // as a header.
        if (items.get(position) instanceof AuditT)
            return TYPE_ITEM;
        else
            return TYPE_HEADER;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        try {
            // The holder's class, set in onCreateViewHolder from the view type, decides which
            // branch binds. Both casts below sit inside the outer try, so a ClassCastException is
            // printed and the row stays unbound.
            if (viewHolder instanceof AuditItemHolder) {
                final AuditItemHolder cardholder = (AuditItemHolder) viewHolder;
                final AuditT auditT = (AuditT) items.get(position);
                Log.i("TableData====", "" + new Gson().toJson(auditT));
                cardholder.titleText.setText(auditT.getUserName());
                cardholder.custNumberText.setText(auditT.getCustNo());
                cardholder.timestampText.setText(auditT.getbTime());
                cardholder.ratedText.setText(auditT.getDisp());
                // The record is stored on the layout so the click handler reads it back from the
                // tapped view rather than from the list.
                cardholder.mainLayout.setTag(auditT);
               cardholder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.v("MYTQ", "" + position);
                        // A missing config or an audit login status of 0 means auditing has not
                        // started, so the tap only shows a toast and opens nothing.
                        if( activity.config == null || activity.config.getAuditLoginStatus() == 0){
                            MyUtilities.showToast( activity, "Please Click on Start Auditing,after that you need to audit the files." );
                        } else if (position == 1) {
                            AuditT tag = (AuditT) view.getTag();
                            try {
                                // The record travels to RubricActivity as a Gson JSON string under
                                // the "audioPath" extra. A failure to start the activity is
                                // printed and the tap is lost.
                                Intent intent = new Intent(activity, RubricActivity.class);
                                intent.putExtra("audioPath", new Gson().toJson(tag));
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
                cardholder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, 0);
                        }
                    }
                });
            } else {
                // Any holder that is not an AuditItemHolder is taken to be a header. The inner try
                // keeps a failure in getHeaderDateV from reaching the outer handler.
                AuditDateHolder dateHolder = (AuditDateHolder) viewHolder;
                HeaderDate headerDate = (HeaderDate) items.get(position);
                try {
                    dateHolder.dateText.setText("Bundle Id - " + headerDate.getHeaderDateV());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        // Card rows and headers use separate layouts. Any view type other than TYPE_ITEM,
        // including an unexpected one, gets the header layout.
        if (viewType == TYPE_ITEM) {
            View v1 = inflater.inflate(R.layout.adapter_auditing_card, parent, false);
            viewHolder = new AuditItemHolder(v1);
        } else {
            View v1 = inflater.inflate(R.layout.adapter_date_header, parent, false);
            viewHolder = new AuditDateHolder(v1);
        }
        return viewHolder;
    }


    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    protected class AuditItemHolder extends RecyclerView.ViewHolder {
        private final View cardView;
        private TextView titleText, timestampText, custNumberText, detailsText, remarksText, ratedText;
        public CheckBox playCheckBox;
        public RelativeLayout mainLayout;

        /**
         * Looks up the card views once per holder. The play box, remarks and details views of the
         * card layout are hidden because this list shows only text fields.
         */
        public AuditItemHolder(View view) {
            super(view);
            this.cardView = view;
            titleText = (TextView) itemView.findViewById(R.id.txt_title);
            playCheckBox = (CheckBox) itemView.findViewById(R.id.img_playRoundaudio);
            timestampText = (TextView) itemView.findViewById(R.id.txt_timestamp);
            custNumberText = (TextView) itemView.findViewById(R.id.txt_cust_number);
            mainLayout = (RelativeLayout) view.findViewById(R.id.main_roundlayout);
            ratedText = (TextView) itemView.findViewById(R.id.txt_rated);
            detailsText = (TextView) itemView.findViewById(R.id.txt_details);
            remarksText = (TextView) itemView.findViewById(R.id.txt_remarks);
            playCheckBox.setVisibility(View.GONE);
            remarksText.setVisibility(View.GONE);
            detailsText.setVisibility(View.GONE);
        }
    }
    private class AuditDateHolder extends RecyclerView.ViewHolder {
        private final TextView dateText;

        AuditDateHolder(View view) {
            super(view);
            // The header text goes into the layout's txt_title view.
            dateText = (TextView) view.findViewById(R.id.txt_title);
        }
    }
}
