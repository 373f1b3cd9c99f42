/*
 * Shows recent chat threads from a paged Room view model and opens the chat room for a tapped
 * thread. The view is built in onViewCreated, and onActivityCreated then starts observation, so
 * the adapter and loading frame exist before the first result. An empty page shows the empty view
 * and, when the device is online, requests chats from the server. The server reply comes back to
 * onResponse, which does nothing here.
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

import jalvilia.chatui.ChatRoomActivity;
import jalvilia.chatui.adapter.ChatThreadAdapter;
import jalvilia.roomdb.tables.ChatNT;
import jalvilia.roomdb.vm.ChatNVM;

import com.norrorex.bpo.R;
import com.product.model.ServiceResponse;
import com.product.views.LoadFrameLayout;

import common.callbacks.ResponseListener;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.utils.MyUtilities;

import java.util.List;

public class RecentChatsFragment extends Fragment implements ResponseListener {

    private ChatThreadAdapter adapter;

    private RecyclerView recyclerView;

    private ChatNVM viewModel;

    private LoadFrameLayout loadFrame;

    private LinearLayoutManager layoutManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onViewCreated, so observeData can use the adapter and loadFrame created
        // there.
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ChatNVM.class);
        observeData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        loadFrame = (LoadFrameLayout) view.findViewById(R.id.loadFrameLayout);
        // The loading view stays up until the first paged result switches it to the empty or
        // content view.
        loadFrame.showLoadingView();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChatThreadAdapter(getContext());
        recyclerView.setAdapter(adapter);
        initData();
        initChatClicks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        return rootView;
    }

    public void initChatClicks() {
        adapter.setListener(new ChatThreadAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The row view's tag holds the ChatNT. Unlike the group list, the host
                    // activity stays open, so Back returns here.
                    ChatNT item = (ChatNT) view.getTag();
                    Intent intent = new Intent(getContext(), ChatRoomActivity.class);
                    intent.putExtra("toId", item.getToId());
                    intent.putExtra("toName", item.getToName());
                    intent.putExtra("isGrp", item.getIsGrp());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initData() {

    }

    private void observeData() {
        viewModel.getChatIds().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> arrayList) {
                // A separate stream of chat ids is passed to the adapter as its selected ids,
                // apart from the paged rows.
                adapter.setSelectedIds(arrayList);
            }
        });
        viewModel.getPagedChats().observe(this, new Observer<PagedList<ChatNT>>() {
            @Override
            public void onChanged(PagedList<ChatNT> models) {
                // An empty page asks the server for data on each empty emission while the device
                // is online. The empty list is still submitted, so the adapter clears.
                if (models.size() <= 0) {
                    loadFrame.showEmptyView();
                    if (MyUtilities.isOnline(getContext())) {
                        fetchRemoteChats();
                    }
                } else {
                    loadFrame.showContentView();
                }
                adapter.submitList(models);
            }
        });
    }

    @Override
    public void onResponse(ServiceResponse response, int requestId) {

    }

    public void fetchRemoteChats() {
        // Sends the user details JSON to the groups URL. This fragment is the response listener
        // and a ServerDataSyncer handles the data, with request id 12.
        ServerRequestTask.newInstance().run(getActivity(),
                ApiUrls.getInstance().groupsUrl,
                new JsonRequestBuilder(
                        getContext()).buildUserDetailsJson(),
                true, this,
                new ServerDataSyncer(),
                12);
    }
}
