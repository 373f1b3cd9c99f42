package common.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The content provider registered in the manifest, reached through a ContentResolver as the app reaches it. */
@RunWith(RobolectricTestRunner.class)
public class SpearProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static ContentValues values(String... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) v.put(pairs[i], pairs[i + 1]);
        return v;
    }

    private String single(Uri uri, String column, String where) {
        try (Cursor c = resolver.query(uri, null, where, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return c.getString(c.getColumnIndexOrThrow(column));
        }
    }

    @Test
    public void rowsInTwoTablesAreInsertedQueriedUpdatedAndDeleted() {
        Uri users = ProviderContract.ContentUris2.USERS;
        Uri contacts = ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS;

        Uri inserted = resolver.insert(users, values("userId", "u1", "displayName", "Asha"));
        assertTrue(inserted.toString().startsWith("id/"));
        resolver.insert(contacts, values("MobileNumber", "9876543210", "Name", "Ravi"));

        assertEquals("Asha", single(users, "displayName", "userId='u1'"));
        assertEquals("Ravi", single(contacts, "Name", "MobileNumber='9876543210'"));

        assertEquals(1, resolver.update(users, values("displayName", "Asha K"), "userId=?", new String[]{"u1"}));
        assertEquals("Asha K", single(users, "displayName", "userId='u1'"));

        assertEquals(1, resolver.delete(contacts, "MobileNumber=?", new String[]{"9876543210"}));
        try (Cursor c = resolver.query(contacts, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        try (Cursor c = resolver.query(users, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void unknownTablePathFails() {
        Uri unknown = Uri.parse("content://com.norrorex.lanvotra.vrcall/no_such_table");
        try {
            resolver.insert(unknown, values("a", "b"));
            fail("insert into an unknown table must fail");
        } catch (SQLException expected) {
            assertTrue(expected.getMessage().contains("no_such_table"));
        }
        try {
            resolver.query(unknown, null, null, null, null);
            fail("query of an unknown table must fail");
        } catch (SQLException expected) {
        }
    }
}
