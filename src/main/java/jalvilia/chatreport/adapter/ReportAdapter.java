/*
 * Lists chat conversations as paged rows, showing the recipient name, an avatar, a
 * support-category badge and a relative time. onCreateViewHolder and onBindViewHolder delegate to
 * createReportViewHolder and bind. The current user id and the click listener are set after
 * construction and are read each time a row is bound or clicked. The report tapped by the user
 * reaches the listener through the row view's tag.
 */
package jalvilia.chatreport.adapter;

import android.arch.paging.PagedListAdapter;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jalvilia.roomdb.FirestoreManager;
import jalvilia.roomdb.tables.ChatReportT;

import com.norrorex.bpo.R;
import com.facebook.drawee.view.SimpleDraweeView;

import common.utils.MyUtilities;
import common.utils.Singleton;
import common.utils.TimeAgo;

import java.util.ArrayList;

/**
 * PagedListAdapter is used as a raw type, so getItem returns Object and bind has to cast each item
 * to ChatReportT.
 */
public class ReportAdapter extends PagedListAdapter{
    private Singleton singleton;
    private Context context;
    private ArrayList<String> names;
    private OnReportClickListener listener;
    private String currentUserId;

    /**
     * Rows match by chat id, and a matched row is rebound only when ChatReportT.equals reports a
     * change.
     */
    private static DiffUtil.ItemCallback<ChatReportT> DIFF_CALLBACK = new DiffUtil.ItemCallback<ChatReportT>() {
        @Override
        public boolean areItemsTheSame(ChatReportT oldItem, ChatReportT newItem) {
            return oldItem.getChatId() == newItem.getChatId();
        }

        @Override
        public boolean areContentsTheSame(ChatReportT oldItem, ChatReportT newItem) {
            return oldItem.equals(newItem);
        }
    };

    public ReportAdapter(Context context) {
        super(DIFF_CALLBACK);
        this.context = context;
        // The singleton supplies the owner id used to build each profile-picture address.
        singleton = Singleton.getInstance(context);
        names = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ReportViewHolder instances.
        bind((ReportViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReportViewHolder(parent, viewType);
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    public ReportViewHolder createReportViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_chat_report_item, parent, false);
        ReportViewHolder holder = new ReportViewHolder(view);
        return holder;
    }

    public void bind(ReportViewHolder holder, final int position) {

        try {

            ChatReportT chatReportT = (ChatReportT) getItem(position);
            // TimeAgo turns the creation time in milliseconds into a relative label for the date
            // field.
            String date = TimeAgo.getTimeAgo(chatReportT.getCreatedDate());
            holder.titleText.setText("" + chatReportT.getToName());

            String ownerId = chatReportT.getToId();
            // Group rows show the group placeholder. Other rows first show the single-user
            // placeholder, which stays in place if building the profile-picture address throws.
            if (chatReportT.getIsGrp() == 1) {
                // A res scheme whose path is a drawable id lets the Drawee view load a packaged
                // resource through its URI.
                Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.nopic_g)).build();
                holder.picture.setImageURI(uri);
            } else {
                Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.nopic)).build();
                holder.picture.setImageURI(uri);

                try {
                    // The avatar address ends in profilepics/ followed by ownerId_recipientId.png.
                    // The owner id comes from the singleton and the recipient id from getToId.
                    uri = Uri.parse(common.services.ServerUrls.host("http://audio1.example/") + "profilepics/" + singleton.getOwnerId() + "_" + ownerId + ".png");
                    holder.picture.setImageURI(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The category id is compared case-insensitively with the string form of each team id.
            // Live support and technical support get their own badges, and any other category gets
            // the process support badge.
            if (chatReportT.getCategoryId().equalsIgnoreCase("" + FirestoreManager.liveSupportTeamId)) {
                holder.badgeImage.setImageResource(R.drawable.chat_small_financiall_support);
            } else if (chatReportT.getCategoryId().equalsIgnoreCase("" + FirestoreManager.technicalSupportTeamId)) {
                holder.badgeImage.setImageResource(R.drawable.chat_small_technical_support);
            } else {
                holder.badgeImage.setImageResource(R.drawable.chat_small_process_support);
            }

            holder.dateText.setText("" + date);
            // A row is grey when currentUserId matches its toId, and white otherwise, including
            // when no user id is set. Both branches set a color because rows are recycled.
            String ColorStart = "#E0E0E0";
            String ColorStop = "#FFFFFF";
            if (MyUtilities.hasValue(currentUserId) && currentUserId.equalsIgnoreCase(chatReportT.getToId())) {
                holder.itemView.setBackgroundColor(Color.parseColor(ColorStart));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor(ColorStop));
            }

            // The report is stored as the view's tag. Because the listener is always passed 0 as
            // the position, the tag is where the clicked report can be read.
            holder.itemView.setTag(chatReportT);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (listener != null) {
                            listener.onReportClick(view, 0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the four views of a report row so bind does not look them up again.
     */
    class ReportViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public ImageView badgeImage;
        public SimpleDraweeView picture;
        public TextView dateText;
        public TextView titleText;


        public ReportViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            badgeImage=itemView.findViewById(R.id.img_badges);
            picture=itemView.findViewById(R.id.img_pic);
            dateText=itemView.findViewById(R.id.txt_date);
            titleText=itemView.findViewById(R.id.txt_title);
        }
    }

    /**
     * This only affects rows bound after the call. Rows already on screen keep their background
     * until they are rebound.
     */
    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    /**
     * Called when a row is tapped, with the tapped row's view and a position argument.
     */
    public interface OnReportClickListener {
        public void onReportClick(View view, int position);
    }

    /**
     * The listener field is read at click time, so setting or replacing it also affects rows that
     * are already bound.
     */
    public void setOnReportClickListener(OnReportClickListener onReportClickListener) {
        this.listener = onReportClickListener;
    }

}
