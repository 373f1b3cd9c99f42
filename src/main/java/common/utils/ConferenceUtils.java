/*
 * Builds JSON request bodies for conference operations and maps participant status codes to a sort
 * rank. Each builder writes mId, src "9", an rtype, and the userId and ownerId taken from the
 * Singleton for the given Context. actionConference takes rtype from its argument, usually a
 * CON_ACTIONS_* string. The invite builder adds recipient fields and a count. The int constants
 * name statuses 0 to 5, which sortOrder turns into ranks.
 */
package common.utils;

import android.content.Context;

import org.json.JSONStringer;

public class   ConferenceUtils {

	
	public static int DIALING=0;
	public static int ANS_UNMUTE=1;
	public static int ANS_MUTE=2;
	public static int ANS_MUTE_HAND=3;
	public static int DISCONNECT=4;
	public static int NO_ANS=5;
	
	public static String CON_ACTIONS_RECORD="record";
	public static String CON_ACTIONS_END_ALL="end";
	public static String CON_ACTIONS_END="kick";
	public static String CON_ACTIONS_MUTE_ALL="muteall";
	public static String CON_ACTIONS_MUTE="mute";
	public static String CON_ACTIONS_UNMUTE_ALL="unmuteall";
	public static String CON_ACTIONS_UNMUTE="unmute";
	public static String CON_ACTIONS_INVITE="invite";
	public static String CON_ACTIONS_DIAL="reconnect";
	public static String CON_ACTIONS_DIAL_ALL="reconnectall";
	
	
	/**
	 * rtype is fixed to "lreport". If any step throws, the exception is printed and pdata stays
	 * null, so the final toString() throws NullPointerException to the caller; the other two
	 * builders do the same.
	 */
	public static String RequestConferenceLiveReport(Context context,String mId) {
		JSONStringer pdata = null;
		try {
			Singleton singleton = Singleton.getInstance(context);
			pdata = new JSONStringer().object()

					.key("mId").value(mId)

					.key("src").value("9")

					.key("rtype").value("lreport")
					
					.key("userId")
					.value(singleton.getUserId())

					.key("ownerId")
					.value(singleton.getOwnerId()).endObject();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pdata.toString();
	}
	
	/**
	 * type is copied as given, e.g. CON_ACTIONS_MUTE gives "rtype":"mute". mtId is passed through
	 * unchanged.
	 */
	public static String actionConference(Context context,String mId,String type,String mtId) {
		JSONStringer pdata = null;
		try {
			Singleton singleton = Singleton.getInstance(context);
			pdata = new JSONStringer().object()

					.key("mId").value(mId)

					.key("src").value("9")

					.key("rtype").value(""+type)
					
					.key("mtId").value(mtId)
					
					.key("userId")
					.value(singleton.getUserId())

					.key("ownerId")
					.value(singleton.getOwnerId()).endObject();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pdata.toString();
	}
	
	/**
	 * rtype is always "invite" and mtId is always an empty string. The recipient fields and cCount
	 * are sent as strings, exactly as given.
	 */
	public static String actionInviteConference(Context context,String mId,String hierarchyTo,String groupsTo,String mobilenoTo, String cCount) {
		JSONStringer pdata = null;
		try {
			Singleton singleton = Singleton.getInstance(context);
			pdata = new JSONStringer().object()

					.key("mId").value(mId)

					.key("src").value("9")

					.key("rtype").value(""+CON_ACTIONS_INVITE)
					
					.key("mtId").value("")
					
					.key("userId")
					.value(singleton.getUserId())

					.key("ownerId")
					.value(singleton.getOwnerId())
					
					.key("hierarchyTo")
					.value(hierarchyTo)
					
					.key("groupsTo")
					.value(groupsTo)
					
					.key("mobilenoTo")
					.value(mobilenoTo)
					
					.key("cCount").value(cCount)
					
					.endObject();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pdata.toString();
	}
	
	

	/**
	 * Maps status through a fixed table: 0→5, 1→1, 2→3, 3→2, 4→6, 5→7. Any other value gets 9,
	 * which ranks after every known status. For example, sortOrder(ANS_MUTE) returns 3 and
	 * sortOrder(ANS_MUTE_HAND) returns 2, so an ascending sort puts status 3 before status 2.
	 */
	public static int sortOrder(int status) {

		int arrayOfInt[] = new int[6];
		arrayOfInt[0] = 5;
		arrayOfInt[1] = 1;
		arrayOfInt[2] = 3;
		arrayOfInt[3] = 2;
		arrayOfInt[4] = 6;
		arrayOfInt[5] = 7;

		// The range check keeps the array index valid. Negative or unknown codes fall through to 9
		// instead of throwing.
		if((status<6) && (status>-1)){

			return arrayOfInt[status];

		}
		else

			return 9;

	}
	
	
}
