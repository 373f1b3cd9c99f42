package common.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import common.db.RecordStore;
import common.db.tables.CallCenterDayLogT;
import common.db.tables.ConfigurationsT;
import common.db.tables.UserT;
import common.provider.ProviderContract.ContentUris2;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import server.ReplacementServer;

/** The rules the callers of CallCenterDatabase rely on, through the registered provider. */
@RunWith(RobolectricTestRunner.class)
public class CallCenterDatabaseTest {

    static {
        ReplacementServer.shared(); // before the URL classes load: they read the server setting once
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final CallCenterDatabase db = CallCenterDatabase.getInstance(context);

    private static CallCenterDayLogT dayLog(String time, String status, Integer isSyn) {
        CallCenterDayLogT row = new CallCenterDayLogT();
        row.setTime(time);
        row.setStatus(status);
        row.setType(5);
        row.setIsSyn(isSyn);
        return row;
    }

    @Test
    public void updateWritesOnlyTheNonNullFieldsAndNeverTheId() {
        int id = db.save(ContentUris2.DAY_LOG, dayLog("2026-12-15 10:00:00", "Online", 0), true, null);

        CallCenterDayLogT synced = new CallCenterDayLogT();
        synced.setIsSyn(1);
        synced.set_id(999);
        assertEquals(1, db.save(ContentUris2.DAY_LOG, synced, false, "isSyn=0"));

        ArrayList<CallCenterDayLogT> rows = db.query(ContentUris2.DAY_LOG, null, new CallCenterDayLogT());
        assertEquals(1, rows.size());
        CallCenterDayLogT row = rows.get(0);
        assertEquals(Integer.valueOf(id), row.get_id());
        assertEquals("Online", row.getStatus());
        assertEquals("2026-12-15 10:00:00", row.getTime());
        assertEquals(Integer.valueOf(5), row.getType());
        assertEquals(Integer.valueOf(1), row.getIsSyn());
    }

    @Test
    public void insertWithWhereClauseUpdatesTheMatchingRowInsteadOfAddingOne() {
        String where = "time='2026-12-15 11:00:00'";
        db.save(ContentUris2.DAY_LOG, dayLog("2026-12-15 11:00:00", "Offline", 0), true, where);
        db.save(ContentUris2.DAY_LOG, dayLog("2026-12-15 11:00:00", "Online", 0), true, where);
        db.save(ContentUris2.DAY_LOG, dayLog("2026-12-15 12:00:00", "Online", 0), true, "time='2026-12-15 12:00:00'");

        assertEquals(2, db.count(ContentUris2.DAY_LOG, null));
        ArrayList<CallCenterDayLogT> rows = db.query(ContentUris2.DAY_LOG, where, new CallCenterDayLogT());
        assertEquals("Online", rows.get(0).getStatus());
    }

    @Test
    public void deleteOfATableThatDoesNotExistReturnsNothingAndLaterDeletesStillRun() {
        db.save(ContentUris2.DAY_LOG, dayLog("2026-12-15 13:00:00", "Online", 0), true, null);

        assertEquals(0, db.delete(ContentUris2.OFFLINE_DATA, null));
        assertEquals(1, db.delete(ContentUris2.DAY_LOG, null));
    }

    @Test
    public void getUserReturnsTheUserTheLoginStored() {
        assertNull(db.getUser());
        new ServerDataSyncer().onResult(context, ServerUrls.loginNumberUrl, "{}",
                "[{\"userId\":\"u101\",\"mobileNumber\":\"9000000001\",\"displayName\":\"Asha\",\"userRole\":\"12\"}]", 1);

        UserT user = db.getUser();
        assertEquals("u101", user.getUserId());
        assertEquals("Asha", user.getDisplayName());
    }

    @Test
    public void recordStoreFindsTheRequestedRowOfTwo() {
        ConfigurationsT first = new ConfigurationsT();
        first.setUserId("u1");
        first.setCallDirection("1");
        ConfigurationsT second = new ConfigurationsT();
        second.setUserId("u2");
        second.setCallDirection("2");
        db.save(ContentUris2.CONFIGURATIONS, first, true, null);
        db.save(ContentUris2.CONFIGURATIONS, second, true, null);

        ConfigurationsT found = new RecordStore(context).findConfiguration("userId='u2'");
        assertEquals("2", found.getCallDirection());
    }
}
