/*
 * Declares the storage operations for stats report rows: wipe them all, read one user's rows for a
 * date as LiveData or paged by tag, and batch insert.
 */
package jalvilia.roomdb;

import android.arch.lifecycle.LiveData;
import android.arch.paging.DataSource;

import jalvilia.roomdb.tables.UIStatsReportT;

import java.util.List;

public interface UIStatsReportDao {

    void deleteAll();

    LiveData<List<UIStatsReportT>> getReports(final String userId, final String currentDate);

    DataSource.Factory<Integer, UIStatsReportT> getReportsPaged(String userId, String currentDate, List<String> uiTags);

    void insert(List<UIStatsReportT> list);

}
