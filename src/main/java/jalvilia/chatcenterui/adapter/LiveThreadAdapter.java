package jalvilia.chatcenterui.adapter;

import android.arch.paging.PagedListAdapter;
import android.content.Context;
import android.net.Uri;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Paged list of live-chat threads. Each row is titled and pictured by its category, and shows a
 * count drawn from categoryIds.
 */
public class LiveThreadAdapter extends PagedListAdapter<ChatLiveMssgT,
        LiveThreadAdapter.ThreadViewHolder> {

    private Context context;
    private Singleton session;
    private ArrayList<String> categoryIds;
    private OnThreadClickListener clickListener;

    /**
     * Rows count as the same item when get_id compares equal with ==. Their contents count as
     * unchanged when equals holds.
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

    public LiveThreadAdapter(Context context) {
        super(diffCallback);
        this.context = context;
        session = Singleton.getInstance(context);
        categoryIds = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(ThreadViewHolder holder, int position) {
        bindThreadHolder(holder, position);
    }

    @Override
    public ThreadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
    /**
     * Copies into the adapter's own list, replacing earlier ids. Later changes to the caller's
     * list do not affect the counts. Rows are not rebound here.
     */
    public void setCategoryIds(List<String> categoryIds){
        this.categoryIds.clear();
        this.categoryIds.addAll(categoryIds);
        notifyDataSetChanged();
    }

    public ThreadViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_n_chat_thread_item, parent, false);

        ThreadViewHolder holder = new ThreadViewHolder(view);

        return holder;
    }

    public void bindThreadHolder(final ThreadViewHolder holder, int position) {
        try {
            final ChatLiveMssgT mssgT = getItem(position);
            String time = TimeAgo.getTimeAgo(mssgT.getCreatedDate());

            holder.messageView.setText(" "+mssgT.getMssg());


            // The category id is compared ignoring case with the team id in string form.
            if (mssgT.getCategoryId().equalsIgnoreCase("" + FirestoreManager.technicalSupportTeamId)){
                holder.titleView.setText("Technical Support");

                // The drawable is passed as a res: URI built from its resource id, because the
                // image view is given a URI rather than a resource.
                Uri uri = new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(R.drawable.technical_support))
                        .build();

                holder.imageView.setImageURI(uri);
            }else if (mssgT.getCategoryId().equalsIgnoreCase("" + FirestoreManager.processSupportTeamId)){
                holder.titleView.setText("Process Support");

                Uri uri = new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(R.drawable.process_support))
                        .build();

                holder.imageView.setImageURI(uri);

            }else {
                // Any other category hides the title, image, date, message and divider. The count
                // view is still set below.
                holder.titleView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.dateView.setVisibility(View.GONE);
                holder.messageView.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);

            }
            holder.dateView.setText(""+time);
            // Counts exact, case-sensitive matches of this category id, e.g. ["5","5","9"] gives 2
            // for "5". A count of zero hides the badge.
            int frequency = Collections.frequency(categoryIds, mssgT.getCategoryId());

            if(frequency>0){
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText(""+frequency);

            } else {
                holder.countView.setVisibility(View.GONE);
            }

            // The tag carries the message, because the click reports position 0 for every row.
            holder.itemView.setTag(mssgT);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (clickListener != null) {
                            // The position argument is always 0, so the listener should read the
                            // row's data from the view tag.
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

    public void setOnThreadClickListener(OnThreadClickListener clickListener){
        this.clickListener = clickListener;
    }

    class ThreadViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView imageView;
        public TextView titleView;
        public TextView messageView;
        public TextView dateView;
       public TextView countView;
        public View itemView;
       public View divider;

        public ThreadViewHolder(View view) {
            super(view);

            itemView = view;

            imageView = (SimpleDraweeView) view.findViewById(R.id.img_pic);
            dateView = (TextView) view.findViewById(R.id.txt_date);
            messageView = (TextView) view.findViewById(R.id.txt_msg);
            countView = (TextView) itemView.findViewById(R.id.txt_count);
            titleView =(TextView) view.findViewById(R.id.txt_title);
            divider =  view.findViewById(R.id.view_line);
        }
    }

    public interface OnThreadClickListener{
        void onItemClick(View view, int position);
    }
}
