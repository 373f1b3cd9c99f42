/*
 * Declares writes, deletes and a per-user read for UI statistics rows.
 */
package jalvilia.roomdb;

import jalvilia.roomdb.tables.UIStatsT;

import java.util.List;

public interface UiStatsDao {

    void insert(UIStatsT ui);

    List<UIStatsT> getByUserId(String userId);

    void deleteAll();

    void deleteByStatsIds(List<String> statsId);

}
