/*
 * Lists chat conversations from a paged list of ChatNT, one row per conversation showing the
 * recipient name, the last message, a relative time, an avatar and a count badge. The superclass
 * is used raw, so getItem results are cast to ChatNT and onBindViewHolder casts its holder to
 * ThreadViewHolder. The badge count comes from the id list given to setSelectedIds, so a caller
 * that changes that list must also refresh the rows to update the badges. Row clicks go to the
 * listener set through setListener.
 */
package jalvilia.chatui.adapter;

import android.arch.paging.PagedListAdapter;
import android.content.Context;
import android.net.Uri;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jalvilia.roomdb.tables.ChatNT;

import com.norrorex.bpo.R;
import com.facebook.drawee.view.SimpleDraweeView;

import common.utils.Singleton;
import common.utils.TimeAgo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatThreadAdapter extends PagedListAdapter {
    private Context context;
    private Singleton singleton;
    private OnItemClickListener listener;
    /**
     * The adapter owns this list. setSelectedIds replaces its contents in place instead of keeping
     * the caller's list.
     */
    private ArrayList<String> selectedIds;

    /**
     * Conversations match by get_id compared with ==, and a matched row is rebound only when
     * equals reports a change.
     */
    private static DiffUtil.ItemCallback<ChatNT> diffCallback = new DiffUtil.ItemCallback<ChatNT>() {
        @Override
        public boolean areItemsTheSame(ChatNT oldItem, ChatNT newItem) {
            if(oldItem.get_id() == newItem.get_id()){
                return true;
            }
            return false;
        }

        @Override
        public boolean areContentsTheSame(ChatNT oldItem, ChatNT newItem)
        {
            if(oldItem.equals(newItem)){
                return true;
            }
            return false;
        }
    };

    public ChatThreadAdapter(Context context){
        super(diffCallback);
        this.context = context;
        this.singleton = Singleton.getInstance(context);
        this.selectedIds = new ArrayList<>();
    }

    public void setSelectedIds(List<String> values)
    {
        selectedIds.clear();
        selectedIds.addAll(values);
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, final int position) {
        ChatThreadAdapter.ThreadViewHolder holder = (ChatThreadAdapter.ThreadViewHolder) h;
        bindThreadViewHolder(holder, position);
    }

    @Override
    public ChatThreadAdapter.ThreadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThreadViewHolder(parent, viewType);
    }

    public ChatThreadAdapter.ThreadViewHolder createThreadViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_n_chat_thread_item,
                parent, false);
        return new ChatThreadAdapter.ThreadViewHolder(itemView);
    }

    public void bindThreadViewHolder(final jalvilia.chatui.adapter.ChatThreadAdapter.ThreadViewHolder holder, int position)
    {
        try
        {
            ChatNT tItem = (ChatNT) getItem(position);
            String dateStr = TimeAgo.getTimeAgo(tItem.getCreatedDate());

            holder.titleText.setText(tItem.getToName()+"");

            String tmpId = tItem.getToId();

            // A space is prepended, so a null message shows as " null".
            holder.messageText.setText(" " + tItem.getMssg());

            // isGrp 1 and 2 get fixed drawables through a res: URI. Any other value first gets the
            // default drawable, which is then replaced by a profile picture URL built from the
            // owner id and recipient id; for example, owner 7 and recipient 12 give
            // profilepics/7_12.png.
            if(tItem.getIsGrp() == 1) {
                Uri imageUri = new Uri.Builder().scheme("res")
                        .path(String.valueOf(R.drawable.nopic_g))
                        .build();
                holder.avatarImage.setImageURI(imageUri);
            }
            else if(tItem.getIsGrp() == 2) {
                Uri imageUri = new Uri.Builder().scheme("res")
                        .path(String.valueOf(R.drawable.nopic_brodcast))
                        .build();
                holder.avatarImage.setImageURI(imageUri);
            }
            else {
                Uri imageUri = new Uri.Builder().scheme("res")
                        .path(String.valueOf(R.drawable.nopic))
                        .build();
                holder.avatarImage.setImageURI(imageUri);

                try {
                    Uri uri = Uri.parse(common.services.ServerUrls.host("http://media.example/") + "profilepics/" + singleton.getOwnerId()+"_"+tmpId+".png");
                    holder.avatarImage.setImageURI(uri);
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }
            }

            holder.dateText.setText(dateStr+"");

            // The badge shows how many times the recipient id occurs in selectedIds. For example,
            // [a, b, a] gives 2 for a. A count of zero hides the badge.
            int count = Collections.frequency(selectedIds, tItem.getToId());
            if(count <=0){
                holder.countText.setVisibility(View.GONE);
            }
            else {
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setText(count+"");
            }

            // The listener receives position 0 on every row, so it must read the ChatNT from the
            // view's tag. If no listener has been set, clicks do nothing.
            holder.rootView.setTag(tItem);
            holder.rootView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        if(listener !=null) {
                            listener.onItemClick(v, 0);
                        }
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    class ThreadViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public SimpleDraweeView avatarImage;
        public TextView dateText;
        public TextView messageText;
        public TextView countText;
        public TextView titleText;

        public ThreadViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            avatarImage = itemView.findViewById(R.id.img_pic);
            dateText = itemView.findViewById(R.id.txt_date);
            messageText = itemView.findViewById(R.id.txt_msg);
            countText = rootView.findViewById(R.id.txt_count);
            titleText = itemView.findViewById(R.id.txt_title);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
