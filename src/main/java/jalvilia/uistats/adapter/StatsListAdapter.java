/*
 * Binds paged report records to rows, and the diff callback lets the paging list rebind only the
 * rows whose records changed. Each row shows the record's duration as a UTC clock time, a label
 * looked up by its tag in the map built from ReportTypes, and its entry and exit timestamps in the
 * device's time zone. onCreateViewHolder and onBindViewHolder only delegate to the public
 * newViewHolder and bindItem.
 */
package jalvilia.uistats.adapter;

import android.arch.paging.PagedListAdapter;
import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jalvilia.roomdb.tables.UIStatsReportT;
import jalvilia.uistats.ReportTypes;

import com.norrorex.bpo.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class StatsListAdapter extends PagedListAdapter<UIStatsReportT, RecyclerView.ViewHolder> {

    private static DiffUtil.ItemCallback<UIStatsReportT> diffCallback = new DiffUtil.ItemCallback<UIStatsReportT>() {
        // Same item when the stats ids match
        @Override
        public boolean areItemsTheSame(UIStatsReportT oldItem, UIStatsReportT newItem) {
            // Two records are the same item when both stats ids are null or both are equal; the
            // null check keeps a record without an id from throwing here.
            return oldItem.getStatsId() == null ? newItem.getStatsId() == null : oldItem.getStatsId().equals(newItem.getStatsId());
        }

        // Same contents when the items are equal
        @Override
        public boolean areContentsTheSame(UIStatsReportT oldItemProduct, UIStatsReportT newItemProduct) {
            return oldItemProduct.equals(newItemProduct);
        }
    };

    private Context context;
    private DateFormat timeFormat;
    private HashMap<String, String> tagLabels;

    public StatsListAdapter(Context context) {
        super(diffCallback);
        this.context = context;
        // Durations are formatted against the epoch in UTC so the device's zone offset does not
        // shift them, e.g. 61,000 ms shows as 00:01:01.
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);// Creating date format
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        ReportTypes catalog = new ReportTypes();
        tagLabels = catalog.buildTypeNames();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        RowViewHolder holder = (RowViewHolder) viewHolder;
        bindItem(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup, viewType);
    }

    public RowViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.adapter_ui_stats_item, viewGroup, false);
        return new RowViewHolder(view);
    }


    public void bindItem(final RowViewHolder holder, int position) {
        try {
            // getItem can return null for a row whose page is not loaded yet; that and any other
            // exception in this block is caught and printed, and the recycled row keeps the texts
            // it already had.
            UIStatsReportT report = getItem(position);
            holder.dateView.setText("" + timeFormat.format(new Date(report.getDifferTime())));
            // A tag with no entry in the map gives a null label, and concatenating it with the
            // empty string shows the text null.
            holder.eventInfoView.setText("" + tagLabels.get(report.getUiTag()));
            holder.typeView.setText("" + formatTime(report.getDateTimeIn(), "EEE dd, HH:mm:ss") + " to " + formatTime(report.getDateTimeOut(), "EEE dd, HH:mm:ss"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new formatter on each call with the default locale and time zone, so an absolute
     * timestamp appears as local time, here as weekday, day of month and time.
     */
    public String formatTime(long startTime, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        return formatter.format(calendar.getTime());
    }

    public class RowViewHolder extends RecyclerView.ViewHolder {

        private TextView eventInfoView;
        private TextView dateView;
        private TextView typeView;

        public View rootView;

        public RowViewHolder(View itemView) {
            super(itemView);
            eventInfoView = itemView.findViewById(R.id.txt_event_info);
            dateView = itemView.findViewById(R.id.txt_date);
            typeView = itemView.findViewById(R.id.txt_type);
            rootView = itemView;
        }

    }
}
