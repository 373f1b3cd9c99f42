/*
 * Lists leaderboard entries, one LeaderShipT per row, each showing the agent name and a line with
 * rank and points. The caller's ArrayList is held by reference, so its size gives getItemCount and
 * each bind casts the entry at that position. Each row's root view is tagged with its entry.
 */
package callcenter.agent.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrorex.bpo.R;
import com.facebook.drawee.view.SimpleDraweeView;

import common.db.tables.LeaderShipT;
import common.utils.Singleton;

import java.util.ArrayList;

public class LeaderboardAdapter extends  RecyclerView.Adapter {

    private LayoutInflater inflater = null;
    private Context context;
    private ArrayList<Object> items;
    private String ownerId = "";

    public LeaderboardAdapter(Context context, ArrayList<Object> items) {
        super();

        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The owner id is read once, at construction, from a fresh Singleton, so later changes to
        // it are not seen by this adapter.
        ownerId = Singleton.getFreshInstance(context).getOwnerId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            LeaderboardViewHolder leaderboardHolder = (LeaderboardViewHolder) holder;
            LeaderShipT leaderShipT = (LeaderShipT) items.get(position);
            // Prefixing "" turns a null name into the text "null" rather than throwing.
            leaderboardHolder.nameText.setText("" + leaderShipT.getAgentName());
            // For example, position 3 with 120 points shows "#3 - 120 pts".
            leaderboardHolder.pointsText.setText("#" + leaderShipT.getPosition() + " - " + leaderShipT.getAgentPoints() + " pts");
            leaderboardHolder.rootView.setTag(leaderShipT);
        } catch(Exception e){
            // A failed cast or a failed getter only prints the trace, leaving the row with
            // whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_leadership_item, parent, false);
        RecyclerView.ViewHolder holder = new LeaderboardViewHolder(view);
        return holder;
    }

    public class LeaderboardViewHolder extends RecyclerView.ViewHolder{
        public SimpleDraweeView avatar;
        public TextView nameText;
        public TextView pointsText;
        public View rootView;

        public LeaderboardViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.txt_title);
            pointsText = (TextView) view.findViewById(R.id.txt_points);
            avatar = (SimpleDraweeView) view.findViewById(R.id.img);
            rootView = view;
        }
    }
}
