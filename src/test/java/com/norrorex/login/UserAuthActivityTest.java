package com.norrorex.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.db.tables.UserAppsT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import lanvotra.ui.MySplashActivity;
import server.ReplacementServer;
import testsupport.Wait;

/** The access-denied screen (extra type 1) and its reset. */
@RunWith(RobolectricTestRunner.class)
public class UserAuthActivityTest {

    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(app);

    @Before
    public void deniedUser() {
        server.reset();
        // u101 as stored while the account was inactive; the server has it active again
        JsonObject user = server.table("users").get(0);
        user.addProperty("isActive", "0");
        user.addProperty("designation", "Old designation");
        JsonArray rows = new JsonArray();
        rows.add(user);
        new ServerDataSyncer().onResult(app, ServerUrls.loginNumberUrl, "{}", rows.toString(), 2);
    }

    @Test
    public void resetRefillsTheUserFromTheServerAndRelaunches() {
        UserAuthActivity screen = Robolectric.buildActivity(UserAuthActivity.class,
                new Intent(app, UserAuthActivity.class).putExtra("type", 1)).setup().get();
        screen.findViewById(R.id.btn_reset).performClick();
        Wait.until(screen::isFinishing);

        assertEquals("u101", server.received("user_status.php").get(0).json().getAsJsonObject().get("userId").getAsString());
        assertEquals(1, db.getUsers().size());
        assertEquals("1", db.getUser().getIsActive());
        assertEquals("Call centre agent", db.getUser().getDesignation());
        assertEquals(MySplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serviceLockedResetRefillsTheApps() {
        UserAuthActivity screen = Robolectric.buildActivity(UserAuthActivity.class,
                new Intent(app, UserAuthActivity.class).putExtra("type", 3)).setup().get();
        screen.findViewById(R.id.btn_reset).performClick();
        Wait.until(screen::isFinishing);

        // this app is installed (3), the chat app is not (1)
        assertEquals("3", db.query(ContentUris2.USER_APPS, "packageName='com.norrorex.bpo'", new UserAppsT()).get(0).getIsActive());
        assertEquals("1", db.query(ContentUris2.USER_APPS, "packageName='com.norrorex.chat'", new UserAppsT()).get(0).getIsActive());
        assertEquals(2, db.count(ContentUris2.USER_APPS, null));
    }
}
