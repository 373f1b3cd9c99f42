/*
 * Holds a single preference key for the daily app-update task.
 */
package common.utils;

public class MyPreferenceKeys {

    public static final  String APP_UPDATES_DIALY_TASK = "dialy_task";

}
