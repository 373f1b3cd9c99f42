/*
 * Lists chat groups from a paged list of ChatGroupT, showing each group's name, member count and a
 * picture loaded from a URL built from the group id. The superclass is used raw, so items are cast
 * to ChatGroupT and holders to GroupViewHolder. A row click goes to the listener given to
 * setClickListener, while a click on the picture opens ChatBroadGroupInfoActivity for that group.
 * Each row also carries a checkbox, hidden both in the holder and on every bind, whose checked
 * state mirrors SelectedMembersUtils.groupsList.
 */
package jalvilia.chatui.adapter;

import android.arch.paging.PagedListAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalvilia.chatui.ChatBroadGroupInfoActivity;
import jalvilia.roomdb.tables.ChatGroupT;

import com.norrorex.bpo.R;
import com.facebook.drawee.view.SimpleDraweeView;

import common.utils.SelectedMembersUtils;

public class GroupsAdapter extends PagedListAdapter {
    private Context context;
    private OnItemClickListener clickListener;
    private OnItemCheckedListener checkedListener;
    private int mode = 1;

    /**
     * Groups match when getGroupId compares equal with ==, and equals decides whether a matched
     * row is rebound.
     */
    private static DiffUtil.ItemCallback<ChatGroupT> diffCallback = new DiffUtil.ItemCallback<ChatGroupT>() {
        @Override
        public boolean areItemsTheSame(ChatGroupT oldItem, ChatGroupT newItem) {
            if(oldItem.getGroupId() == newItem.getGroupId()){
                return true;
            }
            return false;
        }

        @Override
        public boolean areContentsTheSame(ChatGroupT oldItem, ChatGroupT newItem)
        {
            if(oldItem.equals(newItem)){
                return true;
            }
            return false;
        }
    };

    public GroupsAdapter(Context context, int mode){
        super(diffCallback);
        this.context = context;
        this.mode = mode;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface OnItemCheckedListener {
        public void onItemChecked(View view, boolean isChecked);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, final int position) {
        GroupViewHolder holder = (GroupViewHolder) h;
        bindGroupViewHolder(holder, position);
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_group_view,
                parent, false);
        return new GroupViewHolder(itemView);
    }

    public void bindGroupViewHolder(final GroupViewHolder holder, int position)
    {
        try
        {
            ChatGroupT gItem = (ChatGroupT) getItem(position);

            holder.designText.setVisibility(View.VISIBLE);
            // The count is shown as text; for example, 5 gives "5 members".
            holder.designText.setText(gItem.getContactsCount() + " members");
            holder.nameText.setText(gItem.getGroupName() + "");

            try {
                // The URL is the media host plus profilepics/ and the group id. For example, group
                // 42 gives profilepics/42.png. A failure to build or parse it is printed, and
                // binding continues.
                Uri uri = Uri.parse(common.services.ServerUrls.host("http://media.example/") + "profilepics/" + gItem.getGroupId() + ".png");
                holder.avatarImage.setImageURI(uri);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            holder.checkBox.setVisibility(View.GONE);

            // The item goes on both the row and the avatar, so the click handlers act on the group
            // bound last. The checkbox tag holds the group id as a string.
            holder.rootView.setTag(gItem);
            holder.avatarImage.setTag(gItem);
            holder.checkBox.setTag(gItem.getGroupId()+"");

            // The checked state is set before the new change listener is attached. The checkbox
            // tag is already updated above, so a listener left from an earlier bind that fires
            // here reads the new group's id. A null groupsList leaves every box unchecked.
            if(SelectedMembersUtils.groupsList != null
                    && SelectedMembersUtils.groupsList.contains(gItem.getGroupId())) {
                holder.checkBox.setChecked(true);
            }
            else {
                holder.checkBox.setChecked(false);
            }

            // Position 0 is passed on every row, so the listener must read the group from the tag.
            holder.rootView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        if(clickListener !=null) {
                            clickListener.onItemClick(v, 0);
                        }
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            });

            holder.avatarImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        ChatGroupT groupItem = (ChatGroupT)v.getTag();

                        // The group's id, name and room flag are passed as extras under the keys
                        // id, groupName and isRoom. An exception from starting the activity is
                        // printed.
                        Intent intent = new Intent(context, ChatBroadGroupInfoActivity.class);
                        intent.putExtra("id", groupItem.getGroupId());
                        intent.putExtra("groupName",groupItem.getGroupName());
                        intent.putExtra("isRoom", groupItem.getIsRoomChat());
                        context.startActivity(intent);
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            });

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    try
                    {
                        // A checked change is forwarded with the checkbox itself, whose tag holds
                        // the group id, and with the new state.
                        if(checkedListener != null) {
                            checkedListener.onItemChecked(buttonView, isChecked);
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

    class GroupViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView nameText;
        private TextView designText;
        private SimpleDraweeView avatarImage;
        private CheckBox checkBox;
        private LinearLayout contentLayout;

        public GroupViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            designText = (TextView) itemView.findViewById(R.id.txt_design);
            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.image);
            checkBox = itemView.findViewById(R.id.checkbox);
            contentLayout = itemView.findViewById(R.id.layout);
            // The checkbox is hidden at creation, and bindGroupViewHolder hides it again on each
            // bind.
            checkBox.setVisibility(View.GONE);
        }
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }
}
