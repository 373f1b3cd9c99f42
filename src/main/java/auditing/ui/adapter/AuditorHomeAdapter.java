/*
 * Builds the auditor dashboard's menu rows from Items, each of which gives an icon resource and a
 * title. Every row uses the same layout, and its click handler routes by comparing the row's title
 * with string resources. The filters entry opens FiltersActivity and the sync entry calls
 * fetchAppData on the dashboard. The remaining entries launch the settings, bundle viewing, dial
 * pad or CallCenterGenericActivity screens. Titles are the only routing key, so changing a string
 * resource changes which screen a row opens.
 */
package auditing.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import auditing.ui.AuditorDashboardActivity;
import auditing.ui.FiltersActivity;
import auditing.ui.ViewBundles;

import callcenter.ui.CallCenterGenericActivity;
import callcenter.ui.DialpadActivity;
import callcenter.ui.SettingsActivity;

import com.norrorex.bpo.R;

import common.model.Items;

import java.util.ArrayList;

public class AuditorHomeAdapter extends RecyclerView.Adapter {
    private AuditorDashboardActivity activity;
    private LayoutInflater inflater;
    private ArrayList<Items> items;

    public AuditorHomeAdapter(AuditorDashboardActivity activity, ArrayList<Items> items) {
        this.items = items;
        this.activity = activity;
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base default, so every row shares one view type and one holder class.
        return super.getItemViewType(position);
    }


    /**
     * Fills the icon and title for the row at position and installs its click router. An exception
     * here, such as a bad index, is printed and leaves the row partly bound.
     */
    public void bindMenuItem(final HomeMenuHolder menuHolder, final int position) {
        try {

            menuHolder.icon.setImageResource(items.get(position).getIcon());
            menuHolder.title.setText(items.get(position).getTitle());

            menuHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title is read from the list when the tap happens, not when the row was
                    // bound, so it reflects whatever sits at that index by then.
                    String title = items.get(position).getTitle();
                    // The branches are tried in order and the first match wins. Filters needs an
                    // exact, case-insensitive match, while each later branch only needs the title
                    // to contain its resource string, so a title containing two of them goes to
                    // the earlier branch. A title that matches none does nothing.
                    if (title.equalsIgnoreCase(activity.getString(R.string.title_home_filters))) {
                        Intent intent = new Intent(activity,FiltersActivity.class);
                        activity.startActivity(intent);
                    }
                     else if (title.contains(activity.getString(R.string.title_home_sync))) {
                     // Sync opens no screen; the dashboard fetches the data in place.
                     activity.fetchAppData();
                 } else if (title.contains(activity.getString(R.string.title_home_settings))) {
                     Intent settingsIntent = new Intent(activity, SettingsActivity.class);
                     // Every launch after the filters branch adds FLAG_ACTIVITY_NEW_TASK; the
                     // filters launch does not.
                     settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     activity.startActivity(settingsIntent);

                 } else if (title.contains(activity.getString(R.string.title_home_view_bundles))) {
                     Intent intent = new Intent(activity, ViewBundles.class);
                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     // The frgmtType values differ per entry (2, 10, 6, 7). They are the only
                     // thing that tells the three CallCenterGenericActivity launches apart.
                     intent.putExtra("frgmtType",2);
                     activity.startActivity(intent);
                 } else if (title.contains(activity.getString(R.string.title_home_download_bundles))) {
                     Intent intent = new Intent(activity, CallCenterGenericActivity.class);
                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     intent.putExtra("frgmtType",10);
                     activity.startActivity(intent);
                 } else if (title.contains(activity.getString(R.string.title_home_bank_details))) {
                     Intent intent = new Intent(activity, CallCenterGenericActivity.class);
                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     intent.putExtra("frgmtType",6);
                     activity.startActivity(intent);
                 } else if (title.contains(activity.getString(R.string.title_home_dial_pad))) {
                     Intent intent = new Intent(activity, DialpadActivity.class);
                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     activity.startActivity(intent);
                 } else if (title.contains(activity.getString(R.string.title_attendance_details))) {
                     Intent intent = new Intent(activity, CallCenterGenericActivity.class);
                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     intent.putExtra("frgmtType",7);
                     activity.startActivity(intent);
                 } }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public HomeMenuHolder createMenuItemHolder(ViewGroup parent, int viewType) {

        // One layout serves every row regardless of viewType, and it is inflated without a parent.
        return new HomeMenuHolder(inflater.inflate(R.layout.home_rv_adpt_layout, null));

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates HomeMenuHolder.
        bindMenuItem((HomeMenuHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createMenuItemHolder(parent, viewType);

    }

    class HomeMenuHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView icon;
        public RelativeLayout layout;


        /**
         * Views are looked up once per holder and reused when RecyclerView rebinds the holder to
         * another position.
         */
        public HomeMenuHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.img_type);
            title = (TextView) itemView.findViewById(R.id.txt_type);
            layout = (RelativeLayout) itemView.findViewById(R.id.main_layout);


        }
    }
}
