package common.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import common.db.RecordStore;
import common.db.tables.ConfigurationsT;
import common.receivers.AlarmManagerBroadcastReceiver;

/**
 * Prime-time alarms for AlarmManagerBroadcastReceiver: type 1 at the configured prime start, type 2
 * at the prime end.
 */
public class AlaramUtils {
    private Context context;

    public AlaramUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * time is a time of day ("HH:mm" or "HH:mm:ss") or a full "yyyy-MM-dd HH:mm:ss". Scheduling
     * the prime start (type 1) also schedules the prime end (type 2) from the stored configuration.
     * A window that is over for today moves to tomorrow; a start already passed today fires at
     * once.
     */
    public void setAlaramSchulded(String time, int type) {
        try {
            Calendar at = toCalendar(time);
            if (type == 1) {
                ConfigurationsT configuration = RecordStore.getInstance(context).findConfiguration(null);
                Calendar end = configuration != null ? toCalendar(configuration.getPrmEnd()) : null;
                if (end != null && end.before(at)) {
                    end.add(Calendar.DAY_OF_MONTH, 1);
                }
                if (end != null && end.before(Calendar.getInstance())) {
                    at.add(Calendar.DAY_OF_MONTH, 1);
                    end.add(Calendar.DAY_OF_MONTH, 1);
                }
                if (end != null) schedule(end, 2);
            }
            schedule(at, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelAlaramSchulded() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent(1));
        alarmManager.cancel(pendingIntent(2));
    }

    private void schedule(Calendar at, int type) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), pendingIntent(type));
    }

    private PendingIntent pendingIntent(int type) {
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        intent.putExtra("type", type);
        return PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private Calendar toCalendar(String time) throws Exception {
        if (!MyUtilities.hasValue(time)) return null;
        Calendar calendar = Calendar.getInstance();
        if (time.trim().length() > 8) {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time.trim()));
            return calendar;
        }
        Date parsed = new SimpleDateFormat(time.trim().length() > 5 ? "HH:mm:ss" : "HH:mm", Locale.US).parse(time.trim());
        Calendar timeOfDay = Calendar.getInstance();
        timeOfDay.setTime(parsed);
        calendar.set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, timeOfDay.get(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
