package common.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

import common.db.tables.CallCenterDayLogT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import server.ReplacementServer;

/** The day-log rows the airplane-mode and connectivity receivers write when Android broadcasts a change. */
@RunWith(RobolectricTestRunner.class)
public class DayLogReceiversTest {

    static {
        ReplacementServer.shared();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(app);

    /** The configuration row as the configurations download stores it; loginStatus 1 once calling has started. */
    private void storeConfiguration(int loginStatus) {
        new ServerDataSyncer().onResult(app, ServerUrls.configurationsUrl, "{}",
                "[{\"userId\":\"u101\",\"ownerId\":\"o1\",\"loginStatus\":" + loginStatus + "}]", 1);
    }

    private void airplaneMode(boolean on) {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CallCenterDayLogT newestDayLog() {
        ArrayList<CallCenterDayLogT> rows = db.query(ContentUris2.DAY_LOG, null, new CallCenterDayLogT(), "_id DESC");
        return rows.get(0);
    }

    @Test
    public void airplaneModeIsLoggedOnAndOffOnlyWhileLoggedIn() {
        storeConfiguration(0);
        airplaneMode(true);
        assertEquals(0, db.count(ContentUris2.DAY_LOG, null));

        storeConfiguration(1);
        airplaneMode(true);
        assertEquals(1, db.count(ContentUris2.DAY_LOG, null));
        CallCenterDayLogT on = newestDayLog();
        assertEquals(Integer.valueOf(3), on.getType());
        assertEquals("Airplane Mode On", on.getStatus());
        assertEquals(Integer.valueOf(0), on.getIsSyn());

        airplaneMode(false);
        CallCenterDayLogT off = newestDayLog();
        assertEquals(Integer.valueOf(4), off.getType());
        assertEquals("Airplane Mode Off", off.getStatus());
    }

    @Test
    public void connectivityChangesAreLoggedOncePerStateChange() {
        storeConfiguration(1);
        network(false);
        network(false);
        assertEquals(1, db.count(ContentUris2.DAY_LOG, null));
        assertEquals(Integer.valueOf(6), newestDayLog().getType());
        assertEquals("Offline", newestDayLog().getStatus());

        network(true);
        network(true);
        assertEquals(2, db.count(ContentUris2.DAY_LOG, null));
        assertEquals(Integer.valueOf(5), newestDayLog().getType());
        assertEquals("Online", newestDayLog().getStatus());
        assertEquals(Integer.valueOf(0), newestDayLog().getIsSyn());
    }
}
