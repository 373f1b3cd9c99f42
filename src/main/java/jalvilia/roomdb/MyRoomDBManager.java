/*
 * Room database "chat_box", kept as one lazily built instance per process by double-checked
 * locking, that hands out six DAOs. Because of fallbackToDestructiveMigration, a schema version
 * change without a migration drops and recreates the tables, losing the stored rows, instead of
 * failing to open.
 */
package jalvilia.roomdb;

import android.content.Context;

public abstract class MyRoomDBManager extends android.arch.persistence.room.RoomDatabase {
    private static MyRoomDBManager instance;

    public static MyRoomDBManager getInstance(final Context context) {
        if (instance == null) {
            synchronized (MyRoomDBManager.class) {
                if (instance == null) {
                    instance = (MyRoomDBManager) android.arch.persistence.room.Room.databaseBuilder(context, MyRoomDBManager.class,"chat_box")
                            .fallbackToDestructiveMigration()
                            .build();

                }
            }
        }
        return instance;
    }

    public abstract ChatNtDao chatNtDao();
    public abstract ChatGroupDao chatGroupDao();
    public abstract UiStatsDao chatLiveMssgDao();
    public abstract UIStatsReportDao jalviLiaDao();
    public abstract ChatLiveMessageDao chatSettingDao();
    public abstract ChatReportDao chatExtraDao();
}
