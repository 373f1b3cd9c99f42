/*
 * Binds a paged list of ChatLiveMssgT messages to a RecyclerView and picks a left, right or
 * centred layout for each row from the view code that the message returns for the current user id.
 * getItemViewType chooses that code, onCreateViewHolder inflates the matching layout into one of
 * two holder classes, and onBindViewHolder fills the holder according to the message's chat type:
 * text, image, thumbnail with play icon, or one of two file rows. Tapping a media row calls
 * openAttachment, which reads the message back from the view's tag. DIFF_CALLBACK lets the paging
 * adapter work out row changes whenever a new list is submitted.
 */
package jalvilia.chatcenterui.adapter;

import android.arch.paging.PagedListAdapter;
import android.content.ClipboardManager;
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

import jalvilia.roomdb.tables.ChatLiveMssgT;

import com.norrorex.bpo.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import common.utils.FilesViewUtils;
import common.utils.MyUtilities;
import common.utils.TimeAgo;

public class ChatMessageAdapter extends  PagedListAdapter<ChatLiveMssgT, RecyclerView.ViewHolder>
{

    /**
     * View codes returned by getItemViewType; onCreateViewHolder gives 2 and 3 their own layouts
     * and sends every other value, 1 included, to the left layout.
     */
    private final int VIEW_TYPE_LEFT = 1;
    private final int VIEW_TYPE_CENTER = 2;
    private final int VIEW_TYPE_RIGHT = 3;
    private Context context;
    /**
     * Current user's id; it is handed to the message to choose a side and to decide whether a
     * group message shows its sender name.
     */
    private String userId;




    /**
     * Shared by every adapter instance; the paging library calls it off the main thread to diff
     * the old and new lists when a list is submitted.
     */
    private static DiffUtil.ItemCallback<ChatLiveMssgT> DIFF_CALLBACK = new DiffUtil.ItemCallback<ChatLiveMssgT>() {
        @Override
        public boolean areItemsTheSame(ChatLiveMssgT oldItem, ChatLiveMssgT newItem) {
            // Rows count as the same message when their ids match, so an edited message keeps its
            // row and is only rebound.
            return oldItem.get_id() == newItem.get_id();
        }
        @Override
        public boolean areContentsTheSame(ChatLiveMssgT oldItem, ChatLiveMssgT newItem) {
            // Decides whether a matched row must be rebound, so it depends entirely on how
            // ChatLiveMssgT implements equals.
            return oldItem.equals(newItem);
        }
    };


    //Constructor of Adapter Class
    public ChatMessageAdapter(Context context, String userId) {
        // Passing the callback lets submitList compute inserts, moves and changes instead of
        // redrawing the whole list.
        super(DIFF_CALLBACK);
        this.context = context;
        this.userId = userId;
    }

    // Inflating of Views
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only the centre type gets CenterMessageHolder; onBindViewHolder relies on this when it
        // casts every other holder to MessageViewHolder.
        if (viewType == VIEW_TYPE_CENTER) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_n_chat_center, parent, false);
            return new CenterMessageHolder(view);
        }
        if (viewType == VIEW_TYPE_RIGHT) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_n_chat_right, parent, false);
            return new MessageViewHolder(view);
        }
        else {
            // Covers VIEW_TYPE_LEFT and any unexpected code, so an odd value still gets a usable
            // holder.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_n_chat_left, parent, false);
            return new MessageViewHolder(view);
        }

    }


    // This method Decides the Type of Message to Show
    @Override
    public int getItemViewType(int position)
    {
        // getItem can return null for a row that has not been loaded yet; such rows are laid out
        // as left messages until their data arrives.
        ChatLiveMssgT viewChatModel = getItem(position);
        if(viewChatModel == null) {
            return VIEW_TYPE_LEFT;
        }
        // The model decides the side from the user id, for example one code for the current user's
        // own messages and another for everyone else's.
        return viewChatModel.getViewType(userId);
    }


    // In this method the actual values Assigned
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is only printed, so the row keeps whatever this recycled
        // holder last showed.
        try {


            final ChatLiveMssgT viewChatModel = getItem(position);
            // Falls back to an empty date label when TimeAgo cannot parse the created date.
            String timeAgo="";

            try {
                Log.v("MYTAG", "date=" + viewChatModel.getCreatedDate() + "," + viewChatModel.getMssg());
                timeAgo = TimeAgo.getTimeAgo(viewChatModel.getCreatedDate());

            } catch (Exception ex)
            {
                ex.printStackTrace();
            }


            // Because holders are recycled, each branch below sets the visibility of every section
            // it relies on rather than trusting the previous binding.
            if (holder instanceof CenterMessageHolder)
            {
                CenterMessageHolder centerMessageHolder = (CenterMessageHolder) holder;

                centerMessageHolder.messageText.setText("" + viewChatModel.getMssg());
                centerMessageHolder.dateText.setText("" + timeAgo);
            }
            else {

                final MessageViewHolder messageViewHolder = (MessageViewHolder) holder;


                messageViewHolder.dateText.setText( ""+timeAgo);
                Log.v("MYTAG", viewChatModel.getRemoteFile() + "," + viewChatModel.getLocalFile());

                //Message Text
                if (viewChatModel.getChatType() == 0) {
                    messageViewHolder.messageText.setVisibility(View.VISIBLE);
                    messageViewHolder.messageText.setText("" + viewChatModel.getMssg());
                    messageViewHolder.imageLayout.setVisibility(View.GONE);
                    messageViewHolder.filesLayout.setVisibility(View.GONE);
                    messageViewHolder.loadingLayout.setVisibility(View.GONE);
                    // Long-pressing the text copies it to the clipboard and shows a "Copied"
                    // toast; the listener is set again on every bind and replaces the old one.
                    messageViewHolder.messageText.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            try {
                                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(((TextView) v).getText());
                                MyUtilities.showToast(context, "Copied");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Returning true consumes the long press, so no click handler fires
                            // after it.
                            return true;
                        }
                    });
                }
                //Image View
                else if (viewChatModel.getChatType() == 1) {
                    // Type 1 is an image that always loads from the remote URL, with the play icon
                    // and loading indicator hidden.
                    messageViewHolder.messageText.setVisibility(View.GONE);
                    messageViewHolder.filesLayout.setVisibility(View.GONE);
                    messageViewHolder.imageLayout.setVisibility(View.VISIBLE);
                    messageViewHolder.playIcon.setVisibility(View.GONE);
                    messageViewHolder.loadingLayout.setVisibility(View.GONE);

                    String fileUri = "" + viewChatModel.getRemoteFile();

                    // Fresco decodes the image down to about 250 by 250 pixels, which limits
                    // memory use for list thumbnails.
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(viewChatModel.getRemoteFile()))
                            .setResizeOptions(new ResizeOptions(250, 250))
                            .build();

                    // Passing the old controller lets Fresco reuse it for the recycled view
                    // instead of building a new one.
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(messageViewHolder.mainImage.getController())
                            .build();
                    messageViewHolder.mainImage.setController(controller);

                    // The click listener reads the message from the tag, so a recycled view always
                    // opens the message it currently shows.
                    messageViewHolder.imageLayout.setTag(viewChatModel);
                    messageViewHolder.imageLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            openAttachment(context, (ChatLiveMssgT) view.getTag());
                        }
                    });
                }
                // Thumbnail with play icon
                else if (viewChatModel.getChatType() == 3) {
                    // Type 3 is a thumbnail with a play icon; mainImage is made visible here as
                    // well.
                    messageViewHolder.messageText.setVisibility(View.GONE);
                    messageViewHolder.filesLayout.setVisibility(View.GONE);
                    messageViewHolder.imageLayout.setVisibility(View.VISIBLE);
                    messageViewHolder.mainImage.setVisibility(View.VISIBLE);
                    messageViewHolder.playIcon.setVisibility(View.VISIBLE);
                    String fileUri = "" + viewChatModel.getRemoteFile();
                    String remoteFile;

                    if (MyUtilities.hasValue(viewChatModel.getLocalFile())) {
                        remoteFile= "file://"+viewChatModel.getLocalFile();
                        messageViewHolder.loadingLayout.setVisibility(View.GONE);
                    } else {
                        remoteFile = viewChatModel.getRemoteFile();
                        messageViewHolder.loadingLayout.setVisibility(View.VISIBLE);
                    }

                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(remoteFile))
                            .setResizeOptions(new ResizeOptions(250, 250))
                            .build();

                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(messageViewHolder.mainImage.getController())
                            .build();
                    messageViewHolder.mainImage.setController(controller);

                    messageViewHolder.imageLayout.setTag(viewChatModel);
                    messageViewHolder.imageLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            openAttachment(context, (ChatLiveMssgT) view.getTag());
                        }
                    });

                }
                else if (viewChatModel.getChatType() == 2) {
                    // Type 2 is a file row with the audio icon; the loading indicator shows while
                    // no local file is recorded, which is the same test openAttachment uses before
                    // opening.
                    messageViewHolder.messageText.setVisibility(View.GONE);
                    messageViewHolder.filesLayout.setVisibility(View.VISIBLE);
                    messageViewHolder.imageLayout.setVisibility(View.GONE);
                    messageViewHolder.playIcon.setVisibility(View.GONE);

                    messageViewHolder.fileNameText.setText("" + viewChatModel.getFileName());
                    messageViewHolder.fileTypeIcon.setImageResource(R.drawable.chat_play_audio);

                    String fileUri = "" + viewChatModel.getRemoteFile();

                    if (MyUtilities.hasValue(viewChatModel.getLocalFile())) {
                        fileUri = "file://"+viewChatModel.getLocalFile();
                        messageViewHolder.loadingLayout.setVisibility(View.GONE);
                    } else {
                        fileUri = viewChatModel.getRemoteFile();
                        messageViewHolder.loadingLayout.setVisibility(View.VISIBLE);


                    }
                    messageViewHolder.filesLayout.setTag(viewChatModel);
                    messageViewHolder.filesLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            openAttachment(context, (ChatLiveMssgT) view.getTag());
                        }
                    });
                }
                else if (viewChatModel.getChatType() == 4) {
                    // Type 4 is the same file row with the document icon, and it also opens
                    // through openAttachment.
                    messageViewHolder.messageText.setVisibility(View.GONE);
                    messageViewHolder.filesLayout.setVisibility(View.VISIBLE);
                    messageViewHolder.imageLayout.setVisibility(View.GONE);
                    messageViewHolder.playIcon.setVisibility(View.GONE);



                    messageViewHolder.fileNameText.setText("" + viewChatModel.getFileName());
                    messageViewHolder.fileTypeIcon.setImageResource(R.drawable.chat_doc);


                    String fileUri = "" + viewChatModel.getRemoteFile();

                    if (MyUtilities.hasValue(viewChatModel.getLocalFile())) {
                        fileUri = "file://"+viewChatModel.getLocalFile();
                        messageViewHolder.loadingLayout.setVisibility(View.GONE);
                    } else {
                        fileUri = viewChatModel.getRemoteFile();
                        messageViewHolder.loadingLayout.setVisibility(View.VISIBLE);

                    }
                    messageViewHolder.filesLayout.setTag(viewChatModel);
                    messageViewHolder.filesLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            openAttachment(context, (ChatLiveMssgT) view.getTag());
                        }
                    });
                }


                // In group chats, messages from other people show the sender's name above them;
                // own messages and one-to-one chats hide it.
                if (viewChatModel.getIsGrp() == 1 && !viewChatModel.isSelf(userId)) {
                    messageViewHolder.groupTitleText.setText("" +viewChatModel.getSenderName());
                    messageViewHolder.groupTitleText.setVisibility(View.VISIBLE);
                } else {
                    messageViewHolder.groupTitleText.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }




    // View holder for left and right messages
    public class MessageViewHolder extends RecyclerView.ViewHolder
    {
        private TextView messageText,dateText,fileNameText,groupTitleText;
        private LinearLayout loadingLayout,filesLayout;
        private RelativeLayout imageLayout;
        private ImageView fileTypeIcon,playIcon ;
        private SimpleDraweeView mainImage;
        public View rootView;


        /**
         * The left and right layouts both have to contain these view ids, because a missing id
         * leaves its field null and binding then stops in the catch.
         */
        public MessageViewHolder(final View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.txt_mssg);
            loadingLayout = (LinearLayout) itemView.findViewById(R.id.lay_loading);
            dateText = (TextView) itemView.findViewById(R.id.txt_mssg_date);

            filesLayout = (LinearLayout) itemView.findViewById(R.id.lay_files);
            fileTypeIcon = (ImageView) itemView.findViewById(R.id.img_file_type);

            imageLayout = (RelativeLayout) itemView.findViewById(R.id.lay_img);
            mainImage = (SimpleDraweeView) itemView.findViewById(R.id.img_main);
            playIcon = (ImageView) itemView.findViewById(R.id.img_play);
            fileNameText = (TextView) itemView.findViewById(R.id.txt_file_name);


            groupTitleText  = (TextView) itemView.findViewById(R.id.txt_grp_title);


            rootView = itemView;




        }
    }


    // View holder for Message Center
    public class CenterMessageHolder extends RecyclerView.ViewHolder
    {
        private TextView messageText,dateText ;
        public View rootView;


        /**
         * Centre rows show only text and a date, so this holder looks up just those two views.
         */
        public CenterMessageHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.txt_mssg);
            dateText = (TextView) itemView.findViewById(R.id.txt_mssg_date);
            rootView = itemView;

        }
    }


    /**
     * Audio, video and document types open from the local file when MyUtilities.hasValue is true for
     * it; otherwise only a "Downloading..." toast is shown. Images always open from the remote
     * URL. Any failure is only printed.
     */
    public void openAttachment(Context context, ChatLiveMssgT viewChatModel) {
        try {
            // Built again on each tap with the context that the caller passes in.
            FilesViewUtils filesViewUtils = new FilesViewUtils(context);

            // Chat type 0 and any type not listed match neither branch, so tapping them does
            // nothing.
            if (viewChatModel.getChatType() == 2
                    || viewChatModel.getChatType() == 3
                    || viewChatModel.getChatType() == 4) {
                if (MyUtilities.hasValue(viewChatModel.getLocalFile())) {
                    filesViewUtils.filesViewer(viewChatModel.getLocalFile());
                }
                else
                {
                    MyUtilities.showToast(context,"Downloading...");
                }
            }

               else if (viewChatModel.getChatType() == 1) {
                filesViewUtils.imageViewerCustom(viewChatModel.getRemoteFile());
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }



}
