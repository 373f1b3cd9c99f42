/*
 * View model that reads UI stats reports through one repository, either as a whole list or as a
 * paged list narrowed by tags, both keyed by name and owner id.
 */
package jalvilia.roomdb.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.paging.PagedList;

import jalvilia.roomdb.store.UIStatsReportRepository;
import jalvilia.roomdb.tables.UIStatsReportT;

import java.util.List;

public class UIStatsReportVM extends AndroidViewModel {

    private UIStatsReportRepository reportDao;

    public UIStatsReportVM(Application application) {
        super(application);
        reportDao = new UIStatsReportRepository(application);

    }

    public LiveData<List<UIStatsReportT>> getStatsReports(String name, String ownerId) {
        return reportDao.getReports(name, ownerId);
    }

    /**
     * The tags list is handed over as given; an empty list or null is left to the repository.
     */
    public LiveData<PagedList<UIStatsReportT>> getStatsReportsFiltered(String name, String ownerId, List<String> tags) {
        return reportDao.getReportsPaged(name, ownerId, tags);
    }

}
