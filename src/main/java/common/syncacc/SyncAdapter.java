/*
 * Sync adapter whose sync pass only writes a verbose log entry; it also keeps the ContentResolver
 * of the context it was built with.
 */
package common.syncacc;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

public class SyncAdapter extends AbstractThreadedSyncAdapter {
    ContentResolver contentResolver;

    public SyncAdapter(Context context, boolean autoInitialize){
        super(context, autoInitialize);
        contentResolver = context.getContentResolver();

    }

    /**
     * Called by AbstractThreadedSyncAdapter on its own worker thread; none of the arguments are
     * read and syncResult is left as passed in.
     */
    @Override
    public void onPerformSync(Account account, Bundle bundle, String s, ContentProviderClient contentProviderClient, SyncResult syncResult) {
        Log.v("MYTAG", "onPerformSync");
    }
}
