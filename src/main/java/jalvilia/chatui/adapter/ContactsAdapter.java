/*
 * Shows a list of employee ids as contact rows, looking up each id's name and designation in a map
 * and marking ids found in the admin list. The id list is kept by reference, so getItemCount
 * follows the caller's list, and the caller must notify the adapter after changing it.
 * setHierarchyMap and setAdminIds may be called later; rows bound while they are null get empty
 * text and no admin label. The window and RecyclerView attach callbacks only call through to the
 * superclass and log.
 */
package jalvilia.chatui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrorex.bpo.R;
import com.facebook.drawee.view.SimpleDraweeView;

import common.db.tables.HierarchyEmployeT;
import common.utils.MyUtilities;
import common.utils.Singleton;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactsAdapter  extends RecyclerView.Adapter {
    private Context context;
    private Singleton singleton;
    private OnItemClickListener listener;
    private ArrayList<String> contactIds;
    private HashMap<String, HierarchyEmployeT> hierarchyMap;
    private ArrayList<String> adminIds;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, final int position) {
        ContactsAdapter.ContactViewHolder holder = (ContactsAdapter.ContactViewHolder) h;
        bindContactViewHolder(holder, position);
    }

    @Override
    public ContactsAdapter.ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The cast assumes every holder is a ContactViewHolder, which holds because
        // onCreateViewHolder creates only that type. logAttachedToWindow makes the super call.
        logAttachedToWindow((ContactViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        logDetachedFromWindow((ContactViewHolder) holder);
    }

    public ContactsAdapter(Context context, ArrayList<String> contactList){
        this.context = context;
        this.contactIds = contactList;
        this.singleton = Singleton.getInstance(context);
    }

    public void setHierarchyMap(HashMap<String, HierarchyEmployeT> hashMap) {
        this.hierarchyMap = hashMap;
    }

    public void setAdminIds(ArrayList<String> adminArrayList){
        this.adminIds = adminArrayList;
    }

    @Override
    public int getItemCount() {
        return contactIds.size();
    }

    public void bindContactViewHolder(final ContactsAdapter.ContactViewHolder holder, int position)
    {
        try
        {
            Log.v("MYTAG", "start size=" + position + "," + (contactIds.get(position)));

            String empId = contactIds.get(position);
            // A missing map entry is logged, and the row is bound with empty text so it does not
            // keep the previous person's details.
            HierarchyEmployeT hierarchyEmployeT = hierarchyMap != null ? hierarchyMap.get(empId) : null;

            if(hierarchyEmployeT == null){
                Log.v("MYTAG", "hierarchy null =" + position + "," + (contactIds.get(position)));
            }

            String desig = hierarchyEmployeT != null ? hierarchyEmployeT.getDesignation() + "" : "";
            String empName = hierarchyEmployeT != null ? hierarchyEmployeT.getEmpName() + "" : "";

            holder.designText.setText(desig + "");

            // When MyUtilities.hasValue(empName) is true the name is shown. Otherwise the
            // designation also fills the name field.
            if (MyUtilities.hasValue(empName)) {
                holder.nameText.setText(empName + "");
            } else {
                holder.nameText.setText(desig + "");
            }

            // A null admin list means no row is marked as admin.
            if (adminIds != null && adminIds.contains(empId)) {
                holder.adminText.setVisibility(View.VISIBLE);
            } else {
                holder.adminText.setVisibility(View.GONE);
            }

            // The tag carries the employee id for the click listener. It comes from the map entry
            // when there is one, and from the list otherwise.
            holder.rootView.setTag(hierarchyEmployeT != null ? hierarchyEmployeT.getEmpId() : empId);
            holder.avatarImage.setImageResource(R.drawable.nopic);

            // The avatar URL joins the owner id and the employee id. For example, owner 7 and
            // employee 12 give profilepics/7_12.png; a failure here is printed after the default
            // drawable is already set.
            try {
                Uri uri = Uri.parse(common.services.ServerUrls.host("http://media.example/") + "profilepics/" + singleton.getOwnerId() + "_" + empId + ".png");
                holder.avatarImage.setImageURI(uri);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        // This is set outside the try, so the row stays clickable even when binding threw.
        // Position 0 is passed on every row, so the listener reads the id from the tag.
        holder.rootView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(listener !=null) {
                    listener.onItemClick(v, 0);
                }
            }
        });
    }

    public ContactViewHolder createContactViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_group_contacts_listrow, parent, false);
        return new ContactViewHolder(itemView);
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView nameText;
        private TextView designText;
        private TextView adminText;
        private SimpleDraweeView avatarImage;

        public ContactViewHolder(View v) {
            super(v);

            rootView = v;

            nameText = (TextView) v.findViewById(R.id.txt_name);
            designText = (TextView) v.findViewById(R.id.txt_design);
            adminText = (TextView) v.findViewById(R.id.txt_admin);
            avatarImage = (SimpleDraweeView) v.findViewById(R.id.image);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        Log.v("MYTAG", "onAttachedToRecyclerView");
    }

    public void logAttachedToWindow(ContactViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        Log.v("MYTAG", "onViewAttachedToWindow");
    }

    public void logDetachedFromWindow(ContactViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        Log.v("MYTAG", "onViewDetachedFromWindow");
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        Log.v("MYTAG", "onDetachedFromRecyclerView");
    }
}
