/*
 * Builds a grid dashboard of DashboardItem tiles and routes each tile tap either to an in-app
 * screen or to an external app. The constructor adds a scroll listener to the given RecyclerView,
 * and that listener calls loadMoreListener.onDone once the last visible tile comes within
 * visibleThreshold of the end, with loadingMore guarding against repeat calls. onBindViewHolder
 * shows each item's title and icon and installs a click handler that reads the item back from the
 * view tag. For virtual users the handler offers a set of tiles that depends on the stage-one
 * attempt and result of the last listed agent process; other users always get the full set.
 */
package callcenter.agent.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import auditing.ui.AuditorDashboardActivity;
import auditing.ui.ViewBundles;

import callcenter.agent.profile.DashboardItem;
import callcenter.agent.ui.GenericAgentActivity;
import callcenter.agent.ui.VideoPracticeActicity;
import callcenter.ui.CallCenterDashboardActivity;

import com.norrorex.bpo.R;

import common.callbacks.CompletionListener;
import common.db.RecordStore;
import common.db.tables.AgentProcessesT;
import common.ui.ProcessVideosActivity;
import common.utils.DeviceUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;

import java.util.ArrayList;

import screening.ui.ScreeningHomeActivity;

public class DashboardAdapter extends RecyclerView.Adapter {

    /**
     * Called through onDone when scrolling nears the end; while it is null, the threshold is still
     * checked and loadingMore is still set, but nothing is notified.
     */
    private CompletionListener loadMoreListener;

    private final int typeItem = 1;
    private final int typeCertificate = 2;
    private final int typeLoading = 0;

    /**
     * Becomes true after the first trigger, and while it stays true later scroll events do not
     * call onDone again.
     */
    private boolean loadingMore;
    /**
     * How many positions before the last item a visible tile may be before loading more is
     * requested.
     */
    private int visibleThreshold = 5;
    private int totalItemCount;
    private int lastVisiblePosition;

    private LayoutInflater inflater = null;
    private RecyclerView recyclerView;
    private ArrayList<Object> items;
    private GridLayoutManager layoutManager;
    private Activity activity;

    public DashboardAdapter(Activity con, ArrayList<Object> items, RecyclerView recyclerView, GridLayoutManager layoutManager) {
        this.activity = con;
        this.items = items;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The listener is added to the RecyclerView once per adapter, so building a second adapter
        // for the same RecyclerView adds a second listener.
        attachScrollListener();
    }

    private void attachScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // ask for more items once the end of the list is near
                totalItemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // For example, with 20 items and the last visible position at 15, 20 <= 15 + 5
                // holds and the trigger fires; at position 14, 20 <= 19 fails and nothing happens.
                if (!loadingMore && (totalItemCount <= (lastVisiblePosition + visibleThreshold))) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onDone();
                    }
                    // The flag is set after the notification, and it is set even when no listener
                    // exists.
                    loadingMore = true;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewVoldo, int position) {
        // Every entry must be a DashboardItem; this adapter has no null or loading rows.
        DashboardItem item = (DashboardItem) items.get(position);
        DashboardViewHolder mViewHolder = (DashboardViewHolder) viewVoldo;
        // The title goes into dateText, because the holder hides titleText and certificateText.
        mViewHolder.dateText.setText(item.getTitle());
        mViewHolder.icon.setImageResource(item.getIconRes());
        mViewHolder.rootView.setTag(item);
        // Each bind installs a new listener, which replaces the earlier one on a recycled view.
        mViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    RecordStore recordStore = RecordStore.getInstance(activity);
                    recordStore.findUser((String) null);
                    // The item is read from the tag rather than from the captured position, so a
                    // tap acts on whatever was bound to this view last.
                    DashboardItem dasshboardItem = (DashboardItem) v.getTag();
                    // Only "Y" turns on the stage gating; any other value falls through to the
                    // full tile set further down.
                    if(Singleton.getInstance(activity).getIsVirtual().equals("Y")){
                        AgentProcessesT agentProcessesT = null;
                        // Each listed process is read again by its sid, and the one that remains
                        // is the last in the list. If the list is empty, agentProcessesT stays
                        // null, the next condition throws, the catch below prints the trace, and
                        // the tap does nothing.
                        ArrayList<Object> itemsArrayList = RecordStore.getInstance(activity).listAgentProcesses(null, "50");
                        // keeps the record of the last listed process
                        for (int k = 0, N = itemsArrayList.size(); k < N; k++) {
                            AgentProcessesT agentProcess = (AgentProcessesT) itemsArrayList.get(k);
                            agentProcessesT = RecordStore.getInstance(activity).getAgentProcess(agentProcess.getSid());
                        }

                        // With stage one attempted and failed ("0"), a reduced set applies: there
                        // is no Chat, Video Conference or Knowledge Repository, and Auditing opens
                        // ViewBundles instead of the auditor dashboard.
                        if (agentProcessesT.getStg1Attempt().equals("Y") && agentProcessesT.getStg1Result().equals("0")){
                            // Titles are matched with contains and the first match wins, so the
                            // order of the checks matters; a title such as "Call Center Practice"
                            // would open the call center screen.
                            if(dasshboardItem.getTitle().contains("Ticketing"))
                            {
                                // For external tiles, the app is opened if it is installed and
                                // installed otherwise. Ticketing, Task Management, Communication
                                // and Chat all use the same package id.
                                boolean isAppInstalled = DeviceUtils.getInstance(activity).isAppInstalled("com.norrorex.lanvotra");
                                if(isAppInstalled)
                                {
                                    DeviceUtils.getInstance(activity).openOtherApplication("com.norrorex.lanvotra");
                                }else
                                {
                                    DeviceUtils.getInstance(activity).installApplication("com.norrorex.lanvotra");
                                }
                            }else if(dasshboardItem.getTitle().contains("Task Management"))
                            {
                                boolean isAppInstalled = DeviceUtils.getInstance(activity).isAppInstalled("com.norrorex.lanvotra");
                                if(isAppInstalled)
                                {
                                    DeviceUtils.getInstance(activity).openOtherApplication("com.norrorex.lanvotra");
                                }else
                                {
                                    DeviceUtils.getInstance(activity).installApplication("com.norrorex.lanvotra");
                                }
                            }else if(dasshboardItem.getTitle().contains("Communication"))
                            {
                                boolean isAppInstalled = DeviceUtils.getInstance(activity).isAppInstalled("com.norrorex.lanvotra");
                                if(isAppInstalled)
                                {
                                    DeviceUtils.getInstance(activity).openOtherApplication("com.norrorex.lanvotra");
                                }else
                                {
                                    DeviceUtils.getInstance(activity).installApplication("com.norrorex.lanvotra");
                                }
                            }else if (dasshboardItem.getTitle().contains("Call Center")) {
                                Intent dashboardIntent = new Intent(activity, CallCenterDashboardActivity.class);
                                // Every Call Center entry passes sType "2" to
                                // CallCenterDashboardActivity.
                                dashboardIntent.putExtra("sType","2");
                                dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(dashboardIntent);
                            }else if (dasshboardItem.getTitle().contains("Screening")) {
                                Intent dashboardIntent = new Intent(activity, ScreeningHomeActivity.class);
                                dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(dashboardIntent);
                            }else if (dasshboardItem.getTitle().contains("Auditing")) {
                                // This is the only Auditing branch that opens ViewBundles.
                                Intent dashboardIntent = new Intent(activity, ViewBundles.class);
                                dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(dashboardIntent);
                            }else if (dasshboardItem.getTitle().contains("Help Videos")) {
                                Intent dashboardIntent = new Intent(activity, ProcessVideosActivity.class);
                                dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(dashboardIntent);
                            }
                            else if (dasshboardItem.getTitle().contains("Practice")) {
                                // Practice is started with extras pname "Practice", an empty pid
                                // and stage "3". Unlike the other screens it is started without
                                // FLAG_ACTIVITY_NEW_TASK, so it opens in the current task.
                                Intent dashboardIntent = new Intent(activity, GenericAgentActivity.class);
                                dashboardIntent.putExtra("pname", "Practice");
                                dashboardIntent.putExtra("pid", "");
                                dashboardIntent.putExtra("stage", "3");
                                activity.startActivity(dashboardIntent);
                            }else if (dasshboardItem.getTitle().contains("Training Videos")) {
                                Intent dashboardIntent = new Intent(activity, VideoPracticeActicity.class);
                                dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(dashboardIntent);
                            }
                        }else if (agentProcessesT.getStg1Attempt().equals("Y") && agentProcessesT.getStg1Result().equals("1")){
                            if(dasshboardItem.getTitle().contains("Chat"))
                            {
                                boolean isAppInstalled = DeviceUtils.getInstance(activity).isAppInstalled("com.norrorex.lanvotra");
                                if(isAppInstalled)
                                {
                                    DeviceUtils.getInstance(activity).openOtherApplication("com.norrorex.lanvotra");
                                }else
                                {
                                    DeviceUtils.getInstance(activity).installApplication("com.norrorex.lanvotra");
                                }
                            }else if(dasshboardItem.getTitle().contains("Ticketing"))
                            {
                                boolean isAppInstalled = DeviceUtils.getInstance(activity).isAppInstalled("com.norrorex.lanvotra");
                                if(isAppInstalled)
                                {
                                    DeviceUtils.getInstance(activity).openOtherApplication("com.norrorex.lanvotra");
                                }else
                                {
                                    DeviceUtils.getInstance(activity).installApplication("com.norrorex.lanvotra");
                                }
                            }else if(dasshboardItem.getTitle().contains("Task Management"))
                            {
                                boolean isAppInstalled = DeviceUtils.getInstance(activity).isAppInstalled("com.norrorex.lanvotra");
                                if(isAppInstalled)
                                {
                                    DeviceUtils.getInstance(activity).openOtherApplication("com.norrorex.lanvotra");
                                }else
                                {
                                    DeviceUtils.getInstance(activity).installApplication("com.norrorex.lanvotra");
                                }
                            }else if(dasshboardItem.getTitle().contains("Communication"))
                            {
                                boolean isAppInstalled = DeviceUtils.getInstance(activity).isAppInstalled("com.norrorex.lanvotra");
                                if(isAppInstalled)
                                {
                                    DeviceUtils.getInstance(activity).openOtherApplication("com.norrorex.lanvotra");
                                }else
                                {
                                    DeviceUtils.getInstance(activity).installApplication("com.norrorex.lanvotra");
                                }
                            }else if(dasshboardItem.getTitle().contains("Video Conference"))
                            {
                                // Video Conference uses its own package id, separate from the one
                                // the chat-type tiles share.
                                boolean isAppInstalled = DeviceUtils.getInstance(activity).isAppInstalled("com.norrorex.video");
                                if(isAppInstalled)
                                {
                                    DeviceUtils.getInstance(activity).openOtherApplication("com.norrorex.video");
                                }else
                                {
                                    DeviceUtils.getInstance(activity).installApplication("com.norrorex.video");
                                }
                            }
                            else if(dasshboardItem.getTitle().contains("Knowledge Repository"))
                            {
                                // Knowledge Repository also has a package id of its own.
                                boolean isAppInstalled = DeviceUtils.getInstance(activity).isAppInstalled("com.norrorex.kr");
                                if(isAppInstalled)
                                {
                                    DeviceUtils.getInstance(activity).openOtherApplication("com.norrorex.kr");
                                }else
                                {
                                    DeviceUtils.getInstance(activity).installApplication("com.norrorex.kr");
                                }
                            }else if (dasshboardItem.getTitle().contains("Call Center")) {
                                Intent dashboardIntent = new Intent(activity, CallCenterDashboardActivity.class);
                                dashboardIntent.putExtra("sType","2");
                                dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(dashboardIntent);
                            }else if (dasshboardItem.getTitle().contains("Screening")) {
                                Intent dashboardIntent = new Intent(activity, ScreeningHomeActivity.class);
                                dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(dashboardIntent);
                            }else if (dasshboardItem.getTitle().contains("Auditing")) {
                                // In the passed branch and the non-virtual branch, Auditing opens
                                // AuditorDashboardActivity.
                                Intent dashboardIntent = new Intent(activity, AuditorDashboardActivity.class);
                                dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(dashboardIntent);
                            }else if (dasshboardItem.getTitle().contains("Help Videos")) {
                                Intent dashboardIntent = new Intent(activity, ProcessVideosActivity.class);
                                dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(dashboardIntent);
                            }
                            else if (dasshboardItem.getTitle().contains("Practice")) {
                                Intent dashboardIntent = new Intent(activity, GenericAgentActivity.class);
                                dashboardIntent.putExtra("pname", "Practice");
                                dashboardIntent.putExtra("pid", "");
                                dashboardIntent.putExtra("stage", "3");
                                activity.startActivity(dashboardIntent);
                            }else if (dasshboardItem.getTitle().contains("Training Videos")) {
                                Intent dashboardIntent = new Intent(activity, VideoPracticeActicity.class);
                                dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(dashboardIntent);
                            }
                        }else{
                            // Any other combination, such as an attempt flag other than "Y" or a
                            // result other than "0" or "1", only shows this toast and opens
                            // nothing.
                            MyUtilities.showToast(activity,"Please Clear the Start Training Process.");
                        }
                    }else
                    {
                        // Non-virtual users get the same tiles and targets as the passed branch,
                        // without any process lookup.
                        if(dasshboardItem.getTitle().contains("Chat"))
                        {
                            boolean isAppInstalled = DeviceUtils.getInstance(activity).isAppInstalled("com.norrorex.lanvotra");
                            if(isAppInstalled)
                            {
                                DeviceUtils.getInstance(activity).openOtherApplication("com.norrorex.lanvotra");
                            }else
                            {
                                DeviceUtils.getInstance(activity).installApplication("com.norrorex.lanvotra");
                            }
                        }else if(dasshboardItem.getTitle().contains("Ticketing"))
                        {
                            boolean isAppInstalled = DeviceUtils.getInstance(activity).isAppInstalled("com.norrorex.lanvotra");
                            if(isAppInstalled)
                            {
                                DeviceUtils.getInstance(activity).openOtherApplication("com.norrorex.lanvotra");
                            }else
                            {
                                DeviceUtils.getInstance(activity).installApplication("com.norrorex.lanvotra");
                            }
                        }else if(dasshboardItem.getTitle().contains("Task Management"))
                        {
                            boolean isAppInstalled = DeviceUtils.getInstance(activity).isAppInstalled("com.norrorex.lanvotra");
                            if(isAppInstalled)
                            {
                                DeviceUtils.getInstance(activity).openOtherApplication("com.norrorex.lanvotra");
                            }else
                            {
                                DeviceUtils.getInstance(activity).installApplication("com.norrorex.lanvotra");
                            }
                        }else if(dasshboardItem.getTitle().contains("Communication"))
                        {
                            boolean isAppInstalled = DeviceUtils.getInstance(activity).isAppInstalled("com.norrorex.lanvotra");
                            if(isAppInstalled)
                            {
                                DeviceUtils.getInstance(activity).openOtherApplication("com.norrorex.lanvotra");
                            }else
                            {
                                DeviceUtils.getInstance(activity).installApplication("com.norrorex.lanvotra");
                            }
                        }else if(dasshboardItem.getTitle().contains("Video Conference"))
                        {
                            boolean isAppInstalled = DeviceUtils.getInstance(activity).isAppInstalled("com.norrorex.video");
                            if(isAppInstalled)
                            {
                                DeviceUtils.getInstance(activity).openOtherApplication("com.norrorex.video");
                            }else
                            {
                                DeviceUtils.getInstance(activity).installApplication("com.norrorex.video");
                            }
                        }
                        else if(dasshboardItem.getTitle().contains("Knowledge Repository"))
                        {
                            boolean isAppInstalled = DeviceUtils.getInstance(activity).isAppInstalled("com.norrorex.kr");
                            if(isAppInstalled)
                            {
                                DeviceUtils.getInstance(activity).openOtherApplication("com.norrorex.kr");
                            }else
                            {
                                DeviceUtils.getInstance(activity).installApplication("com.norrorex.kr");
                            }
                        }else if (dasshboardItem.getTitle().contains("Call Center")) {
                            Intent dashboardIntent = new Intent(activity, CallCenterDashboardActivity.class);
                            dashboardIntent.putExtra("sType","2");
                            dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(dashboardIntent);
                        }else if (dasshboardItem.getTitle().contains("Screening")) {
                            Intent dashboardIntent = new Intent(activity, ScreeningHomeActivity.class);
                            dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(dashboardIntent);
                        }else if (dasshboardItem.getTitle().contains("Auditing")) {
                            Intent dashboardIntent = new Intent(activity, AuditorDashboardActivity.class);
                            dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(dashboardIntent);
                        }else if (dasshboardItem.getTitle().contains("Help Videos")) {
                            Intent dashboardIntent = new Intent(activity, ProcessVideosActivity.class);
                            dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(dashboardIntent);
                        }
                        else if (dasshboardItem.getTitle().contains("Practice")) {
                            Intent dashboardIntent = new Intent(activity, GenericAgentActivity.class);
                            dashboardIntent.putExtra("pname", "Practice");
                            dashboardIntent.putExtra("pid", "");
                            dashboardIntent.putExtra("stage", "3");
                            activity.startActivity(dashboardIntent);
                        }else if (dasshboardItem.getTitle().contains("Training Videos")) {
                            Intent dashboardIntent = new Intent(activity, VideoPracticeActicity.class);
                            dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(dashboardIntent);
                        }
                    }
                }catch(Exception e) {
                    // Any exception thrown in the handler, such as a failed cast, a null value or
                    // a failed activity start, is printed here and otherwise ignored.
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The view is inflated with a null parent, so the layout_ attributes on the item's root
        // are not applied against the grid; the viewType is ignored.
        View view = inflater.inflate(R.layout.agent_adaptore_dashboard_item, null);
        viewHolder = new DashboardViewHolder(view);
        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so holders are never shared
        // between positions and a new holder is created for each position.
        return position;
    }

    protected class DashboardViewHolder extends RecyclerView.ViewHolder {
        private TextView certificateText;
        private TextView titleText;
        private TextView dateText;
        private ImageView icon;
        private View rootView;
        public DashboardViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // rootView is replaced by the inner ll_parent_view, so the tag and the click listener
            // sit on that child rather than on the whole item view.
            rootView = (View) itemView.findViewById(R.id.ll_parent_view);
            certificateText = (TextView) itemView.findViewById(R.id.txt_certificate);
            titleText = (TextView) itemView.findViewById(R.id.txt_title);
            dateText = (TextView) itemView.findViewById(R.id.txt_date);
            icon = (ImageView) itemView.findViewById(R.id.img);
            // Only the date text and the icon stay visible on a tile.
            certificateText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
        }
    }
}
