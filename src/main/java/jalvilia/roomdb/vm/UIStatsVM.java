/*
 * View model that only builds its repository at construction and offers no methods, so callers get
 * no data through it.
 */
package jalvilia.roomdb.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;

import jalvilia.roomdb.store.UIStatsRepository;

public class UIStatsVM extends AndroidViewModel {

    private UIStatsRepository statsDao;

    public UIStatsVM(Application application) {
        super(application);
        statsDao = new UIStatsRepository(application);

    }

}
