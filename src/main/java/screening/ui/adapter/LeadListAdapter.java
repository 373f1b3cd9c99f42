package screening.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrorex.bpo.R;

import common.db.tables.LeadT;

import java.util.ArrayList;

/**
 * Lead cards: name, mobile number and last follow-up. The call icon and the card report to their
 * listeners with the LeadT as the clicked view's tag.
 */
public class LeadListAdapter extends RecyclerView.Adapter<LeadListAdapter.LeadHolder> {
    private final Activity activity;
    private final ArrayList<Object> leads;
    private CallClickListener callClickListener;
    private DetailsClickListener detailsClickListener;

    public interface CallClickListener {
        void onItemClick(View view, int position);
    }

    public interface DetailsClickListener {
        void onItemClick(View view, int position);
    }

    public LeadListAdapter(Activity activity, ArrayList<Object> leads, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.leads = leads;
    }

    public void setOnCallClickListener(CallClickListener listener) {
        this.callClickListener = listener;
    }

    public void setOnDetailsClickListener(DetailsClickListener listener) {
        this.detailsClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return leads.size();
    }

    @Override
    public LeadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LeadHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_lead_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final LeadHolder holder, int position) {
        LeadT lead = (LeadT) leads.get(position);
        holder.nameText.setText("" + lead.getName());
        holder.numberText.setText("" + lead.getMobile_number());
        holder.followupText.setText(lead.getLastFollowUp() != null ? lead.getLastFollowUp() : "");
        holder.itemView.setTag(lead);
        holder.callImage.setTag(lead);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailsClickListener != null) {
                    detailsClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.callImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callClickListener != null) {
                    callClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    static class LeadHolder extends RecyclerView.ViewHolder {
        final TextView nameText, numberText, followupText;
        final ImageView callImage;

        LeadHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.txt_title);
            numberText = (TextView) view.findViewById(R.id.txt_note);
            followupText = (TextView) view.findViewById(R.id.txt_date);
            callImage = (ImageView) view.findViewById(R.id.img_dial);
        }
    }
}
