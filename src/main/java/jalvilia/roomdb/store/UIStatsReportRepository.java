/*
 * Connects callers to the stats report DAO. Reads pass through as LiveData or as a paged list of
 * 20 rows, and inserts are queued on a single background thread. deleteAllReports runs
 * synchronously and then logs. Because that delete is not queued, it can run before an insert that
 * was submitted earlier.
 */
package jalvilia.roomdb.store;

import android.arch.paging.PagedList;
import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.util.Log;

import jalvilia.roomdb.MyRoomDBManager;
import jalvilia.roomdb.UIStatsReportDao;
import jalvilia.roomdb.tables.UIStatsReportT;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class UIStatsReportRepository {
    private UIStatsReportDao dao;
    private Executor executor;

    public UIStatsReportRepository(Context context) {
        dao = MyRoomDBManager.getInstance(context).jalviLiaDao();
        executor = Executors.newSingleThreadExecutor();
    }

    public LiveData<PagedList<UIStatsReportT>> getReportsPaged(String userId, String currentDate, List<String> sortKeys) {
        // sortKeys become the uiTag filter list, not an ordering; rows always come back sorted by
        // dateTimeOut descending.
        return new android.arch.paging.LivePagedListBuilder<>(dao.getReportsPaged(userId, currentDate, sortKeys), 20).build();
    }

    public LiveData<List<UIStatsReportT>> getReports(String userId, String currentDate) {
        return dao.getReports(userId, currentDate);
    }

    public void insertReports(final List<UIStatsReportT> reports) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The DAO writes the whole list in one transaction, so a failure stores none of
                // it.
                dao.insert(reports);
            }
        });
    }

    // runs on the calling thread
    public void deleteAllReports() {
        dao.deleteAll();
        // Logged after deleteAll returns, once its transaction has ended.
        Log.v("MYTAG", "End Deleted");

    }
}
