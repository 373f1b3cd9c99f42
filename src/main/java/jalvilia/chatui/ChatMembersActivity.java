package jalvilia.chatui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import jalvilia.chatui.fragments.NewGroupFragment;
import jalvilia.uistats.ReportTypes;
import jalvilia.uistats.UIStatsTracker;

import com.norrorex.bpo.R;
import com.norrorex.hierarchy.contacts.EmployeeListFragment;
import com.norrorex.login.TabbedActivity;

import common.callbacks.ResultListener;
import common.db.tables.HierarchyEmployeT;
import common.utils.Singleton;

import java.util.ArrayList;

/**
 * Starts a chat: the "Contacts" tab lists the employees (a tap opens a one-to-one chat), the
 * "Groups" tab lists the room-chat groups (NewGroupFragment opens the group's chat and closes this
 * screen). No extras.
 */
public class ChatMembersActivity extends TabbedActivity implements ResultListener {

    private UIStatsTracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_viewpager);
        Singleton singleton = Singleton.getInstance(getApplicationContext());
        tracker = new UIStatsTracker(this, singleton.getOwnerId(), singleton.getUserId(), ReportTypes.CHAT_MEMBER_SELECTION);
        setupToolbar("New Chat", "Select a contact or a group");
        setupTabs();
        setupPager();
    }

    @Override
    public void addFragments(ArrayList<Fragment> fragments) {
        Bundle contactsArgs = new Bundle();
        contactsArgs.putString("title", "Contacts");
        EmployeeListFragment contacts = EmployeeListFragment.newInstance();
        contacts.setArguments(contactsArgs);
        fragments.add(contacts);

        Bundle groupsArgs = new Bundle();
        groupsArgs.putString("title", "Groups");
        groupsArgs.putInt("isRoom", 1);
        NewGroupFragment groups = new NewGroupFragment();
        groups.setArguments(groupsArgs);
        fragments.add(groups);
    }

    /** The contacts list's search and refresh items. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat_members, menu);
        return true;
    }

    /** A tapped employee of the contacts tab (result code 2): opens the one-to-one chat. */
    @Override
    public void onResult(Object result, int formId) {
        if (formId == 2 && result instanceof HierarchyEmployeT) {
            HierarchyEmployeT employee = (HierarchyEmployeT) result;
            Intent intent = new Intent(getApplicationContext(), ChatRoomActivity.class);
            intent.putExtra("toId", employee.getEmpId());
            intent.putExtra("toName", employee.getEmpName());
            intent.putExtra("isGrp", 0);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.startTracking();
    }

    @Override
    protected void onPause() {
        super.onPause();
        tracker.stopTracking();
    }
}
