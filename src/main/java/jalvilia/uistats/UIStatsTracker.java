/*
 * Times how long a page stays in view and stores one UIStatsT record per start and stop pair
 * through UIStatsRepository. startTracking captures the entry time and the current page tag, and
 * stopTracking stamps the exit time and the duration and hands the record to the repository. A
 * stop with no earlier start does nothing.
 */
package jalvilia.uistats;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import jalvilia.roomdb.store.UIStatsRepository;
import jalvilia.roomdb.tables.UIStatsT;

import common.utils.DateUtils;

//track single action for UI entity.
public class UIStatsTracker {
    private String pageTag = "";
    private String ownerId, userId;
    private UIStatsT currentStat;
    private UIStatsRepository statsRepo;
    /**
     * Set once at construction, so every record from one tracker carries that date even if
     * tracking runs past midnight.
     */
    private String tagDate;
    private String extraId;

    public UIStatsTracker(Context context, String ownerId, String userId) {
        this.ownerId = ownerId;
        this.userId = userId;
        statsRepo = new UIStatsRepository(context);
        tagDate = DateUtils.getInstance(context).getCurrentDateByFormat("yyyy-MM-dd");
    }


    public UIStatsTracker(FragmentActivity context, String ownerId, String userId) {
        this.ownerId = ownerId;
        this.userId = userId;
        statsRepo = new UIStatsRepository(context);
        tagDate = DateUtils.getInstance(context).getCurrentDateByFormat("yyyy-MM-dd");
    }


    public UIStatsTracker(FragmentActivity context, String ownerId, String userId, String pageTag) {
        this.ownerId = ownerId;
        this.userId = userId;
        this.pageTag = pageTag;
        statsRepo = new UIStatsRepository(context);
        tagDate = DateUtils.getInstance(context).getCurrentDateByFormat("yyyy-MM-dd");
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public void startTracking() {
        // The id joins the owner, the user and the millisecond clock; for example, owner o1, user
        // u2 at 1000 ms gives o1_u2_1000. The pageTag is read now, so calling setPageTag after
        // this does not change the current record.
        currentStat = new UIStatsT(ownerId + "_" + userId + "_" + System.currentTimeMillis(), System.currentTimeMillis(), pageTag, userId, ownerId, "" + extraId);
        currentStat.setTagDate(tagDate);
    }

    public void stopTracking() {
        if (currentStat != null) {
            long currentTime = System.currentTimeMillis();
            // The duration is exit minus entry in milliseconds; an entry at 5000 and an exit at
            // 8200 give 3200.
            long takenTime = currentTime - currentStat.getDateTimeIn();
            currentStat.setDateTimeOut(currentTime);
            currentStat.setDifferTime(takenTime);
            statsRepo.insertUIStats(currentStat);
        }
    }
}
