/*
 * Plain RecyclerView adapter over a caller-supplied list of ChatLiveAgentsT, showing each agent's
 * name and whether they handle finance, process and technical chats. Each category label gets a
 * green rounded background when its flag is set and a different background otherwise. The chat and
 * time labels both carry the agent as their tag and report taps to an optional
 * OnAgentClickListener. The second argument tells the taps apart: 0 for chat and 1 for time.
 */
package jalvilia.chatcenterui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jalvilia.roomdb.tables.ChatLiveAgentsT;

import com.norrorex.bpo.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class LiveAgentAdapter extends
        RecyclerView.Adapter<LiveAgentAdapter.AgentViewHolder> {
    private Context context;
    private ArrayList<ChatLiveAgentsT> agents;
    private DateFormat dateFormat;
    private SimpleDateFormat timestampFormat;
    private OnAgentClickListener clickListener;


    public LiveAgentAdapter(Context context, ArrayList<ChatLiveAgentsT> agents) {
        this.context = context;
        // The list is held by reference; the caller must notify the adapter after changing it for
        // rows to update.
        this.agents = agents;
        dateFormat = new SimpleDateFormat("d-MMM-yy HH:mm");
        timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw.
        return agents.size();

    }

    public void bindAgentHolder(AgentViewHolder holder, int position){

        ChatLiveAgentsT agentsT = agents.get(position);

        holder.titleView.setText(""+agentsT.getName());

        // Each flag is applied in both branches, so a recycled row never keeps the previous
        // agent's background.
        if (agentsT.isFinanch()){
            holder.financeView.setBackgroundResource(R.drawable.round_green_background);

        }else {
            holder.financeView.setBackgroundResource(R.drawable.right_background);

        }

        if (agentsT.isProcess()){
            holder.processView.setBackgroundResource(R.drawable.round_green_background);

        }else {
            holder.processView.setBackgroundResource(R.drawable.right_background);

        }

        if (agentsT.isTech()){
            holder.techView.setBackgroundResource(R.drawable.round_green_background);

        }else {
            holder.techView.setBackgroundResource(R.drawable.right_background);

        }


        // listeners

        holder.chatView.setTag(agentsT);
        holder.timeView.setTag(agentsT);

        // Listeners are recreated on every bind and read clickListener at tap time, so a listener
        // set after binding still receives taps.
        holder.chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (clickListener != null) {
                        // 0 marks a tap on the chat label; the agent is read from the view's tag.
                        clickListener.onItemClick(view, 0);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        holder.timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (clickListener != null) {
                        // 1 marks a tap on the time label, which carries the same agent tag.
                        clickListener.onItemClick(view, 1);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }


    public AgentViewHolder createAgentHolder(ViewGroup parent, int viewType){
        // Inflates with the parent's context rather than the stored one, and without attaching to
        // the parent, which RecyclerView requires.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_n_chat_center_live_agent_item, parent,
                        false);


        AgentViewHolder holder = new AgentViewHolder(view);
        return holder;
    }

    @Override
    public AgentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAgentHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AgentViewHolder holder, int position) {
     bindAgentHolder(holder, position);
    }

    public void setOnAgentClickListener(OnAgentClickListener agentClickListener){
        this.clickListener = agentClickListener;
    }

    public class AgentViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView financeView;
        private TextView processView;
        private TextView techView;
        private TextView timeView;
        private TextView chatView;
        private View itemView;

        AgentViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.txt_title);
            financeView = (TextView) view.findViewById(R.id.txt_cat_fin);
            processView = (TextView) view.findViewById(R.id.txt_cat_process);
            techView = (TextView) view.findViewById(R.id.txt_cat_tech);
            timeView = (TextView) view.findViewById(R.id.txt_time);
            chatView = (TextView) view.findViewById(R.id.txt_chat);
            itemView = view;
        }
    }

    /**
     * Receives the tapped label view and a code, 0 for chat or 1 for time, rather than the list
     * position.
     */
    public interface OnAgentClickListener{
        void onItemClick(View view, int position);
    }

}
