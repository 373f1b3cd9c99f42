package common.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background uploader ("UC work"): runs SyncManager's upload jobs on one worker thread, so callers on
 * the main thread return at once. Each start queues one full run; the service stops after its last run.
 */
public class UCService extends Service {

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static void start(Context context) {
        startUcWork(context);
    }

    public static void startSync(Context context) {
        startUcWork(context);
    }

    public static void startUcWork(final Context context) {
        try {
            context.startService(new Intent(context, UCService.class));
        } catch (Exception e) {
            // Background start not allowed (API 26+): run the same work on a plain thread.
            e.printStackTrace();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runUploads(context.getApplicationContext());
                }
            }).start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                runUploads(getApplicationContext());
                stopSelfResult(startId);
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * Leads go before follow-ups: a new lead's id is copied to its offline follow-ups, which are sent
     * only once they carry it. Each job catches its own errors, so one failure does not stop the rest.
     */
    static void runUploads(Context context) {
        SyncManager syncManager = new SyncManager(context);
        try { syncManager.syncCallTrackerLogs(context, "isSynSalesTracker='0'"); } catch (Exception e) { e.printStackTrace(); }
        try { syncManager.syncCallCenterForms(context, "isSync='2'"); } catch (Exception e) { e.printStackTrace(); }
        try { syncManager.syncOfflineSignups(); } catch (Exception e) { e.printStackTrace(); }
        try { syncManager.syncPracticeSubmissions(); } catch (Exception e) { e.printStackTrace(); }
        try { syncManager.syncAgentTrackerLogs(); } catch (Exception e) { e.printStackTrace(); }
        try { syncManager.syncLeads(); } catch (Exception e) { e.printStackTrace(); }
        try { syncManager.syncFollowups(); } catch (Exception e) { e.printStackTrace(); }
        try { syncManager.syncForms(); } catch (Exception e) { e.printStackTrace(); }
        try { SyncManager.syncSummaryRatings(context); } catch (Exception e) { e.printStackTrace(); }
        try { syncManager.syncPendingContacts(context); } catch (Exception e) { e.printStackTrace(); }
        try { SyncManager.syncDeviceToken(context); } catch (Exception e) { e.printStackTrace(); }
        try { syncManager.deleteOldTrackerFiles(context); } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
