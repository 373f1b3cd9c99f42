/*
 * Holds string keys grouped by feature: settings, conference and chat ids, call and SMS logs,
 * report filters, FCM tokens, screening forms, and video or audio training progress. The string
 * value, not the field name, identifies an entry. Two fields with equal values therefore address
 * the same entry, and changing a value stops it matching anything keyed by the old string.
 */
package common.utils;

public class MySharedKeys {

    public static final String SIM_SLOT_CHOOSE = "settings_sim_slot";
    public static final String AUTO_START_SERVICE = "settings_auto_start";
    public static final String ALLOW_NOS = "ALLOW_NOS";


    /**
     * This field and the others declared without final, such as TASK_VIEW_TYPE, RECORD_ON and
     * DATE_FCM, can be reassigned at runtime, which changes the key every later use sees.
     */
    public static String CHAT_ID ="CHAT_ID";
    public static String CONFTYPE = "conf_type";
    public static String CONFERENCE_ID = "conference_id";
    public static String CONFERENCE_INCOMING_NUMBER = "conference_in_coming_number";
    public static final String NEW_TASK = "new_task";
    public static final String NEW_LEADS = "new_leads";
    public static String TASK_VIEW_TYPE = "view_task";
    public static String Filter_SCREENING_CHECK_ID = "filter_SCREENING_id";
    public static String Filter_SCREENING_STAGE_ID = "filter_SCREENING_sid";
    public static String SENDER_NAME = "sender_name";
    public static final String FORM = "call_form";
    public static final String CALL_LOG_ID = "spear_on_call_id";
    public static final String SMS_LOG_ID = "spear_on_sms_id";
    public static String RECORD_ON = "mute_id";
    public static final String CALL_END_TIME = "CALL_END_TIME";
    public static final String ACK_GROUPS_APP = "ack_groups_app";
    public static final String INSTALL_REF_ID = "INSTALL_ID";
    public static final String LAST_DAIL_NO = "LAST_DAIL_NUM";
    public static final String LAST_SELECTED_FROM_DATE = "LAST_SELECTED_FROM_DATE";
    public static final String LAST_SELECTED_TO_DATE = "LAST_SELECTED_TO_DATE";
    public static final String LAST_SELECTED_AGENT = "LAST_SELECTED_AGENT";
    public static final String LAST_SELECTED_AGENT_ID = "LAST_SELECTED_AGENT_ID";
    public static final String LAST_SELECTED_PROCESS = "LAST_SELECTED_PROCESS";
    public static final String LAST_SELECTED_PROCESS_ID = "LAST_SELECTED_PROCESS_ID";
    public static final String LAST_SELECTED_MOBILE_NUMBER = "LAST_SELECTED_MOBILE_NUMBER";
    public static final String LAST_SELECTED_DURATION = "LAST_SELECTED_DURATION";
    public static final String LAST_SELECTED_DISPOSITION = "LAST_SELECTED_DISPOSITION";
    public static final String LAST_SELECTED_DISPOSITION_ID = "LAST_SELECTED_DISPOSITION_ID";
    public static final String LAST_SELECTED_BID = "LAST_SELECTED_BID";
    public static final String LAST_SELECTED_QUERY = "LAST_SELECTED_QUERY";
    public static final String FCM_TOKEN_APP = "fcm_token_app";
    public static final String FCM_TOKEN_SERVER = "fcm_token_server";
    public static String DATE_FCM = "date_fcm";
    public static final String FILTER_TYPE = "filter_type";
    public static final String FILTER_SCREENING_DB = "filter_data";
    /**
     * The screening keys use "recruitment_" strings, and SCREENING_LEADS_ID is just "lead_id", so
     * values must be matched exactly rather than inferred from the field names.
     */
    public static final String SCREENING_INFO_KEYS = "recruitment_info_keys";
    public static final String SCREENING_LEAD_FORM_ID = "recruitment_form_id";
    public static final String SCREENING_LEADS_ID = "lead_id";
    public static final String LEAD_FORM_ID = "form_id";
    public static final String FILE_NAME = "file_name";
    public static final String REC_LIB_MODE = "cnst_rec_lib_mode";
    public static final String MainideoSeekPosition = "MainideoSeek_Position";
    public static final String allVideosPlay ="allVideos_Play";
    /**
     * allAnotherVideosPlay and allDayOneVideosPlay hold the same string, so both name one entry.
     */
    public static final String allAnotherVideosPlay ="allDayOneVideos_Play";
    public static final String allDayOneVideosPlay ="allDayOneVideos_Play";
    public static final String allDayTwoVideosPlay ="allDaytwoVideos_Play";
    public static final String startingVideo = "startingVideo";
    /**
     * lastDayOneVideo and lastAnotherVideo share "lastDayOneFilee_player", which differs by one
     * letter from the seek-position key "lastDayOneFile_player" below.
     */
    public static final String lastDayOneVideo = "lastDayOneFilee_player";
    public static final String lastAnotherVideo = "lastDayOneFilee_player";
    public static final String lastDayTwoVideo = "lastDaytwoFilee_player";
    public static final String lastPlayedFile ="lastPlayedFile_player_quiz";
    /**
     * The practice keys follow the same split: "lastPracticeFile_player" for the seek position and
     * "lastPracticeFilee_player" for the video.
     */
    public static final String lastPracticeSeekPosition ="lastPracticeFile_player";
    public static final String lastPracticeVideo ="lastPracticeFilee_player";
    public static final String lastDayOneVideoSeekPosition ="lastDayOneFile_player";
    /**
     * Holds the same string as lastDayOneVideoSeekPosition, so the two seek positions share one
     * entry.
     */
    public static final String lastAnotherVideoSeekPosition ="lastDayOneFile_player";
    public static final String lastDayTwoVideoSeekPosition ="lastDaytwoFile_player";
    public static final String lastPlayedSeekPosition ="lastPlayedSeekPosition_player_quiz";
    public static final String correctVideoQnos ="correctVideoQnos";
    public static final String allPracticeDayOneAudios = "allPracticeone_Audios" ;
    public static final String allPracticeDayTwoAudios  = "allPracticetwo_Audios" ;
    public static final String allPracticeAudios = "allPractice_Audios" ;

    /**
     * The "auidos" spelling is part of these key strings and must be kept to match any entry keyed
     * by them.
     */
    public static final String allPracticeDayOneAudiosCompleted = "allPracticeoneauidos_completed" ;
    public static final String allPracticeDayTwoAudiosCompleted = "allPracticetwoauidos_completed" ;
    public static final String allPracticeAudiosCompleted = "allPracticeauidos_completed" ;

    public static final String allPracticeAnotherAudiosCompleted = "allPracticeAnother_AudiosCompleted" ;
    public static final String Watch_Signup_video = "signup_video" ;
    public static final String Watch_process_video = "process_video" ;

    public static final String signupVideoSeekPosition ="signupVideoSeek_Position";
    public static final String processVideoSeekPosition ="processVideoSeek_Position";

    public static final String offline_signup ="offline_signup";

    public static final String downolad_file ="download_file";

    public static final String oficeVideoSeekPosition = "oficeVideoSeek_Position";

}
