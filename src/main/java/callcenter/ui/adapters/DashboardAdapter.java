/*
 * Shows the dashboard as icon-and-title tiles and routes each tap either to an action of
 * CallCenterDashboardActivity or to another screen. Binding sets a tile's icon and title from its
 * Items entry and attaches a listener. On a tap, the listener compares the tile title with string
 * resources in a fixed order and acts on the first match. Two matches call methods on the
 * activity, opening the feedback form with its current contact or downloading numbers. Most others
 * start an activity, three of them CallCenterGenericActivity with a different "frgmtType" extra,
 * and a title that matches nothing does nothing.
 */
package callcenter.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import auditing.ui.ViewBundles;

import callcenter.ui.AppointmentNCallBacksActivity;
import callcenter.ui.CallCenterDashboardActivity;
import callcenter.ui.CallCenterGenericActivity;
import callcenter.ui.ContactsActivity;
import callcenter.ui.DialpadActivity;
import callcenter.ui.SettingsActivity;

import com.norrorex.bpo.R;

import common.model.Items;

import java.util.ArrayList;

public class DashboardAdapter extends RecyclerView.Adapter {

    /**
     * Typed as the dashboard activity rather than a plain Context, because taps call its
     * openFeedbackForm and downloadNumbers and read its currentContact field.
     */
    private CallCenterDashboardActivity activity;
    private LayoutInflater inflater;

    private ArrayList<Items> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createDashboardViewHolder supplies every holder.
        bindDashboardViewHolder((DashboardViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDashboardViewHolder(parent,viewType);
    }

    public DashboardAdapter(CallCenterDashboardActivity activity, ArrayList<Items> items) {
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
        // Every tile gets the default type, so one layout serves them all.
        return super.getItemViewType(position);
    }

    /**
     * The position is captured as final by the click listener, so a tap looks up its title using
     * the position the tile was bound with.
     */
    public void bindDashboardViewHolder(DashboardViewHolder h, final int position) {

        try {
            h.iconView.setImageResource(items.get(position).getIcon());
            h.titleView.setText(items.get(position).getTitle());
            h.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The title is read from the list at tap time, not from the holder's TextView.
                    String title = items.get(position).getTitle();

                    // Only this first test needs an exact, case-insensitive match, and every later
                    // test uses a case-sensitive contains. A title that contains several resource
                    // strings therefore takes the first branch it matches in this order.
                    if(title.equalsIgnoreCase(activity.getString(R.string.title_home_create_complaint)))
                        activity.openFeedbackForm(activity.currentContact);

                    else if(title.contains(activity.getString(R.string.title_home_sync)))
                        activity.downloadNumbers();

                    else if(title.contains(activity.getString(R.string.title_home_dialers)) ||  title.contains(activity.getString(R.string.title_home_walkin))) {
                        // no action for dialers and walk-in

                    }
                    else if(title.contains(activity.getString(R.string.title_home_settings))) {
                        // Settings, dial pad, appointments and auditing open their screens with no
                        // extras.
                        Intent settingsIntent = new Intent(activity,SettingsActivity.class);
                        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(settingsIntent);
                    }
                    else if(title.contains(activity.getString(R.string.title_home_contacts))) {
                        Intent contactsIntent =  new Intent(activity,ContactsActivity.class);
                        contactsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The contacts screen is opened with fragment type 2.
                        contactsIntent.putExtra("frgmtType", 2);
                        activity.startActivity(contactsIntent);
                    }
                    else if (title.contains(activity.getString(R.string.title_home_dial_pad))) {
                        Intent intent = new Intent(activity, DialpadActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);

                    }
                    else if (title.contains(activity.getString(R.string.title_home_download_numbers))) {

                        Intent intent = new Intent(activity, CallCenterGenericActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // The three CallCenterGenericActivity branches differ only in this extra:
                        // 3 for downloading numbers, 6 for bank details and 7 for attendance
                        // details.
                        intent.putExtra("frgmtType", 3);
                        activity.startActivity(intent);

                    }
                    else if (title.contains(activity.getString(R.string.title_home_bank_details))) {
                        Intent intent = new Intent(activity, CallCenterGenericActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("frgmtType", 6);
                        activity.startActivity(intent);

                    }
                    else if (title.contains(activity.getString(R.string.title_attendance_details))) {
                        Intent intent = new Intent(activity, CallCenterGenericActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("frgmtType", 7);
                        activity.startActivity(intent);
                    }
                    else if (title.contains(activity.getString(R.string.title_home_appointments_callbacks))) {
                        Intent intent = new Intent(activity, AppointmentNCallBacksActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                    else if (title.contains(activity.getString(R.string.title_auditing))) {
                        // The last test. A title that matches none of the strings falls through,
                        // and the tap has no effect.
                        Intent intent = new Intent(activity, ViewBundles.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            // A failure while setting the icon or title is printed, and the tile keeps its
            // previous content.
            e.printStackTrace();
        }
    }

    public DashboardViewHolder createDashboardViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.home_rv_adpt_layout, null);
        DashboardViewHolder ipv = new DashboardViewHolder(v);
        return ipv;
    }
    /**
     * Wires the icon, the title and the clickable root layout of one tile.
     */
    class DashboardViewHolder extends  RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView titleView;
        public RelativeLayout rootLayout;

        public DashboardViewHolder(View convertView) {
            super(convertView);
            iconView = (ImageView) convertView.findViewById(R.id.img_type);
            titleView = (TextView) convertView.findViewById(R.id.txt_type);
            rootLayout = (RelativeLayout) convertView.findViewById(R.id.main_layout);
        }

    }
}
