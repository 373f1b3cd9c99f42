/*
 * Stores UI stats rows locally. It offers a synchronous read by the statsAlive key, and insert and
 * delete calls queued on one background thread that runs them in submission order.
 */
package jalvilia.roomdb.store;

import android.content.Context;

import jalvilia.roomdb.MyRoomDBManager;
import jalvilia.roomdb.UiStatsDao;
import jalvilia.roomdb.tables.UIStatsT;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class UIStatsRepository {
    private UiStatsDao dao;
    private Executor executor;

    public UIStatsRepository(Context context) {
        dao = MyRoomDBManager.getInstance(context).chatLiveMssgDao();
        executor = Executors.newSingleThreadExecutor();
    }

    public List<UIStatsT> getUIStats(String statsAlive) {
        // The argument is passed to getByUserId, and the read runs on the caller's thread.
        return dao.getByUserId(statsAlive);
    }

    public void insertUIStats(final UIStatsT uiStats) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.insert(uiStats);
            }
        });
    }

    public void deleteAllUIStats() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Queued behind any earlier inserts, so those rows are removed as well.
                dao.deleteAll();
            }
        });
    }

    public void deleteUIStatsByIds(final List<String> ids) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The list reference is captured, not copied, so changing it before the task runs
                // changes what gets deleted.
                dao.deleteByStatsIds(ids);
            }
        });
    }
}
