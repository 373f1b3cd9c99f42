/*
 * Keeps the current call's tracker log and type in static fields for the whole process. The three
 * int constants are the type codes, and clearData resets type to 0, which matches none of them.
 */
package common.utils;

public class SingleCallInfo {
    public static SingleCallInfo singleCallInfo;
    public static Object trackerLog;
    public static int CALLBACK = 1, MISSEDCALL = 2, DIALERCALL = 3;
    public static int type;


    public static SingleCallInfo getInstance() {
        // Creates a new object on every call; all fields are static, so instances carry no state
        // of their own.
        singleCallInfo = new SingleCallInfo();
        return singleCallInfo;
    }

    public static Object getTrackerLog() {
        return trackerLog;
    }

    public static void setTrackerLog(Object trackerLog) {
        SingleCallInfo.trackerLog = trackerLog;
    }

    public static void clearData() {
        trackerLog = null;
        type = 0;
    }

    public static int getType() {
        return type;
    }

    public static void setType(int type) {
        SingleCallInfo.type = type;
    }


}
