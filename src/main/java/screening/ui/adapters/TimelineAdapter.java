package screening.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrorex.bpo.R;

import common.db.tables.LeadFollowupT;
import common.model.HeaderDate;
import common.utils.MasterUtil;

import java.util.ArrayList;

/**
 * A lead's follow-ups under date headers (HeaderDate items). A tap on a follow-up reports to the
 * listener with the LeadFollowupT as the clicked view's tag.
 */
public class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0, TYPE_ITEM = 1;
    private final Activity activity;
    private final ArrayList<Object> items;
    private final MasterUtil masterUtil = new MasterUtil();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public TimelineAdapter(Activity activity, ArrayList<Object> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof HeaderDate ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.adapter_date_header, parent, false));
        }
        return new FollowupHolder(inflater.inflate(R.layout.adapter_overall_stats, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).titleText.setText(((HeaderDate) items.get(position)).getHeaderDateV());
            return;
        }
        FollowupHolder followupHolder = (FollowupHolder) holder;
        LeadFollowupT followup = (LeadFollowupT) items.get(position);
        followupHolder.titleText.setText("" + masterUtil.getFollowUpType(followup.getFollowupType()));
        followupHolder.noteText.setText(followup.getRemarks() != null ? followup.getRemarks() : "");
        followupHolder.dateText.setText("" + followup.getmDate());
        followupHolder.itemView.setTag(followup);
        followupHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView titleText;

        HeaderHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.txt_title);
        }
    }

    static class FollowupHolder extends RecyclerView.ViewHolder {
        final TextView titleText, noteText, dateText;

        FollowupHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.txt_title);
            noteText = (TextView) view.findViewById(R.id.txt_note);
            dateText = (TextView) view.findViewById(R.id.txt_date);
            view.findViewById(R.id.ch_close).setVisibility(View.GONE);
        }
    }
}
