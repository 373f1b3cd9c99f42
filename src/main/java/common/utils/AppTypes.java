package common.utils;

/**
 * App and follow-up type codes. The APP_* values are distinct and non-zero (0 means "Over All" in
 * the UI stats screens); APP_FIELDFORCE differs from the reminder type 5 that GenericActivity
 * tests first.
 */
public class AppTypes {

	public static final int APP_CHAT = 1;
	public static final int APP_CHAT_CENTER = 2;
	public static final int APP_AUDITING = 3;
	public static final int APP_AUDIO_CONFERENCE = 4;
	public static final int APP_MANUAL_DAILED_CALL = 6;
	public static final int APP_SCREENING = 7;
	public static final int APP_CALL_CENTER = 8;
	public static final int APP_COMMUNICATION = 9;
	public static final int APP_RTHR = 10;
	public static final int APP_FIELDFORCE = 11;
	public static final int APP_SPEARONBPO = 12;

	/** Follow-up type "16", titled "Follow-Up" in the follow-up list. */
	public static final int FOLLOWUP_NEXT_FOLLOWUP = 16;
}
