/*
 * Binds a paged list of ChatNT messages to three row layouts: centered notices, and left or right
 * bubbles chosen by ChatNT.getViewType for the current user's id. PagedListAdapter uses
 * diffCallback to match items by id and to compare their contents with equals, so only changed
 * rows are rebound. onCreateViewHolder picks the layout from the view type that getItemViewType
 * returned. onBindViewHolder then fills the holder according to the message's chat type: text,
 * image, image with a play icon, or a file row with an icon. Clicks on media and file rows go
 * through openAttachment, which reads the message back from the clicked view's tag.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jalvilia.roomdb.tables.ChatNT;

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

public class ChatMessageAdapter extends PagedListAdapter<ChatNT, RecyclerView.ViewHolder> {
    private Context context;
    private String selfId;
    /**
     * These are the three view-type codes. getItemViewType passes ChatNT.getViewType's result
     * straight through, so that method must return these same values for onCreateViewHolder to
     * pick the intended layout; any other value falls to the left layout.
     */
    private final int leftViewType = 1;
    private final int centerViewType = 2;
    private final int rightViewType = 3;

    /**
     * This callback is static, so every instance shares it. Items match when get_id compares equal
     * with ==, and a matched pair is rebound only if equals reports a difference, so ChatNT.equals
     * decides when a visible row refreshes.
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

    /**
     * selfId is the current user's id. It decides the bubble side through getViewType, and it
     * hides the sender label on the user's own group messages.
     */
    public ChatMessageAdapter(Context context, String selfId){
        super(diffCallback);
        this.context = context;
        this.selfId = selfId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType 2 gives the center layout and 3 gives the right layout. Every other value,
        // including 1 and the default used for null placeholders, gives the left layout. Both
        // bubble layouts share ChatViewHolder, so they must carry the same view ids.
        if(viewType == centerViewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_n_chat_center, parent, false);
            return  new CenterMessageViewHolder(itemView);
        }
        else if(viewType == rightViewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_n_chat_right, parent, false);
            return new ChatViewHolder(itemView);
        }
        else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_n_chat_left, parent, false);
            return new ChatViewHolder(itemView);
        }

    }

    @Override
    public int getItemViewType(int position) {
        ChatNT ntItem = getItem(position);

        // getItem returns null for paging placeholders that are not loaded yet. Those get the left
        // type so that a holder can still be created for them.
        if (ntItem == null) {
            return leftViewType;
        }

        return ntItem.getViewType(selfId);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, final int position) {
        // Any exception thrown while binding is printed, and the rest of the bind for that row is
        // skipped.
        try
        {
            ChatNT ntItem = getItem(position);
            String dateStr = TimeAgo.getTimeAgo(ntItem.getCreatedDate());

            // The holder class picks the branch, not the item. It matches the item because both
            // come from getItemViewType for the same position.
            if (h instanceof CenterMessageViewHolder) {
                CenterMessageViewHolder holder = (CenterMessageViewHolder) h;
                holder.messageText.setText(ntItem.getMssg() + "");
                holder.dateText.setText(dateStr + "");
            } else {
                ChatViewHolder holder = (ChatViewHolder) h;

                holder.dateText.setText(dateStr + "");

                // Each chat-type branch sets the visibility of the sections it uses, because a
                // recycled holder keeps whatever the previous message left visible. Type 0 is
                // plain text. A chat type that matches no branch only gets its date and group
                // label updated.
                if(ntItem.getChatType() == 0)
                {
                    holder.messageText.setVisibility(View.VISIBLE);
                    holder.messageText.setText(ntItem.getMssg()+"");
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.filesLayout.setVisibility(View.GONE);
                    holder.loadingLayout.setVisibility(View.GONE);
                    holder.forwardImage.setVisibility(View.GONE);

                    // Long-pressing the text copies it to the clipboard. The listener reads the
                    // pressed TextView's current text rather than the bound item, so it copies
                    // what is on screen.
                    holder.messageText.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            try {
                                android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                                TextView tv = (TextView) v;
                                clipboard.setText(tv.getText());
                                MyUtilities.showToast(context, "Copied");
                            }
                            catch(Exception ex){
                                ex.printStackTrace();
                            }
                            return true;
                        }
                    });
                }
                else if(ntItem.getChatType() == 1)
                {
                    // Type 1 shows the remote image with no play icon and no loading overlay.
                    holder.messageText.setVisibility(View.GONE);
                    holder.filesLayout.setVisibility(View.GONE);
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    holder.playImage.setVisibility(View.GONE);
                    holder.loadingLayout.setVisibility(View.GONE);
                    holder.forwardImage.setVisibility(View.VISIBLE);

                    String remoteUrl = ntItem.getRemoteFile()+"";

                    // Fresco decodes the image downsampled toward 250 by 250 pixels. Passing the
                    // holder's old controller lets the builder reuse it when the row is recycled.
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ntItem.getRemoteFile()))
                            .setResizeOptions(new ResizeOptions(250, 250))
                            .build();

                    DraweeController ctrl = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(holder.mainImage.getController()).build();
                    holder.mainImage.setController(ctrl);

                    // The item is stored on the view and read back in the click handler, so a
                    // click acts on whichever message the row was last bound to.
                    holder.imageLayout.setTag(ntItem);
                    holder.imageLayout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ChatNT item = (ChatNT)v.getTag();
                            openAttachment(context,item);
                        }
                    });

                }
                else if(ntItem.getChatType() == 3)
                {
                    // Type 3 is the image row with the play icon shown.
                    holder.messageText.setVisibility(View.GONE);
                    holder.filesLayout.setVisibility(View.GONE);
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    holder.mainImage.setVisibility(View.VISIBLE);
                    holder.playImage.setVisibility(View.VISIBLE);
                    holder.forwardImage.setVisibility(View.VISIBLE);

                    String remoteUrl = ntItem.getRemoteFile()+"";
                    String fileUrl = "";

                    if(MyUtilities.hasValue(ntItem.getLocalFile()))
                    {
                        fileUrl = "file://" + ntItem.getLocalFile();
                        holder.loadingLayout.setVisibility(View.GONE);
                    }
                    else {
                        fileUrl = ntItem.getRemoteFile();
                        holder.loadingLayout.setVisibility(View.VISIBLE);
                    }

                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(fileUrl))
                            .setResizeOptions(new ResizeOptions(250, 250))
                            .build();

                    DraweeController ctrl = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(holder.mainImage.getController()).build();
                    holder.mainImage.setController(ctrl);

                    holder.imageLayout.setTag(ntItem);
                    holder.imageLayout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ChatNT item = (ChatNT)v.getTag();
                            openAttachment(context,item);
                        }
                    });
                }
                else if(ntItem.getChatType() == 2)
                {
                    // Types 2 and 4 share the file row and differ only in the icon. Their loading
                    // overlay follows the same local-or-remote rule as type 3, and openAttachment
                    // opens the file only once a local path exists.
                    holder.messageText.setVisibility(View.GONE);
                    holder.filesLayout.setVisibility(View.VISIBLE);
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.playImage.setVisibility(View.GONE);
                    holder.forwardImage.setVisibility(View.VISIBLE);
                    holder.fileNameText.setText(ntItem.getFileName()+"");
                    holder.fileTypeImage.setImageResource(R.drawable.chat_play_audio);

                    String remoteUrl = ntItem.getRemoteFile()+"";
                    String fileUrl = "";

                    if(MyUtilities.hasValue(ntItem.getLocalFile()))
                    {
                        fileUrl = "file://" + ntItem.getLocalFile();
                        holder.loadingLayout.setVisibility(View.GONE);
                    }
                    else {
                        fileUrl = ntItem.getRemoteFile();
                        holder.loadingLayout.setVisibility(View.VISIBLE);
                    }

                    holder.filesLayout.setTag(ntItem);
                    holder.filesLayout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ChatNT item = (ChatNT)v.getTag();
                            openAttachment(context,item);
                        }
                    });
                }
                else if(ntItem.getChatType() == 4)
                {
                    holder.messageText.setVisibility(View.GONE);
                    holder.filesLayout.setVisibility(View.VISIBLE);
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.playImage.setVisibility(View.GONE);
                    holder.forwardImage.setVisibility(View.VISIBLE);
                    holder.fileNameText.setText(ntItem.getFileName()+"");
                    holder.fileTypeImage.setImageResource(R.drawable.chat_doc);

                    String remoteUrl = ntItem.getRemoteFile()+"";
                    String fileUrl = "";

                    if(MyUtilities.hasValue(ntItem.getLocalFile()))
                    {
                        fileUrl = "file://" + ntItem.getLocalFile();
                        holder.loadingLayout.setVisibility(View.GONE);
                    }
                    else {
                        fileUrl = ntItem.getRemoteFile();
                        holder.loadingLayout.setVisibility(View.VISIBLE);
                    }

                    holder.filesLayout.setTag(ntItem);
                    holder.filesLayout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ChatNT item = (ChatNT)v.getTag();
                            openAttachment(context,item);
                        }
                    });
                }

                // This runs after every chat-type branch, so the forward icon ends up hidden on
                // every bubble row whatever the branch set.
                holder.forwardImage.setVisibility(View.GONE);

                // The sender's name appears only on other people's messages in conversations whose
                // isGrp is 1 or 2. One-to-one chats and the user's own messages hide the label.
                if((ntItem.getIsGrp() == 2 || ntItem.getIsGrp() == 1) && !ntItem.isSelf(selfId))
                {
                    holder.groupTitleText.setText(ntItem.getSenderName()+"");
                    holder.groupTitleText.setVisibility(View.VISIBLE);
                }
                else {
                    holder.groupTitleText.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Holds the views of both the left and right bubble layouts. The views are looked up once here
     * so that each bind does not repeat findViewById.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        private TextView messageText;
        private TextView dateText;
        private TextView groupTitleText;
        private RelativeLayout imageLayout;
        private SimpleDraweeView mainImage;
        private ImageView playImage;
        private ImageView forwardImage;
        private LinearLayout filesLayout;
        private ImageView fileTypeImage;
        private TextView fileNameText;
        private LinearLayout loadingLayout;

        public ChatViewHolder(View itemView) {
            super(itemView);

            forwardImage = itemView.findViewById(R.id.img_forward);
            messageText = itemView.findViewById(R.id.txt_mssg);
            loadingLayout = itemView.findViewById(R.id.lay_loading);
            dateText = itemView.findViewById(R.id.txt_mssg_date);
            filesLayout = itemView.findViewById(R.id.lay_files);
            fileTypeImage = itemView.findViewById(R.id.img_file_type);
            imageLayout = itemView.findViewById(R.id.lay_img);
            mainImage = itemView.findViewById(R.id.img_main);
            playImage = itemView.findViewById(R.id.img_play);
            fileNameText = itemView.findViewById(R.id.txt_file_name);
            groupTitleText = itemView.findViewById(R.id.txt_grp_title);

            rootView = itemView;
        }
    }

    /**
     * Holder for the center layout, which has only a message and a date.
     */
    public class CenterMessageViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        private TextView messageText;
        private TextView dateText;

        public CenterMessageViewHolder(View v) {
            super(v);

            messageText = (TextView) v.findViewById(R.id.txt_mssg);
            dateText = (TextView) v.findViewById(R.id.txt_mssg_date);

            rootView = v;
        }
    }

    /**
     * Types 2, 3 and 4 open the local file through FilesViewUtils when
     * MyUtilities.hasValue(localFile) is true; otherwise they show a "Downloading..." toast. Type 1
     * opens the remote URL in the image viewer. Type 0 and any other type do nothing.
     */
    public void openAttachment(Context context, ChatNT ntItem)
    {
        // An exception from the viewer utilities is printed, and the click has no further effect.
        try
        {
            FilesViewUtils viewUtils = new FilesViewUtils(context);

            if (ntItem.getChatType() == 2 || ntItem.getChatType() == 3 || ntItem.getChatType() ==  4) {
                if (MyUtilities.hasValue(ntItem.getLocalFile())) {
                    viewUtils.filesViewer(ntItem.getLocalFile());
                } else {
                    MyUtilities.showToast(context, "Downloading...");
                }
            }
            else if(ntItem.getChatType() == 1) {
                viewUtils.imageViewerCustom(ntItem.getRemoteFile());
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
