package com.norrorex.hierarchy.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.HierarchyDownloadService;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import common.ui.SelectOneMemberActivity;
import common.utils.CampaignMemUtiles;
import common.utils.SelectedMembersUtils;
import jalvilia.chatui.GroupMemebrsSelectionActivity;
import jalvilia.chatui.NewEditGroupActivity;
import server.ReplacementServer;
import testsupport.Wait;

/** The member pickers over the downloaded hierarchy (manager m1: Asha Rao with Ravi Kumar below, Kiran Das, Meera Shah). */
@RunWith(RobolectricTestRunner.class)
public class HierarchyFragmentTest {

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void managerWithHierarchy() {
        server.reset();
        JsonArray rows = new JsonArray();
        for (JsonObject user : server.table("users")) if ("m1".equals(user.get("userId").getAsString())) rows.add(user);
        new ServerDataSyncer().onResult(app, ServerUrls.loginNumberUrl, "{}", rows.toString(), 2);

        HierarchyDownloadService.startIfNotRunning(app);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(HierarchyDownloadService.class, started).create().startCommand(0, 1);
        Wait.until(() -> !HierarchyDownloadService.isDownloadRunning(app)
                && CallCenterDatabase.getInstance(app).count(ContentUris2.HIERARCHY_RELATION, null) == 4);
    }

    private static List<String> names(Activity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.txt_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private static View row(Activity screen, String name) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.txt_name)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name + " in " + names(screen));
    }

    @Test
    public void drillDownListsTheChildrenAndThePickIsReturned() {
        // as the group screen opens it for a result
        Intent intent = new Intent(app, GroupMemebrsSelectionActivity.class).putExtra("isRoom", 1)
                .putExtra("groupId", "0").putExtra("groupName", "").putExtra("isCreate", false);
        ActivityController<GroupMemebrsSelectionActivity> controller = Robolectric.buildActivity(GroupMemebrsSelectionActivity.class, intent);
        GroupMemebrsSelectionActivity picker = controller.get();
        shadowOf(picker).setCallingActivity(new ComponentName(app, NewEditGroupActivity.class));
        controller.setup();

        Wait.until(() -> names(picker).equals(Arrays.asList("Asha Rao", "Kiran Das", "Meera Shah")));
        row(picker, "Asha Rao").performClick();
        Wait.until(() -> names(picker).equals(Arrays.asList("Ravi Kumar")));

        row(picker, "Ravi Kumar").findViewById(R.id.chkbox_single).performClick();
        picker.findViewById(R.id.fab_right).performClick();
        Wait.until(picker::isFinishing);

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("1", shadow.getResultIntent().getStringExtra("size"));
        CampaignMemUtiles saved = new CampaignMemUtiles(app);
        assertEquals(Arrays.asList("u102"), saved.getArrayListFromObject(saved.KEY_G_HIERARCHY));
    }

    @Test
    public void drillBoxTakesEveryoneBelowAndLeavesWithoutChildrenStay() {
        GroupMemebrsSelectionActivity picker = Robolectric.buildActivity(GroupMemebrsSelectionActivity.class,
                new Intent(app, GroupMemebrsSelectionActivity.class).putExtra("groupId", "0")).setup().get();
        Wait.until(() -> names(picker).size() == 3);

        row(picker, "Kiran Das").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No child", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Asha Rao", "Kiran Das", "Meera Shah"), names(picker));

        View drillBox = row(picker, "Asha Rao").findViewById(R.id.checkbox);
        drillBox.performClick();
        Wait.until(() -> SelectedMembersUtils.getHierarchyDrillList().size() == 2);
        assertEquals(Arrays.asList("u101", "u102"), SelectedMembersUtils.getHierarchyDrillList());
        drillBox.performClick();
        Wait.until(() -> SelectedMembersUtils.getHierarchyDrillList().isEmpty());
    }

    @Test
    public void levelsDialogKeepsItsLevelsWhenRecreated() {
        ActivityController<GroupMemebrsSelectionActivity> controller = Robolectric.buildActivity(GroupMemebrsSelectionActivity.class,
                new Intent(app, GroupMemebrsSelectionActivity.class).putExtra("groupId", "0")).setup();
        Wait.until(() -> names(controller.get()).size() == 3);
        row(controller.get(), "Asha Rao").findViewById(R.id.img_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate(); // as after a rotation
        shadowOf(Looper.getMainLooper()).idle();
        View levels = controller.get().getSupportFragmentManager().findFragmentByTag("dialog").getView();
        assertEquals("Asha Rao", ((TextView) levels.findViewById(R.id.title)).getText().toString());
        LinearLayout boxes = levels.findViewById(R.id.lay_levels);
        assertEquals(1, boxes.getChildCount());
        assertEquals("2", ((CheckBox) boxes.getChildAt(0)).getText().toString());
    }

    @Test
    public void singlePickerReturnsTheTappedEmployee() {
        SelectOneMemberActivity picker = Robolectric.buildActivity(SelectOneMemberActivity.class).setup().get();
        Wait.until(() -> names(picker).size() == 5);
        assertEquals(Arrays.asList("Asha Rao", "Kiran Das", "Manoj Singh", "Meera Shah", "Ravi Kumar"), names(picker));

        row(picker, "Meera Shah").performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("u103", shadowOf(picker).getResultIntent().getStringExtra("toId"));
        assertEquals("Meera Shah", shadowOf(picker).getResultIntent().getStringExtra("toName"));
    }
}
