/*
 * Shows a list of day-log entries in a RecyclerView, with one row layout for every position.
 * RecyclerView calls onCreateViewHolder, which hands off to createLogViewHolder to inflate the row
 * and wire its views. It then calls onBindViewHolder, which casts the holder and hands off to
 * bindLogViewHolder to fill the status and time from the item at that position. The list is kept
 * by reference, so the row count and contents follow whatever the caller puts in it, and every
 * element is cast to CallCenterDayLogT.
 */
package callcenter.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrorex.bpo.R;

import common.db.tables.CallCenterDayLogT;
import common.utils.MyUtilities;

import java.util.ArrayList;

public class CallLogAdapter2 extends RecyclerView.Adapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Kept by reference from the constructor. Entries are cast to CallCenterDayLogT when bound, so
     * any other element type ends in the caught exception and leaves the row as it was.
     */
    private ArrayList<Object> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       // The cast holds because createLogViewHolder is the only source of holders for this
       // adapter.
       bindLogViewHolder((LogViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLogViewHolder(parent,viewType);
    }

    public CallLogAdapter2(Activity activity, ArrayList<Object> items) {
        this.items = items;
        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row shares one layout.
        return super.getItemViewType(position);
    }

    public void bindLogViewHolder(LogViewHolder h, int position) {

        // Any failure here, such as a wrong element type, is printed, and the row keeps whatever
        // text it showed before.
        try {
            CallCenterDayLogT currentLogT = (CallCenterDayLogT) items.get(position);
            h.statusView.setText(currentLogT.getStatus());

            StringBuilder textBuffer = new StringBuilder();
            // When hasValue returns true, the sub-status, a line separator and the time are shown.
            // Otherwise only the time is shown.
            if (MyUtilities.hasValue(currentLogT.getSubStatus())) {
                textBuffer.append(currentLogT.getSubStatus());
                textBuffer.append(System.getProperty("line.separator"));
                textBuffer.append(currentLogT.getTime());
            }
            else
                textBuffer.append(currentLogT.getTime());

            // Example: sub-status "Busy" and time "10:30" give two lines, "Busy" then "10:30".
            h.timeView.setText(textBuffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LogViewHolder createLogViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.inflater_history_calllog, null);
            LogViewHolder ipv = new LogViewHolder(v);
            return ipv;
    }

    /**
     * Holds the title, message and picture views of one row. The profile image is set and the play
     * icon hidden once here, so binding only changes the two texts.
     */
    class LogViewHolder extends RecyclerView.ViewHolder {

        public ImageView picView;
        public TextView statusView, timeView;

        public LogViewHolder(View convertView) {
            super(convertView);
            statusView = (TextView) convertView.findViewById(R.id.txt_title);
            timeView = (TextView) convertView.findViewById(R.id.txt_msg);
            picView = (ImageView) convertView.findViewById(R.id.img_pic);
            picView.setImageResource(R.drawable.ic_profilepic);
            ImageView imgView = (ImageView) convertView.findViewById(R.id.img_play);
            imgView.setVisibility(View.GONE);
        }

    }
}
