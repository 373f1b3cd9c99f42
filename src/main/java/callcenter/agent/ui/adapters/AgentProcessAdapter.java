/*
 * Shows agent processes as RecyclerView rows, where a null entry in the list stands for a
 * pagination loading row. getItemViewType sorts each entry into a process row or a loading row,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it in. The adapter
 * keeps the caller's own ArrayList by reference, so the caller changes that list and notifies the
 * adapter for rows to update. Process rows tag their root and submit button with the bound
 * AgentProcessesT, and pass submit taps to the listener given through setOnItemClickListener, if
 * one is set when the tap happens.
 */
package callcenter.agent.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrorex.bpo.R;

import common.db.tables.AgentProcessesT;

import java.util.ArrayList;

public class AgentProcessAdapter extends RecyclerView.Adapter {

    private final int typeItem = 1;
    private final int typeLoading = 0;

    /**
     * Receives submit-button taps; the view passed in is the tapped button itself, not the row.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    private OnItemClickListener listener;
    private LayoutInflater inflater = null;
    private RecyclerView recyclerView;
    private ArrayList<Object> items;
    private LinearLayoutManager layoutManager;
    private Activity activity;
    private int visibleThreshold = 5;

    public AgentProcessAdapter(Activity context, ArrayList<Object> items, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.activity = context;
        this.items = items;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        // The inflater is fetched once from the activity and reused for every row that is created
        // or bound.
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes the loading type; for example, [p1, p2, null] gives the view types
        // 1, 1, 0.
        return items.get(position)!=null?typeItem:typeLoading;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewVoldo, final int position) {
        RecyclerView.ViewHolder viewHolder = viewVoldo;
        if (viewHolder instanceof ProcessViewHolder) {
            ProcessViewHolder mViewHolder = (ProcessViewHolder) viewHolder;
            // Any non-null entry must be an AgentProcessesT, because another type would throw a
            // ClassCastException here.
            AgentProcessesT process = (AgentProcessesT) items.get(position);
            mViewHolder.titleText.setText(process.getsName());
            mViewHolder.certifyText.setText(process.getIsCertify());
            mViewHolder.stageText.setText(process.getLmStageName());

            mViewHolder.rootView.setTag(process);

            // Both getters are compared with equals on their returned values, so a null attempt or
            // result throws here. A process with attempt "Y" and result "1" gets a grey button,
            // and every other combination gets a blue one.
            if(process.getStg2Attempt().equals("Y")&&process.getStg2Result().equals("1")){
                mViewHolder.submitButton.setBackgroundColor(Color.parseColor("#717171"));
            }else{
                mViewHolder.submitButton.setBackgroundColor(Color.parseColor("#00a1ff"));
            }

            mViewHolder.submitButton.setTag(process);
            mViewHolder.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position argument is always 0 whichever row was tapped, so the receiver
                    // must identify the process from the view and not from the index.
                    if (listener!=null) {
                        // the clicked process is carried in the view's tag
                        listener.onItemClick(view,0);
                    }
                }
            });
        } else {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
            // A fresh spinner view is inflated on every bind, and removeAllViews runs first so
            // that a recycled loading row holds one spinner rather than one per bind.
            View toInflate = inflater.inflate(R.layout.view_paginationcircle_progress, null);
            loadingViewHolder.progressContainer.removeAllViews();
            loadingViewHolder.progressContainer.addView(toInflate);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The viewType comes from getItemViewType, so 1 gives the process layout and any other
        // value (0 here) gives the loading layout.
        if (viewType == typeItem) {
            View view = inflater.inflate(R.layout.agent_process_layout, parent, false);
            viewHolder = new ProcessViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.view_pagination_loading_layout, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }

    protected class ProcessViewHolder extends RecyclerView.ViewHolder {

        public ImageView processIcon;
        public TextView titleText;
        public TextView stageText;
        public TextView certifyText;
        public Button submitButton;
        public View rootView;

        public ProcessViewHolder(View itemView) {
            super(itemView);
            // rootView is the whole row view, which is the view that bind tags with the process.
            rootView=itemView;

            processIcon = (ImageView) itemView.findViewById(R.id.process);
            titleText = (TextView) itemView.findViewById(R.id.txt_Ptitle);
            stageText = (TextView) itemView.findViewById(R.id.txt_lm_stageName);
            certifyText = (TextView) itemView.findViewById(R.id.txt_isCertify);
            submitButton = (Button) itemView.findViewById(R.id.BTN_Submit);
        }
    }

    protected class LoadingViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout progressContainer;

        public LoadingViewHolder(View view) {
            super(view);
            progressContainer = (LinearLayout) view.findViewById(R.id.lay_progress);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so the id that belongs to an item moves whenever earlier
        // entries are inserted or removed.
        return position;
    }
}
