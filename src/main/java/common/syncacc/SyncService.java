/*
 * Keeps one SyncAdapter per process in a static field, created under a static lock on the first
 * onCreate with the application context, and returns its sync binder on bind.
 */
package common.syncacc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SyncService extends Service {

    private static SyncAdapter syncAdapter;
    private static final Object lock = new Object();
    @Override
    public void onCreate(){
        synchronized (lock){
            if (syncAdapter ==null){
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }
    @Override
    public IBinder onBind(Intent intent){
        return syncAdapter.getSyncAdapterBinder();
    }
}
