package common.provider;

import android.net.Uri;

public class ProviderContract {

	/**
	 * Holds every URI constant; each is parsed once, when the class is first loaded.
	 */
	public static class ContentUris2 {

		/**
		 * A ContentResolver routes these URIs to whichever provider is registered under this
		 * authority in the manifest; changing it changes every constant below at once.
		 */
		private static final String AUTHORITY = "com.norrorex.lanvotra.vrcall";
		/**
		 * User-related tables; the path segment is the table name, for example "user" here.
		 */
		public static final Uri USERS = Uri.parse("content://" + AUTHORITY + "/user");
		public static final Uri USER_DAY = Uri.parse("content://" + AUTHORITY + "/user_day");
		public static final Uri USER_APPS = Uri.parse("content://" + AUTHORITY + "/user_apps");

		public static final Uri GROUPS = Uri.parse("content://" + AUTHORITY + "/groups");
		public static final Uri GROUP_CONTACTS = Uri.parse("content://" + AUTHORITY + "/group_contacts");
		public static final Uri HIERARCHY_EMPLOYEE = Uri.parse("content://" + AUTHORITY	+ "/hierarchy_employee");
		public static final Uri HIERARCHY_RELATION = Uri.parse("content://" + AUTHORITY	+ "/hierarchy_relation");
		public static final Uri HIERARCHY_DIRECTORY = Uri.parse("content://" + AUTHORITY + "/hierarchy_directory");
		public static final Uri PHONE_CONTACTS = Uri.parse("content://" + AUTHORITY	+ "/phone_contacts");

		public static final Uri SELF_UPDATER = Uri.parse("content://" + AUTHORITY + "/selfupdater");

		public static final Uri LOGIN_TRACK = Uri.parse("content://" + AUTHORITY + "/login_track");

		public static final Uri FCM_REG = Uri.parse("content://" + AUTHORITY + "/fcm_reg");
		public static final Uri OFFLINE_DATA = Uri.parse("content://" + AUTHORITY + "/offline_data");
		public static final Uri SENDER_NAMES = Uri.parse("content://" + AUTHORITY + "/sender_names");

		/**
		 * Paths keep their exact spelling, such as CONFIGURATIONS and TRACKERLOGS here. The field
		 * name and the path text are not always the same, so read the string, not the field name,
		 * to find the table.
		 */
		public static final Uri CONFIGURATIONS = Uri.parse("content://"+ AUTHORITY + "/CONFIGURATIONS");
		public static final Uri TRACKER_LOGS = Uri.parse("content://"+ AUTHORITY + "/TRACKERLOGS");

		public static final Uri APPOINTMENT_DAILER_CONTACTS = Uri.parse("content://"+ AUTHORITY+ "/APPOINTMENT_DAILERCONTACTS");
		public static final Uri BUFFERED_DAILER_CONTACTS = Uri.parse("content://"+ AUTHORITY + "/BUFFERED_DAILERCONTACTS");

		public static final Uri AGENTS_FREE = Uri.parse("content://" + AUTHORITY+ "/AGENTS_FREE");		
		public static final Uri DAY_LOG = Uri.parse("content://" + AUTHORITY+ "/DAYLOG");

		public static final Uri DISPOSITION = Uri.parse("content://" + AUTHORITY+ "/DISPOSITION");		

		public static final Uri FORMS = Uri.parse("content://" + AUTHORITY+ "/FORMS");
		public static final Uri FORMS_RAW_DATA = Uri.parse("content://" + AUTHORITY+ "/FORMS_RAW_DATA");
		public static final Uri IMS_SAVED_ANSWERS = Uri.parse("content://"+ AUTHORITY + "/ims_saved_answ");

		public static final Uri SCRIPT = Uri.parse("content://" + AUTHORITY+ "/SCRIPT");
		public static final Uri EXISTING_RAW_INFO = Uri.parse("content://"+ AUTHORITY + "/EXISTING_RAW_INFO");

		public static final Uri CALLS_REPORT = Uri.parse("content://" + AUTHORITY+ "/CALLS_REPORT");

		public static final Uri AGENT_DASHBOARD = Uri.parse("content://"+ AUTHORITY + "/AgentDashboard");
		public static final Uri AGENT_PROCESS = Uri.parse("content://" + AUTHORITY+ "/AgentProcess");
		public static final Uri AGENT_AUDIOS = Uri.parse("content://" + AUTHORITY+ "/Agentaudios");
		public static final Uri AGENT_TRACKER = Uri.parse("content://" + AUTHORITY+ "/Agent_Tracker");
		
		/**
		 * The literal is split over two lines, but the path is the joined text, here
		 * MOckCallPratice.
		 */
		public static final Uri MOCK_CALL_PRACTICE = Uri.parse("content://"
				+ AUTHORITY+ "/MOckCallPratice");
		
		public static final Uri DAY_ONE_PRACTICE = Uri.parse("content://"
				+ AUTHORITY + "/dayonePratice");
		
		public static final Uri DAY_TWO_PRACTICE = Uri.parse("content://"
				+ AUTHORITY + "/daytwoPratice");
		
		public static final Uri SLOT_BOOKING = Uri.parse("content://"
				+ AUTHORITY+ "/SlotBooking");

		
		public static final Uri FORM_OPTIONS = Uri.parse("content://"
				+ AUTHORITY+ "/Form_options");
		

		public static final Uri LEADERSHIP = Uri.parse("content://"
				+ AUTHORITY+ "/LeaderShip");
		
		
		public static final Uri AUDIT = Uri.parse("content://"
				+ AUTHORITY+ "/audit");
		
		
		public static final Uri PROCESS = Uri.parse("content://"
				+ AUTHORITY+ "/process");
		
		
		public static final Uri AGENT = Uri.parse("content://"
				+ AUTHORITY+ "/agent");
		
		public static final Uri SUMMARY = Uri.parse("content://"
				+ AUTHORITY+ "/summary");
		
		/**
		 * Screening tables; the MASTERS, CLIENT_RUBRICS, RATING_SAVE_PLACEHOLDER and
		 * SCREENING_LEADS aliases below also reach them.
		 */
		public static final Uri SCREENING_LEAD_FORM = Uri.parse("content://"
				+ AUTHORITY+ "/SCREENING_lead_form");
		
		public static final Uri SCREENING_LEAD_FOLLOWUPS = Uri.parse("content://"
				+ AUTHORITY+ "/SCREENING_lead_followups");
		
		public static final Uri SCREENING_MASTERS = Uri.parse("content://"
				+ AUTHORITY+ "/SCREENING_masters");
		
		public static final Uri SCREENING_CLIENT_RUBRICS= Uri.parse("content://"
				+ AUTHORITY+ "/SCREENING_CLIENT_RUBRICKS");
		
		public static final Uri SCREENING_RATING_SAVE= Uri.parse("content://"
				+ AUTHORITY+ "/SCREENING_RATING_SAVE");
		
		
		public static final Uri VIDEO_PRACTICE = Uri.parse("content://"
				+ AUTHORITY+ "/VideoPractice");
		
		
		public static final Uri VIDEO_PRACTICE_SUBMISSION = Uri.parse("content://"
				+ AUTHORITY+ "/VideoPractice_submission");
		
		public static final Uri APP_SELF_UPDATE =Uri.parse("content://"+ AUTHORITY+ "/APP_SELF_UPDATE");

		// Other names the callers use for the tables above.
		public static final Uri MASTERS = SCREENING_MASTERS;
		public static final Uri AUDIT_APP_SELF_UPDATE = APP_SELF_UPDATE;
		public static final Uri CLIENT_RUBRICS = SCREENING_CLIENT_RUBRICS;
		public static final Uri RATING_SAVE_PLACEHOLDER = SCREENING_RATING_SAVE;
		/**
		 * SUMMARY_RATING and CALLS_SUMMARY both point at the summary table. Every alias is the
		 * same Uri object, so equals() holds, and changing an original path moves its aliases with
		 * it.
		 */
		public static final Uri SUMMARY_RATING = SUMMARY;
		public static final Uri CALLS_SUMMARY = SUMMARY;
		public static final Uri TRACKER_LOG = TRACKER_LOGS;
		/**
		 * SESSION_DATA reads and writes the AGENTS_FREE table, whose name shares no text with it.
		 */
		public static final Uri SESSION_DATA = AGENTS_FREE;
		public static final Uri SCREENING_LEADS = SCREENING_LEAD_FORM;

	}

	/**
	 * Shares its simple name with android.content.ContentUris, so a file using both must qualify
	 * one; it exposes only the audit table.
	 */
	public static class ContentUris {
		public static final Uri AUDIT = ContentUris2.AUDIT;
	}

	/**
	 * Re-exports the agent tracker and agent process URIs under table-style names;
	 * AGENT_TRACKER_LOG is the Agent_Tracker path, not TRACKERLOGS.
	 */
	public static class Tables {
		public static final Uri AGENT_TRACKER_LOG = ContentUris2.AGENT_TRACKER;
		public static final Uri AGENT_PROCESSES = ContentUris2.AGENT_PROCESS;
	}

}
