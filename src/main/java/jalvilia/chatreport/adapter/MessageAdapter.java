/*
 * Shows paged chat messages in a RecyclerView, giving each row one of three layouts based on the
 * message's view type for the current user. getItemViewType asks each message for its type using
 * currentUserId. onCreateViewHolder inflates the center layout into a TextViewHolder, and the
 * right or left layout into a MediaViewHolder. onBindViewHolder then fills the holder by chat
 * type: plain text, an image, a thumbnail with a play icon, or a file row. Taps on attachments go
 * through openAttachment. Paged updates are diffed by chat id first and then by equals.
 */
package jalvilia.chatreport.adapter;

import android.arch.paging.PagedListAdapter;
import android.content.Context;
import android.net.Uri;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jalvilia.roomdb.tables.ChatReportT;

import com.norrorex.bpo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import common.utils.FilesViewUtils;
import common.utils.MyUtilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MessageAdapter extends PagedListAdapter<ChatReportT, RecyclerView.ViewHolder> {
    private Context context;
    private String currentUserId;
    /**
     * These constants are compared with the values returned by ChatReportT.getViewType. Any value
     * other than center or right falls through to the left layout in onCreateViewHolder.
     */
    private final int viewTypeLeft = 1;
    private final int viewTypeCenter = 2;
    private final int viewTypeRight = 3;

    /**
     * Two rows count as the same message when their chat ids match. A matched row is rebound only
     * when ChatReportT.equals reports a difference.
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

    /**
     * userId is passed to getViewType, which picks the side of each row. It is also passed to
     * isSelf, which decides whether a group sender name is shown.
     */
    public MessageAdapter(Context context, String userId) {
        super(DIFF_CALLBACK);
        this.context = context;
        this.currentUserId = userId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The center layout gets a TextViewHolder with only a message and a date. The right and
        // left layouts both get a MediaViewHolder and differ only in the inflated layout.
        if (viewType == viewTypeCenter) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_n_chat_center, parent, false);
            return new TextViewHolder(view);
        } else if (viewType == viewTypeRight) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_n_chat_right, parent, false);
            return new MediaViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_n_chat_left, parent, false);
            return new MediaViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ChatReportT chatReportT = getItem(position);
        // The paged list returns null for placeholders that have not been loaded yet. Those rows
        // get the left layout.
        if (chatReportT == null) {
            return viewTypeLeft;
        }
        return chatReportT.getViewType(currentUserId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Any exception while binding is printed and swallowed. A row that fails keeps whatever
        // its recycled views last showed.
        try {
            ChatReportT chatReportT = getItem(position);
            String dateStr = "";
            try {
                // The pattern gives an unpadded day, an abbreviated month, a two-digit year and
                // 24-hour time. If formatting throws, the date shows as an empty string.
                dateStr = formatDate(chatReportT.getCreatedDate(), "d-MMM-yy HH:mm");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (holder instanceof TextViewHolder) {
                final TextViewHolder viewHolder = (TextViewHolder) holder;
                // Concatenating with "" turns a null message into the text "null" instead of
                // passing null to setText.
                viewHolder.messageText.setText("" + chatReportT.getMssg());
                viewHolder.dateText.setText("" + dateStr);
            } else {
                // Every holder that is not a TextViewHolder was created as a MediaViewHolder, so
                // this cast matches onCreateViewHolder.
                final MediaViewHolder viewHolder = (MediaViewHolder) holder;
                viewHolder.dateText.setText("" + dateStr);
                String ff = "";
                Log.v("MYTAG", chatReportT.getRemoteFile() + "," + chatReportT.getLocalFile());
                // Holders are recycled across chat types, so each branch sets the visibility of
                // the sections it hides as well as the ones it shows. Chat type 0 is plain text.
                if (chatReportT.getChatType() == 0) {
                    viewHolder.messageText.setVisibility(View.VISIBLE);
                    viewHolder.messageText.setText("" + chatReportT.getMssg());
                    viewHolder.imageLayout.setVisibility(View.GONE);
                    viewHolder.filesLayout.setVisibility(View.GONE);
                    viewHolder.loadingLayout.setVisibility(View.GONE);
                } else if (chatReportT.getChatType() == 1) {
                    viewHolder.messageText.setVisibility(View.GONE);
                    viewHolder.filesLayout.setVisibility(View.GONE);
                    viewHolder.imageLayout.setVisibility(View.VISIBLE);
                    viewHolder.playIcon.setVisibility(View.GONE);
                    viewHolder.loadingLayout.setVisibility(View.GONE);
                    ff = "" + chatReportT.getRemoteFile();
                    // The 250x250 resize makes Fresco decode a small bitmap for the thumbnail.
                    // Passing the old controller lets a recycled view reuse it.
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(chatReportT.getRemoteFile()))
                            .setResizeOptions(new ResizeOptions(250, 250))
                            .build();
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setOldController(viewHolder.mainImage.getController())
                            .build();
                    viewHolder.mainImage.setController(controller);
                    // The bound message is stored as the view's tag. The click listener reads it
                    // from there and passes it to openAttachment.
                    viewHolder.imageLayout.setTag(chatReportT);
                    viewHolder.imageLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openAttachment(context,(ChatReportT) view.getTag());
                        }
                    });
                } else if (chatReportT.getChatType() == 3) {
                    viewHolder.messageText.setVisibility(View.GONE);
                    viewHolder.filesLayout.setVisibility(View.GONE);
                    viewHolder.imageLayout.setVisibility(View.VISIBLE);
                    viewHolder.mainImage.setVisibility(View.VISIBLE);
                    viewHolder.playIcon.setVisibility(View.VISIBLE);

                    ff = "" + chatReportT.getRemoteFile();
                    String uri = "";
                    if (MyUtilities.hasValue(chatReportT.getLocalFile())) {
                        uri = "file://" + chatReportT.getLocalFile();
                        viewHolder.loadingLayout.setVisibility(View.GONE);
                    } else {
                        uri = chatReportT.getRemoteFile();
                        viewHolder.loadingLayout.setVisibility(View.VISIBLE);
                    }
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(uri))
                            .setResizeOptions(new ResizeOptions(250, 250))
                            .build();
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setOldController(viewHolder.mainImage.getController())
                            .build();
                    viewHolder.mainImage.setController(controller);
                    viewHolder.imageLayout.setTag(chatReportT);
                    viewHolder.imageLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openAttachment(context,(ChatReportT) view.getTag());
                        }
                    });
                } else if (chatReportT.getChatType() == 2) {
                    viewHolder.messageText.setVisibility(View.GONE);
                    viewHolder.filesLayout.setVisibility(View.VISIBLE);
                    viewHolder.imageLayout.setVisibility(View.GONE);
                    viewHolder.playIcon.setVisibility(View.GONE);
                    viewHolder.fileNameText.setText("" + chatReportT.getFileName());
                    viewHolder.fileTypeIcon.setImageResource(R.drawable.chat_play_audio);
                    ff = "" + chatReportT.getRemoteFile();
                    String uri = "";
                    if (MyUtilities.hasValue(chatReportT.getLocalFile())) {
                        uri = "file://" + chatReportT.getLocalFile();
                        viewHolder.loadingLayout.setVisibility(View.GONE);
                    } else {
                        uri = chatReportT.getRemoteFile();
                        viewHolder.loadingLayout.setVisibility(View.VISIBLE);
                    }

                    viewHolder.filesLayout.setTag(chatReportT);
                    viewHolder.filesLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openAttachment(context,(ChatReportT) view.getTag());
                        }
                    });
                } else if (chatReportT.getChatType() == 4) {
                    viewHolder.messageText.setVisibility(View.GONE);
                    viewHolder.filesLayout.setVisibility(View.VISIBLE);
                    viewHolder.imageLayout.setVisibility(View.GONE);
                    viewHolder.playIcon.setVisibility(View.GONE);
                    viewHolder.fileNameText.setText("" + chatReportT.getFileName());
                    viewHolder.fileTypeIcon.setImageResource(R.drawable.chat_doc);
                    ff = "" + chatReportT.getRemoteFile();
                    String uri = "";
                    if (MyUtilities.hasValue(chatReportT.getLocalFile())) {
                        uri = "file://" + chatReportT.getLocalFile();
                        viewHolder.loadingLayout.setVisibility(View.GONE);
                    } else {
                        uri = chatReportT.getRemoteFile();
                        viewHolder.loadingLayout.setVisibility(View.VISIBLE);
                    }

                    viewHolder.filesLayout.setTag(chatReportT);
                    viewHolder.filesLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openAttachment(context,(ChatReportT) view.getTag());
                        }
                    });
                }

                // The sender name appears only in group chats (isGrp == 1) and only on messages
                // the current user did not send. Otherwise it is hidden, so a recycled row does
                // not keep an old name.
                if (chatReportT.getIsGrp() == 1 && !chatReportT.isSelf(currentUserId)) {
                    viewHolder.groupTitleText.setText("" + chatReportT.getSenderName());
                    viewHolder.groupTitleText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.groupTitleText.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chat types 2, 3 and 4 open the downloaded local file through FilesViewUtils. If there is no
     * local file yet, a "Downloading..." toast is shown instead. Type 1 opens the image viewer on
     * the remote address. Any other type does nothing, and exceptions are printed.
     */
    public void openAttachment(Context context,ChatReportT chatReportT) {

        try {
            FilesViewUtils filesViewUtils = new FilesViewUtils(context);
            if (chatReportT.getChatType() == 2 || chatReportT.getChatType() == 3 || chatReportT.getChatType() == 4) {
                if (MyUtilities.hasValue(chatReportT.getLocalFile())) {
                    filesViewUtils.filesViewer(chatReportT.getLocalFile());
                } else {
                    MyUtilities.showToast(context,"Downloading...");
                }
            } else if (chatReportT.getChatType() == 1) {
                filesViewUtils.imageViewerCustom(chatReportT.getRemoteFile());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holder for center rows, which show only the message text and its date.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        private TextView messageText;
        private TextView dateText;

        public TextViewHolder(View v) {
            super(v);
            this.messageText = (TextView) v.findViewById(R.id.txt_mssg);
            this.dateText = (TextView) v.findViewById(R.id.txt_mssg_date);
            itemView = v;
        }
    }

    /**
     * Holder for left and right rows. It holds the views for every chat type, and onBindViewHolder
     * toggles their visibility per message.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        private TextView messageText;
        private LinearLayout loadingLayout;
        private LinearLayout filesLayout;
        private RelativeLayout imageLayout;
        private SimpleDraweeView mainImage;
        private ImageView playIcon;
        private TextView dateText;
        private TextView fileNameText;
        private ImageView fileTypeIcon;
        private TextView groupTitleText;

        public MediaViewHolder(View v) {
            super(v);
            this.messageText = (TextView) v.findViewById(R.id.txt_mssg);
            this.loadingLayout = (LinearLayout) v.findViewById(R.id.lay_loading);
            this.dateText = (TextView) v.findViewById(R.id.txt_mssg_date);
            this.filesLayout = (LinearLayout) v.findViewById(R.id.lay_files);
            this.fileTypeIcon = (ImageView) v.findViewById(R.id.img_file_type);
            this.imageLayout = (RelativeLayout) v.findViewById(R.id.lay_img);
            this.mainImage = (SimpleDraweeView) v.findViewById(R.id.img_main);
            this.playIcon = (ImageView) v.findViewById(R.id.img_play);
            this.fileNameText = (TextView) v.findViewById(R.id.txt_file_name);
            this.groupTitleText = (TextView) v.findViewById(R.id.txt_grp_title);
            itemView = v;
        }
    }


    /**
     * Formats epoch milliseconds using the device's default locale and time zone. A new
     * SimpleDateFormat is built on each call, so no formatter instance is shared.
     */
    public String formatDate(long createdDate, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createdDate);
        Date date = calendar.getTime();
        return sdf.format(date);
    }
}
