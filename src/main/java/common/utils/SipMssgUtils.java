/*
 * Defines integer codes for campaign kinds, message modes, file types and account types, plus one
 * lookup that turns a phone number into the matching device contact's display name.
 */
package common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class SipMssgUtils {
	
	
	
	/**
	 * Campaign codes are not contiguous, so callers must compare against these constants rather
	 * than ranges.
	 */
	public static final int CAMPAIGN_CONFERENCE = 3;
	public static final int CAMPAIGN_MESSAGE = 2;
	public static final int CAMPAIGN_VOICE = 4;
	public static final int CAMPAIGN_POLL = 5;
	public static final int CAMPAIGN_TASK = 8;
	public static final int CAMPAIGN_PROJECT = 9;
	public static final int CAMPAIGN_VIDEO_CONFERENCE = 18;
	public static final int CAMPAIGN_BROADCAST = 30;
	public static final int ONE_ONE = 11;
	public static final int ONE_MANY = 22;
	public static final int PRE_MODE = 33;
	public static final int CAMPAIGN_VIEW = 20;

	// File types
		public static final int FILE_IMAGE = 1;
		public static final int FILE_AUDIO = 2;
		public static final int FILE_VIDEO = 3;
		public static final int FILE_DOCUMENTS = 4;
		
				public static final int CAMPAIGN_FEEDBACK = 31;
				
	// Owner type
				public static final int ACCOUNT_TYPE_PERSONAL = 0;
				public static final int ACCOUNT_TYPE_HIERACHY = 1;

				
				/**
				 * Looks up the contact name for a phone number; falls back to the number itself.
				 */
				public static String getContactName(Context context, String phoneNumber) {
					String contactName = null;
					try {
						ContentResolver cr = context.getContentResolver();
						// The number is URL-encoded into a PhoneLookup filter URI, and only the
						// display-name column is requested.
						Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
								Uri.encode(phoneNumber));
						Cursor cursor = cr.query(uri, new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
						// A null cursor returns null, while every other path returns a non-null
						// string.
						if (cursor == null) {
							return null;
						}

						if (cursor.moveToFirst()) {
							// Only the first matching contact is used when several share the
							// number.
							contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
						}

						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
						}
					} catch (Exception e) {
						// Query failures, such as a missing contacts permission, end up here and
						// fall through to the number fallback.
						e.printStackTrace();
					}
					// With no name found or after an exception, the number itself is returned; a
					// null number becomes the text "null" through the concatenation.
					return !MyUtilities.hasValue(contactName) ? "" + phoneNumber : contactName;
				}
				
		

				
}
