/*
 * Paged RecyclerView adapter that renders chat threads from ChatLiveMssgT items: recipient name,
 * message text, relative time, an avatar, a category badge and a count. PagedListAdapter supplies
 * the items through getItem and diffs them by id and equals. setCategoryIds supplies a list of
 * ids, and the occurrences of each row's toId in that list give the row's count. Row taps are
 * forwarded to an optional OnCenterClickListener, with the message attached as the row view's tag.
 */
package jalvilia.chatcenterui.adapter;

import android.arch.paging.PagedListAdapter;
import android.content.Context;
import android.net.Uri;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jalvilia.roomdb.FirestoreManager;
import jalvilia.roomdb.tables.ChatLiveMssgT;

import com.norrorex.bpo.R;
import com.facebook.drawee.view.SimpleDraweeView;

import common.utils.Singleton;
import common.utils.TimeAgo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CenterThreadAdapter extends PagedListAdapter<ChatLiveMssgT,
        CenterThreadAdapter.CenterViewHolder> {

    private Context context;
    /**
     * Ids counted per row; duplicates matter, because the count shows how many times a thread's
     * toId appears here.
     */
    private ArrayList<String> categoryIds;
    private Singleton session;
    private OnCenterClickListener clickListener;

    /**
     * The same id means the same row; equals then decides whether the row needs rebinding. Being
     * static, one instance serves every adapter.
     */
    private static DiffUtil.ItemCallback<ChatLiveMssgT> diffCallback = new DiffUtil.ItemCallback<ChatLiveMssgT>() {
        @Override
        public boolean areItemsTheSame(ChatLiveMssgT oldUser, ChatLiveMssgT newUser) {
            return oldUser.get_id() == newUser.get_id();
        }

        @Override
        public boolean areContentsTheSame(ChatLiveMssgT oldUser, ChatLiveMssgT newUser) {
                return oldUser.equals(newUser);
        }
    };

    public CenterThreadAdapter(Context context) {
        super(diffCallback);
        this.context = context;
        session = Singleton.getInstance(context);
        categoryIds = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(CenterViewHolder holder, int position) {
        bindCenterHolder(holder, position);

    }

    @Override
    public CenterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
    /**
     * Copies into the internal list instead of keeping the caller's list, and does not notify the
     * adapter, so visible counts change only when rows are next bound.
     */
    public void setCategoryIds(List<String> categoryIds){
        this.categoryIds.clear();
        this.categoryIds.addAll(categoryIds);
    }

    public CenterViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_n_chat_center_thread_item, parent, false);

        CenterViewHolder holder = new CenterViewHolder(view);

        return holder;
    }

    public void bindCenterHolder(final CenterViewHolder holder, int position) {
        try {
            // getItem can return null for a paging placeholder; the resulting exception is caught
            // below and the row keeps whatever it showed before.
            final ChatLiveMssgT mssgT = getItem(position);
            String time = TimeAgo.getTimeAgo(mssgT.getCreatedDate());
            holder.titleView.setText(""+mssgT.getToName());
            String parentId = mssgT.getToId();

            holder.messageView.setText(" "+mssgT.getMssg());


            // Group threads (isGrp 1) show the group placeholder drawable. Other threads set the
            // single-user placeholder, then replace it with a profile picture URL ending in
            // profilepics/ownerId_toId.png.
            if (mssgT.getIsGrp()==1){
                // The res scheme with the drawable id as its path lets the drawee view load a
                // local resource through a URI.
                Uri uri = new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(R.drawable.nopic_g))
                        .build();

                holder.avatarView.setImageURI(uri);
            }else {
                Uri uri = new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(R.drawable.nopic))
                        .build();

                holder.avatarView.setImageURI(uri);

                try {

                        Uri profileUri = Uri.parse(common.services.ServerUrls.host("http://media.example/") + "profilepics/" + session.getOwnerId() + "_" + parentId+".png");
                        holder.avatarView.setImageURI(profileUri);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // The id matching liveSupportTeamId gets the financial badge, the technical id gets
            // the technical badge, and any other id gets the process badge. A null categoryId
            // throws and aborts the rest of the bind.
            if (mssgT.getCategoryId().equalsIgnoreCase("" + FirestoreManager.liveSupportTeamId))
                holder.badgeView.setImageResource(R.drawable.chat_small_financiall_support);
            else if (mssgT.getCategoryId().equalsIgnoreCase("" + FirestoreManager.technicalSupportTeamId))
                holder.badgeView.setImageResource(R.drawable.chat_small_technical_support);
            else
                holder.badgeView.setImageResource(R.drawable.chat_small_process_support);


            holder.timeView.setText(""+time);
            // Counts exact matches: with categoryIds [a, b, a], a row whose toId is a shows 2, and
            // a row with c hides the count.
            int frequency = Collections.frequency(categoryIds, mssgT.getToId());

            if(frequency>0){
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText(""+frequency);

            } else {
                holder.countView.setVisibility(View.GONE);
            }

            // The tag lets the click listener recover the message, since onItemClick always
            // receives position 0.
            holder.itemView.setTag(mssgT);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (clickListener != null) {
                            clickListener.onItemClick(v, 0);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnCenterClickListener(OnCenterClickListener onCenterClickListener){
        this.clickListener = onCenterClickListener;
    }

    class CenterViewHolder extends RecyclerView.ViewHolder {
        public ImageView badgeView;
        public SimpleDraweeView avatarView;
        public TextView titleView;
        public TextView messageView;
        public TextView timeView;
       public TextView countView;
        public View itemView;

        public CenterViewHolder(View view) {
            super(view);

            itemView = view;

            badgeView = (ImageView) view.findViewById(R.id.img_badges);
            avatarView = (SimpleDraweeView) view.findViewById(R.id.img_pic);
            timeView = (TextView) view.findViewById(R.id.txt_date);
            messageView = (TextView) view.findViewById(R.id.txt_msg);
            countView = (TextView) itemView.findViewById(R.id.txt_count);
            titleView =(TextView) view.findViewById(R.id.txt_title);
        }
    }

    /**
     * Callback for row taps; the tapped view carries its ChatLiveMssgT as the tag.
     */
    public interface OnCenterClickListener{
        void onItemClick(View view, int position);
    }
}
