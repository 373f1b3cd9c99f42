package jalvilia.chatui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrorex.bpo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import common.provider.CallCenterDatabase;
import common.services.HierarchyDownloadService;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import common.utils.Singleton;
import jalvilia.roomdb.ChatMessengerService;
import jalvilia.roomdb.MyRoomDBManager;
import server.ReplacementServer;
import testsupport.Wait;

/** A new room-chat group with two members picked from the hierarchy. */
@RunWith(RobolectricTestRunner.class)
public class NewEditGroupActivityTest {

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<ChatMessengerService> messenger;

    /** The manager m1 of the seed's hierarchy (reports u101, u103, u104) signs in; the hierarchy is downloaded; chat sync runs. */
    @Before
    public void signInAsManager() {
        server.reset();
        JsonArray users = new JsonArray();
        for (JsonObject user : server.table("users")) {
            if ("m1".equals(user.get("userId").getAsString())) users.add(user);
        }
        new ServerDataSyncer().onResult(app, ServerUrls.loginNumberUrl, "{}", users.toString(), 2);
        Singleton.getFreshInstance(app);
        HierarchyDownloadService.startIfNotRunning(app);
        Robolectric.buildService(HierarchyDownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Wait.until(() -> !HierarchyDownloadService.isDownloadRunning(app)
                && CallCenterDatabase.getInstance(app).getEmployeeIds("parentId ='m1'").size() == 3);
        messenger = Robolectric.buildService(ChatMessengerService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopChatSync() {
        messenger.destroy();
    }

    /** Ticks the single-member box of the hierarchy row showing name. */
    private static void tick(Activity selection, String name) {
        RecyclerView list = selection.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(R.id.txt_name);
            if (label != null && name.contentEquals(label.getText())) {
                ((CheckBox) row.findViewById(R.id.chkbox_single)).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static int shownRows(Activity selection) {
        RecyclerView list = selection.findViewById(R.id.recyclerView);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void newGroupWithTwoPickedMembersIsSentToFirestoreAndStored() {
        String name = "Night shift " + System.nanoTime();
        // as NewGroupFragment's "new group" row starts it
        Intent start = new Intent(app, NewEditGroupActivity.class).putExtra("groupId", "0").putExtra("groupName", "")
                .putExtra("isRoom", 1).putExtra("isNew", true);
        NewEditGroupActivity screen = Robolectric.buildActivity(NewEditGroupActivity.class, start).setup().get();
        ((EditText) screen.findViewById(R.id.edt_group_name)).setText(name);
        screen.findViewById(R.id.grp_phone_contacts).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        ActivityController<GroupMemebrsSelectionActivity> picker = Robolectric.buildActivity(GroupMemebrsSelectionActivity.class, pick.intent);
        GroupMemebrsSelectionActivity selection = picker.get();
        shadowOf(selection).setCallingActivity(screen.getComponentName()); // started for result
        picker.setup();
        Wait.until(() -> shownRows(selection) == 3); // m1's three reports
        tick(selection, "Kiran Das");
        tick(selection, "Meera Shah");
        selection.findViewById(R.id.fab_right).performClick();
        Wait.until(selection::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());

        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(selection).getResultIntent());
        assertEquals("2 Members Selected.", ((TextView) screen.findViewById(R.id.delete_name)).getText().toString());
        shadowOf(screen).clickMenuItem(R.id.menu_save);
        assertTrue(screen.isFinishing());

        List<DocumentSnapshot> sent = FirebaseFirestore.getInstance().collection("chat_groups")
                .whereEqualTo("groupName", name).get().getResult().getDocuments();
        assertEquals(1, sent.size());
        Map<String, Object> group = sent.get(0).getData();
        assertEquals(Arrays.asList("u104", "u103", "m1"), group.get("users"));
        assertEquals(Arrays.asList("m1"), group.get("adminsList"));
        assertEquals(3L, group.get("contactsCount"));
        assertEquals(1L, group.get("isRoomChat"));

        // the chat sync service stores it in Room as the group's own row
        Wait.until(() -> storedGroup(sent.get(0).getId()) != null);
        assertEquals(name, storedGroup(sent.get(0).getId()));
    }

    private String storedGroup(String groupId) {
        Cursor c = MyRoomDBManager.getInstance(app).getOpenHelper().getReadableDatabase()
                .query("SELECT groupName FROM chat_group WHERE groupId=?", new Object[]{groupId});
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    @Test
    public void groupIsNotSavedWithoutNameOrMembers() {
        Intent start = new Intent(app, NewEditGroupActivity.class).putExtra("groupId", "0").putExtra("groupName", "")
                .putExtra("isRoom", 1).putExtra("isNew", true);
        NewEditGroupActivity screen = Robolectric.buildActivity(NewEditGroupActivity.class, start).setup().get();
        int groupsBefore = FirebaseFirestore.getInstance().collection("chat_groups").get().getResult().getDocuments().size();

        shadowOf(screen).clickMenuItem(R.id.menu_save);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter group name.", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edt_group_name)).setText("Empty group");
        shadowOf(screen).clickMenuItem(R.id.menu_save);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Select members.", ShadowToast.getTextOfLatestToast());

        assertFalse(screen.isFinishing());
        assertEquals(groupsBefore, FirebaseFirestore.getInstance().collection("chat_groups").get().getResult().getDocuments().size());
    }
}
