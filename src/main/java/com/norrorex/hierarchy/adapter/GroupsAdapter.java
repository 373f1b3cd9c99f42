/*
 * Lists groups in a RecyclerView with selection checkboxes and fast-scroll section labels. Each
 * row shows a group name, a member count and a remote photo. A row whose group id is "new" becomes
 * an add-group entry that opens NewEditGroupActivity when tapped. Tapping a photo opens an info
 * screen chosen by the group's isRoomChat flag. Checked state is rebuilt on each bind from
 * SelectedMembersUtils.groupsList, and checkbox changes are forwarded to GroupCheckListener.
 */
package com.norrorex.hierarchy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrorex.bpo.R;
import com.norrorex.hierarchy.CampaignGroupInfoActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.product.views.RecyclerViewFastScroller;

import common.db.tables.GroupsT;
import common.utils.AESHelper;
import common.utils.SelectedMembersUtils;

import java.util.ArrayList;

import jalvilia.chatui.ChatBroadGroupInfoActivity;
import jalvilia.chatui.NewEditGroupActivity;

public class GroupsAdapter extends RecyclerView.Adapter implements RecyclerViewFastScroller.SectionNameProvider {

    /**
     * Read only during binding, so rows already on screen keep their checkbox visibility until
     * they are rebound.
     */
    private boolean selectable = true;
    private ArrayList<GroupsT> groups;
    //Listeners
    private GroupActionListener clickListener;
    private GroupCheckListener checkListener;
    /**
     * Kept as a string and parsed with Integer.parseInt when the add-group entry is tapped, so it
     * has to hold an integer.
     */
    private String isRoom = "0";
    private Activity activity;

    public GroupsAdapter(Activity activity, ArrayList<GroupsT> groups, String isRoom) {
        this.activity = activity;
        this.groups = groups;
        this.isRoom=isRoom;
    }

    @Override
    public String getSectionName(int position) {
        // The fast scroller labels its bubble with the first character of the group name at that
        // position.
        return Character.toString(groups.get(position).getGroupName().charAt(0));
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GroupViewHolder gh = (GroupViewHolder) holder;
        bindGroup(gh, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createGroupViewHolder(viewGroup, viewType);
    }

    public void bindGroup(GroupViewHolder holder, int position) {
        GroupsT g = groups.get(position);
        // Reset to VISIBLE on every bind because a recycled holder may come from the "new" row,
        // which hides it.
        holder.countText.setVisibility(View.VISIBLE);
        holder.countText.setText("" + g.getContactsCount() + " members");
        holder.nameText.setText("" + g.getGroupName());
        try {
            // Built like the member photos but from the group id alone: the encrypted base path,
            // then the group id and ".png". Failures are logged and leave the image as it was.
            Uri photoUrl=Uri.parse(AESHelper.encrypt(common.services.ServerUrls.host("http://media.example/") + "profilepics/")+ g.getGroupId() + ".png");
            holder.imageView.setImageURI(photoUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.checkBox.setVisibility(View.VISIBLE);

        // The sentinel id "new" turns the row into an add-group entry with a fixed icon. The
        // comparison here is case-sensitive, while the row click handler ignores case.
        if (g.getGroupId().equals("new")) {
            holder.countText.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.ic_add_new_group);
            holder.checkBox.setVisibility(View.GONE);
        }

        // Listeners are attached before the checkbox state is set below. setChecked there reaches
        // checkListener whenever a recycled box actually changes state.
        attachListeners(holder);
        holder.rowView.setTag(g);
        holder.imageView.setTag(g);
        // The checkbox carries the group id string rather than the GroupsT, which is what
        // GroupCheckListener sees through the button view it receives.
        holder.checkBox.setTag("" + g.getGroupId());

        // Runs after the "new" branch, so this flag decides checkbox visibility for every row
        // except the "new" entry, which stays hidden.
        if (selectable && !g.getGroupId().equals("new")) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Selection lives in the static id list, not in the adapter, so checked state survives
        // recycling and is shared with other screens reading that list. A null list leaves every
        // box unchecked.
        if (SelectedMembersUtils.groupsList != null && SelectedMembersUtils.groupsList.contains(g.getGroupId())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
    }

    private void attachListeners(GroupViewHolder holder) {
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    GroupsT contact=(GroupsT)view.getTag();
                    // Only the add-group entry reacts to row taps; taps on ordinary rows do
                    // nothing here.
                    if (contact.getGroupId().equalsIgnoreCase("new")) {
                        Intent intent = new Intent(activity, NewEditGroupActivity.class);
                        // A group id of "0", an empty name and isNew true open the editor in
                        // create mode. A non-numeric isRoom makes parseInt throw, the catch logs
                        // it and nothing opens.
                        intent.putExtra("groupId", "0");
                        intent.putExtra("groupName", "");
                        intent.putExtra("isRoom",Integer.parseInt(isRoom));
                        intent.putExtra("isNew",true);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    GroupsT contact=(GroupsT)view.getTag();
                    Intent infoActivity;
                    // Rooms flagged "1" open ChatBroadGroupInfoActivity and any other value opens
                    // CampaignGroupInfoActivity. A null flag throws and is logged, so nothing
                    // opens.
                    if(contact.getIsRoomChat().equals("1")){
                        infoActivity = new Intent(activity, ChatBroadGroupInfoActivity.class);
                    }else {
                        infoActivity = new Intent(activity, CampaignGroupInfoActivity.class);
                    }
                    infoActivity.putExtra("id",contact.getGroupId());
                    infoActivity.putExtra("groupName",contact.getGroupName());
                    infoActivity.putExtra("isRoom",contact.getIsRoomChat());
                    activity.startActivity(infoActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    // The handler only forwards the change; updating the selection list is left to
                    // the listener.
                    if (checkListener != null)
                        checkListener.onCheckedChanged2(buttonView, isChecked);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * viewType is ignored, so every row, including the "new" entry, uses the same layout.
     */
    public GroupViewHolder createGroupViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from((viewGroup.getContext()));
        View view = inflater.inflate(R.layout.adapter_group_view, viewGroup, false);
        GroupViewHolder cvh = new GroupViewHolder(view);
        return cvh;
    }

    public void setCheckListener(GroupCheckListener able) {
        checkListener = able;
    }

    public void setClickListener(GroupActionListener listener) {
        clickListener = listener;
    }

    public interface GroupCheckListener {
        void onCheckedChanged2(View view, boolean checked);
    }

    public interface GroupActionListener {
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView nameText;
        private TextView countText;
        private SimpleDraweeView imageView;
        private CheckBox checkBox;
        //Click listener
        private View rowView;

        public GroupViewHolder(View view) {
            super(view);
            rowView = view;
            nameText = (TextView) view.findViewById(R.id.txt_name);
            countText = (TextView) view.findViewById(R.id.txt_design);
            imageView = (SimpleDraweeView) view.findViewById(R.id.image);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            layout = (LinearLayout) view.findViewById(R.id.layout);
        }
    }
}
