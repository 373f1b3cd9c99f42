package jalvilia.chatui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import jalvilia.chatui.adapter.ContactsAdapter;
import jalvilia.roomdb.tables.ChatGroupT;
import jalvilia.roomdb.vm.ChatGroupVM;

import com.norrorex.bpo.R;
import com.product.views.LoadFrameLayout;

import common.db.tables.HierarchyEmployeT;
import common.provider.CallCenterDatabase;
import common.utils.Singleton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Info of one room-chat group (Room chat_group): its members, named from the local hierarchy,
 * with the admins marked. The group's admins can edit it (NewEditGroupActivity) or add members
 * (GroupMemebrsSelectionActivity). Extras: "id" (groupId), "groupName", "isRoom".
 */
public class ChatBroadGroupInfoActivity extends AppCompatActivity {

    private final ArrayList<String> memberIds = new ArrayList<>();
    private final HashMap<String, HierarchyEmployeT> employees = new HashMap<>();
    private Toolbar toolbar;
    private LoadFrameLayout loadFrameLayout;
    private ContactsAdapter adapter;
    private String groupId, groupName;
    private int isRoom = 1;
    private boolean isAdmin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group_info);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            groupId = extras.getString("id");
            groupName = extras.getString("groupName");
            // An int from the chat screens, a String from the hierarchy's group list.
            Object room = extras.get("isRoom");
            try {
                isRoom = Integer.parseInt(String.valueOf(room));
            } catch (NumberFormatException e) {
                isRoom = 1;
            }
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("" + groupName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadFrameLayout = (LoadFrameLayout) findViewById(R.id.loadFrameLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactsAdapter(this, memberIds);
        adapter.setHierarchyMap(employees);
        recyclerView.setAdapter(adapter);
        loadFrameLayout.showLoadingView();

        ViewModelProviders.of(this).get(ChatGroupVM.class).getGroup(groupId).observe(this, new Observer<ChatGroupT>() {
            @Override
            public void onChanged(ChatGroupT group) {
                showGroup(group);
            }
        });
    }

    private void showGroup(ChatGroupT group) {
        if (group == null) {
            loadFrameLayout.showEmptyView();
            return;
        }
        groupName = group.getGroupName();
        toolbar.setTitle("" + groupName);
        final ArrayList<String> users = group.getUsers() == null ? new ArrayList<String>() : group.getUsers();
        toolbar.setSubtitle(users.size() + " members");
        isAdmin = group.getAdminsList() != null
                && group.getAdminsList().contains(Singleton.getInstance(getApplicationContext()).getUserId());
        invalidateOptionsMenu();
        adapter.setAdminIds(group.getAdminsList());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, HierarchyEmployeT> found = new HashMap<>();
                for (HierarchyEmployeT employee : CallCenterDatabase.getInstance(getApplicationContext()).getEmployees(null, null)) {
                    found.put(employee.getEmpId(), employee);
                }
                // A member missing from the local hierarchy is shown by id.
                for (String id : users) {
                    if (!found.containsKey(id)) {
                        HierarchyEmployeT employee = new HierarchyEmployeT();
                        employee.setEmpId(id);
                        employee.setEmpName(id);
                        employee.setDesignation("");
                        found.put(id, employee);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        employees.clear();
                        employees.putAll(found);
                        memberIds.clear();
                        memberIds.addAll(users);
                        adapter.notifyDataSetChanged();
                        if (memberIds.isEmpty()) {
                            loadFrameLayout.showEmptyView();
                        } else {
                            loadFrameLayout.showContentView();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_group_info, menu);
        return true;
    }

    /** Only the group's admins may change it. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_add_members).setVisible(isAdmin);
        menu.findItem(R.id.menu_edit_group).setVisible(isAdmin);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_edit_group) {
            Intent intent = new Intent(getApplicationContext(), NewEditGroupActivity.class);
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupName", groupName);
            intent.putExtra("isRoom", isRoom);
            intent.putExtra("isNew", false);
            startActivityForResult(intent, 12);
        } else if (id == R.id.menu_add_members) {
            // isCreate: the selection is merged into this group when saved.
            Intent intent = new Intent(getApplicationContext(), GroupMemebrsSelectionActivity.class);
            intent.putExtra("isRoom", isRoom);
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupName", groupName);
            intent.putExtra("isCreate", true);
            startActivityForResult(intent, 2);
        }
        return super.onOptionsItemSelected(item);
    }

    /** Result code 12: the group was renamed; the new name comes as "groupName". */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 12 && data != null) {
            groupName = data.getStringExtra("groupName");
            toolbar.setTitle("" + groupName);
        }
    }
}
