/*
 * Lists chat groups of one room type from a paged Room view model and opens the chat screen for a
 * tapped group. The room type comes from the "isRoom" argument and selects both the adapter mode
 * and the query. A header text view starts a new group in NewEditGroupActivity; its visibility
 * depends on fixed owner and user ids.
 */
package jalvilia.chatui.fragments;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jalvilia.chatui.ChatRoomActivity;
import jalvilia.chatui.NewEditGroupActivity;
import jalvilia.chatui.adapter.GroupsAdapter;
import jalvilia.roomdb.tables.ChatGroupT;
import jalvilia.roomdb.vm.ChatGroupVM;

import com.norrorex.bpo.R;

import common.utils.Singleton;

public class NewGroupFragment extends Fragment {

    public RecyclerView recyclerView;
    public TextView newItemView;
    private GroupsAdapter adapter;
    private ChatGroupVM viewModel;
    private Singleton session;
    /**
     * Stays 1 when the arguments are absent. It becomes 0 when arguments exist but lack "isRoom",
     * because Bundle.getInt returns 0 for a missing key.
     */
    private int roomType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            roomType = getArguments().getInt("isRoom");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        session = Singleton.getInstance(getContext());
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        newItemView = (TextView) view.findViewById(R.id.txt_new_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GroupsAdapter(getContext(), roomType);
        recyclerView.setAdapter(adapter);

        // Visibility is changed only for this owner id, and shown only for the two listed user
        // ids. Other owners keep the layout's own visibility for the view.
        if (session.getOwnerId().equalsIgnoreCase("8957")) {
            if (session.getUserId().equalsIgnoreCase("572452")
                    || session.getUserId().equalsIgnoreCase("572454")) {
                newItemView.setVisibility(View.VISIBLE);
            } else {
                newItemView.setVisibility(View.GONE);
            }
        }

        newItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newGroupIntent = new Intent(getContext(), NewEditGroupActivity.class);
                // The "0" id, the empty name and isNew true together open the editor in create
                // mode for the current room type.
                newGroupIntent.putExtra("groupId", "0");
                newGroupIntent.putExtra("groupName", "");
                newGroupIntent.putExtra("isRoom",roomType);
                newGroupIntent.putExtra("isNew",true);
                startActivity(newGroupIntent);
            }
        });

        adapter.setClickListener(new GroupsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The row view's tag holds the ChatGroupT, so a tag of any other type throws,
                    // and that error is only printed.
                    ChatGroupT item = (ChatGroupT) view.getTag();
                    Intent intent = new Intent(getContext(), ChatRoomActivity.class);
                    intent.putExtra("toId", item.getGroupId());
                    intent.putExtra("toName", item.getGroupName());
                    intent.putExtra("isGrp", item.getIsRoomChat());
                    startActivity(intent);
                    // Closes the hosting activity once the chat opens, so Back does not return to
                    // this list.
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the adapter already exists when the first observed page
        // arrives.
        viewModel = ViewModelProviders.of(this).get(ChatGroupVM.class);
        observeGroups();
    }

    private void observeGroups() {
        // Observed with the fragment as lifecycle owner. Each new PagedList for this room type
        // replaces the adapter's list.
        viewModel.getGroupById(roomType).observe(this, new Observer<PagedList<ChatGroupT>>() {
            @Override
            public void onChanged(PagedList<ChatGroupT> chatGroupTS) {
                try {
                    adapter.submitList(chatGroupTS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycle_view_new_item, container, false);
    }
}
