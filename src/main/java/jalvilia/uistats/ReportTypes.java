/*
 * Defines the numeric-string report type identifiers, a map from each identifier to its display
 * label, and per-area groupings of those identifiers. The detailed report screen joins these
 * groups into the type filter it passes to the stats view model. Every method builds a new
 * collection on each call, so callers may add to or change what they get back without affecting
 * later calls.
 */
package jalvilia.uistats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportTypes {

    /**
     * Each identifier is a distinct numeric string from "1" through "20". They must stay distinct,
     * because buildTypeNames keys a map on them and a repeated value would let a later put
     * overwrite an earlier label.
     */
    public static String CHAT_HOME = "1";
    public static String CHAT_ROOM = "2";
    public static String CHAT_MEMBER_SELECTION = "3";
    public static String CHAT_CENTER_HOME = "4";
    public static String CHAT_CENTER_ROOM = "5";
    public static String CHAT_CENTER_LIVE_REPORT = "6";
    public static String CHAT_CENTER_AGENTS_HISTORY = "7";
    public static String AUDITING_HOME = "8";
    public static String AUDITING_FILES_LISTENING = "9";
    public static String AUDIO_CONFERENCE_HOME = "10";
    public static String AUDIO_CONFERENCE_CREATION = "11";
    public static String AUDIO_CONFERENCE_RUNNING = "12";
    public static String COMMUNICATION_HOME = "13";
    public static String COMMUNICATION_CREATION = "14";
    public static String RTHR_REPORT = "15";
    public static String SCREENING = "16";
    public static String SCREENING_INFO = "17";
    public static String CALL_CENTER_HOME = "18";
    public static String CALL_CENTER_DISPOSITION = "19";
    public static String MANUAL_DIALED_CALLS = "20";

    /**
     * Builds a new map from each of the twenty identifiers to its label on every call, so a lookup
     * returns null only for an id outside this set. The order of the puts does not matter, since
     * HashMap keeps no order.
     */
    public HashMap<String, String> buildTypeNames() {
        HashMap<String, String> typeNames = new HashMap<>();
        typeNames.put(CHAT_HOME, "Chat Home");
        typeNames.put(CHAT_ROOM, "Chat Room");
        typeNames.put(CHAT_MEMBER_SELECTION, "Chat Member Selection");
        typeNames.put(CHAT_CENTER_HOME, "Chat Center Home");
        typeNames.put(CHAT_CENTER_ROOM, "Chat Center Room");
        typeNames.put(CHAT_CENTER_LIVE_REPORT, "Chat Center Live Report");
        typeNames.put(CHAT_CENTER_AGENTS_HISTORY, "Chat Center Agents History");
        typeNames.put(AUDIO_CONFERENCE_CREATION, "Audio Conference Creation");
        typeNames.put(AUDIO_CONFERENCE_HOME, "Audio Conference Home");
        typeNames.put(AUDIO_CONFERENCE_RUNNING, "Audio Conference Running");
        typeNames.put(COMMUNICATION_CREATION, "Communication Creation");
        typeNames.put(COMMUNICATION_HOME, "Communication Home");
        typeNames.put(RTHR_REPORT, "RTHR Report");
        typeNames.put(SCREENING, "Screening");
        typeNames.put(SCREENING_INFO, "Screening Info");
        typeNames.put(CALL_CENTER_DISPOSITION, "Call Center Disposition");
        typeNames.put(CALL_CENTER_HOME, "Call Center Home");
        typeNames.put(AUDITING_FILES_LISTENING, "Audting Files Listening");
        typeNames.put(AUDITING_HOME, "Audting Home");
        typeNames.put(MANUAL_DIALED_CALLS, "Manual Dialed Calls");
        return typeNames;
    }

    /**
     * Groups the four ids "4" to "7"; the detailed screen uses this list for the chat-center app
     * type and as the second group in the combined view.
     */
    public List<String> getJalviLiaTypes() {
        List<String> types = new ArrayList<>();
        types.add(CHAT_CENTER_HOME);
        types.add(CHAT_CENTER_ROOM);
        types.add(CHAT_CENTER_LIVE_REPORT);
        types.add(CHAT_CENTER_AGENTS_HISTORY);
        return types;
    }
    public List<String> getChatTypes() {
        List<String> types = new ArrayList<>();
        types.add(CHAT_HOME);
        types.add(CHAT_ROOM);
        types.add(CHAT_MEMBER_SELECTION);
        return types;
    }
    /**
     * Order here is "9" then "8", so a filter built from this list lists files-listening before
     * home.
     */
    public List<String> getAuditingTypes() {
        List<String> types = new ArrayList<>();
        types.add(AUDITING_FILES_LISTENING);
        types.add(AUDITING_HOME);
        return types;
    }

    public List<String> getAudioConferenceTypes() {
        List<String> types = new ArrayList<>();
        types.add(AUDIO_CONFERENCE_HOME);
        types.add(AUDIO_CONFERENCE_CREATION);
        types.add(AUDIO_CONFERENCE_RUNNING);
        return types;
    }
    public List<String> getCommunicationTypes() {
        List<String> types = new ArrayList<>();
        types.add(COMMUNICATION_HOME);
        types.add(COMMUNICATION_CREATION);
        return types;
    }
    /**
     * A single-element group still comes back as a new ArrayList, so a caller's addAll never
     * aliases another call's result.
     */
    public List<String> getRthrTypes() {
        List<String> types = new ArrayList<>();
        types.add(RTHR_REPORT);
        return types;
    }
    public List<String> getScreeningTypes() {
        List<String> types = new ArrayList<>();
        types.add(SCREENING);
        types.add(SCREENING_INFO);
        return types;
    }
    public List<String> getCallCenterTypes() {
        List<String> types = new ArrayList<>();
        types.add(CALL_CENTER_HOME);
        types.add(CALL_CENTER_DISPOSITION);
        return types;
    }
    public List<String> getManualDialedTypes() {
        List<String> types = new ArrayList<>();
        types.add(MANUAL_DIALED_CALLS);
        return types;
    }
}
