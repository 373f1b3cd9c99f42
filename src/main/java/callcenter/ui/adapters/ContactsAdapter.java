/*
 * Lists contacts in a RecyclerView, where a null entry shows as a paging spinner and any other
 * entry as a ContactsT row. getItemViewType picks the row type from nullness, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills in the name, number, source and address
 * text and attaches a click handler. A tap ends the current call through CustomUtils. It then
 * either opens the call history screen, for call type 3, or dials the contact. The textBuffer and
 * contactHolder fields are shared and overwritten on every bind.
 */
package callcenter.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callcenter.ui.CallHistoryActivity;

import com.norrorex.bpo.R;
import com.google.gson.Gson;

import common.callbacks.ErrorListener;
import common.db.tables.ContactsT;
import common.utils.CustomUtils;
import common.utils.MyUtilities;

import java.util.ArrayList;

public class ContactsAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder. A non-null
     * item gets 1 and a null placeholder gets 0.
     */
    private final int contactViewType = 1;
    private final int progressViewType = 0;

    private int typeCode = 3;

    private LayoutInflater inflater = null;

    private ArrayList<Object> items;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private ErrorListener pagingListener;
    /**
     * Points to the holder bound most recently and is overwritten on every bind.
     */
    private ContactViewHolder contactHolder;
    /**
     * A single builder reused for every bind. It is cleared with setLength(0) before each text is
     * built, which keeps one row's text from leaking into the next.
     */
    private StringBuilder textBuffer;

    public ContactsAdapter(Activity activity, ArrayList<Object> items, RecyclerView recyclerView, LinearLayoutManager layoutManager, ErrorListener pagingListener) {

        this.activity = activity;
        this.items = items;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.pagingListener = pagingListener;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        textBuffer = new StringBuilder();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is drawn as the progress row instead of a contact.
        return items.get(position) != null ? contactViewType : progressViewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so the third row has id 2.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that are not ContactViewHolder come only from the progress branch of
        // onCreateViewHolder, which is why the else branch can cast to ProgressViewHolder.
        if (holder instanceof ContactViewHolder) {
            this.contactHolder = (ContactViewHolder) holder;
            final ContactsT contact = (ContactsT) items.get(position);
            // Logs the whole contact as JSON on every bind, at verbose level.
            Log.v("MYCONTACT",new Gson().toJson(contact));
            try {
                textBuffer.setLength(0);
                // 1) Name
                if (MyUtilities.hasValue(contact.getName()) ) {
                    // Title example: name "A" and number "123" give "A", a line separator, then
                    // "123". With no name only the number shows, and with neither the title is
                    // empty.
                    textBuffer.append(contact.getName());
                    textBuffer.append(System.getProperty("line.separator"));
                }
                // 2) contact  number
                if(MyUtilities.hasValue(contact.getMobileNumber()))
                    textBuffer.append(contact.getMobileNumber());
                this.contactHolder.titleView.setText(textBuffer);

                // 3) Msg
                textBuffer.setLength(0);
                // The source line is always written. When getCallSource returns null, string
                // concatenation gives "Source: null".
                textBuffer.append("Source: "+contact.getCallSource());
                // address
                if (MyUtilities.hasValue(contact.getAddress())) {
                    textBuffer.append(System.getProperty("line.separator"));
                    // Each occurrence of the literal "lsrt" in the stored address becomes a line
                    // break before display.
                    textBuffer.append("Address:\n"+contact.getAddress().replaceAll("lsrt","\n"));
                }

                this.contactHolder.messageView.setText(textBuffer);

                // The contact is stored as the view's tag and is also captured by the listener
                // below, and both are passed on to handleContactClick.
                this.contactHolder.mainLayout.setTag(contact);
                this.contactHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleContactClick(v,contact);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            // A new spinner view is inflated on each bind. Calling removeAllViews first keeps a
            // recycled holder from stacking several spinners.
            View circularProgressView = inflater.inflate(R.layout.view_paginationcircle_progress, null);
            progressViewHolder.progressLayout.removeAllViews();
            progressViewHolder.progressLayout.addView(circularProgressView);
        }
    }

    /**
     * Runs on a row tap. Any exception, including one from ending the call or starting an
     * activity, is printed and the tap does nothing more.
     */
    private void handleContactClick(View view, final ContactsT latestContactT) {
        try {
            //end ongoing call
            CustomUtils.endCurrentCall(activity);
            final ContactsT contact = (ContactsT) view.getTag();
            // Call type 3 opens CallHistoryActivity with the contact serialized as JSON under
            // "contactT" and fragment type 1. Every other call type dials straight away through
            // CustomUtils.dialNumber.
            if(latestContactT.getCallType()==3){
                Intent intent = new Intent(activity,CallHistoryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("contactT",new Gson().toJson(latestContactT));
                intent.putExtra("frgmtType",1);
                activity.startActivity(intent);
            }
            else
                CustomUtils.dialNumber(activity, latestContactT, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (viewType == contactViewType) {
            // Inflated against the parent without attaching it, so the row gets the RecyclerView's
            // layout params, and RecyclerView attaches the row itself.
            View view = inflater.inflate(R.layout.inflater_history_calllog, parent, false);
            holder = new ContactViewHolder(view);

        } else {
            View v = inflater.inflate(R.layout.view_pagination_loading_layout, parent, false);
            holder= new ProgressViewHolder(v);

        }
        return holder;
    }

    /**
     * Wires the call-log row layout for a contact. The play button gets a call icon once, when the
     * holder is created.
     */
    protected class ContactViewHolder extends RecyclerView.ViewHolder {

        public ImageView picView,playView;
        public TextView titleView, messageView;
        public RelativeLayout mainLayout;

        public ContactViewHolder(View view) {
            super(view);
            mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
            titleView = (TextView) view.findViewById(R.id.txt_title);
            messageView = (TextView) view.findViewById(R.id.txt_msg);
            picView = (ImageView) view.findViewById(R.id.img_pic);
            playView = (ImageView) view.findViewById(R.id.img_play);
            playView.setImageResource(R.drawable.ic_action_call);
        }
    }

    /**
     * Wraps the loading row. progressLayout is the container that onBindViewHolder refills with a
     * spinner.
     */
    protected class ProgressViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout progressLayout;

        public ProgressViewHolder(View view) {
            super(view);
            progressLayout = (LinearLayout) view.findViewById(R.id.lay_progress);

        }
    }

}
