/*
 * Shows report rows in a RecyclerView, each with the row's duration formatted as a clock time and
 * its tag text. The adapter keeps the very list passed to its constructor, not a copy, so the
 * caller changes that list and then calls notifyDataSetChanged. A click on any row goes to the
 * listener set by setListener, and the row's user id is stored as the view tag so the listener can
 * tell rows apart.
 */
package jalvilia.uistats.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jalvilia.roomdb.tables.UIStatsReportT;

import com.norrorex.bpo.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class StatsAdapter extends RecyclerView.Adapter {

    private OnItemClickListener listener;
    private Context context;
    private List<UIStatsReportT> reports;
    private DateFormat timeFormat;


    public StatsAdapter(Context context, List<UIStatsReportT> reports) {
        this.context = context;
        this.reports = reports;
        // Formats a duration in milliseconds as a time of day counted from the epoch; with UTC set
        // below, 3,725,000 ms shows as 01:02:05, while 90,000,000 ms (25 hours) shows only the
        // part past whole days, 01:00:00.
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);// Creating date format
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.adapter_ui_stats_item_2, viewGroup, false);
        return new StatsViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        UIStatsReportT report = this.reports.get(position);
        String time = timeFormat.format(new Date(report.getDifferTime()));// In milliseconds
        StatsViewHolder holder = ((StatsViewHolder) viewHolder);
        holder.dateView.setText("" + time);
        holder.eventInfoView.setText("" + report.getUiTag());
        holder.typeView.setText("" + time);
        // The listener reads this tag rather than a position, since onItemClick is always called
        // with 0.
        holder.rootView.setTag(report.getUserId());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(v, 0);
            }
        });
    }


    @Override
    public int getItemCount() {
        return this.reports.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class StatsViewHolder extends RecyclerView.ViewHolder {

        private TextView eventInfoView;
        private TextView dateView;
        private TextView typeView;

        public View rootView;


        public StatsViewHolder(View itemView) {
            super(itemView);
            eventInfoView = itemView.findViewById(R.id.txt_event_info);
            dateView = itemView.findViewById(R.id.txt_date);
            typeView = itemView.findViewById(R.id.txt_type);
            rootView = itemView;
        }

    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
