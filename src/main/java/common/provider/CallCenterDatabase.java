package common.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import common.db.tables.CallCenterTrackerLogT;
import common.db.tables.GroupContactsT;
import common.db.tables.GroupsT;
import common.db.tables.HierarchyEmployeRelationShipT;
import common.db.tables.HierarchyEmployeT;
import common.db.tables.UserT;
import common.provider.ProviderContract.ContentUris2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Reads and writes the app's tables through SpearProvider's content URIs. A row object's declared
 * fields are its columns (as ColumnDescriber makes them): queries fill one new object of the
 * template's class per row, and writes send the row's non-null fields. Provider errors are logged
 * and give 0 or an empty list, never an exception.
 */
public class CallCenterDatabase {

	private static final String TAG = "CallCenterDatabase";
	private static CallCenterDatabase instance;
	private final Context context;

	private CallCenterDatabase(Context context) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
	}

	/** One instance per application context (a new application, as in each test run, gets a new one). */
	public static synchronized CallCenterDatabase getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != (app != null ? app : context)) {
			instance = new CallCenterDatabase(context);
		}
		return instance;
	}

	private ContentResolver resolver() {
		return context.getContentResolver();
	}

	/**
	 * insert=false updates the rows matching where with the row's non-null fields (never _id) and
	 * returns how many changed. insert=true with a where clause does the same update and, when no
	 * row matched, inserts instead; a plain insert returns the new _id.
	 */
	public int save(Uri uri, Object row, boolean insert, String where) {
		return save(uri, row, insert, where, null);
	}

	/** save with the where clause's ? values in whereArgs. */
	public int save(Uri uri, Object row, boolean insert, String where, String[] whereArgs) {
		try {
			if (!insert || (where != null && where.trim().length() > 0)) {
				int updated = resolver().update(uri, toValues(row, false), where, whereArgs);
				if (!insert || updated > 0) {
					return updated;
				}
			}
			Uri result = resolver().insert(uri, toValues(row, true));
			return result == null ? 0 : Integer.parseInt(result.getLastPathSegment());
		} catch (Exception e) {
			Log.e(TAG, "save " + uri + ": " + e);
			return 0;
		}
	}

	public int saveRecord(Uri uri, Object row, boolean insert, String where) {
		return save(uri, row, insert, where);
	}

	public int insertOrUpdate(Uri uri, Object row, boolean insert, String where) {
		return save(uri, row, insert, where);
	}

	public int persist(Uri uri, Object row, boolean insert, String where) {
		return save(uri, row, insert, where);
	}

	public int update(Uri uri, Object row, boolean insert, String where) {
		return save(uri, row, insert, where);
	}

	/** Sets each named column to the value at the same index on the rows matching where. */
	public int update(Uri uri, String where, String[] columns, String[] values) {
		try {
			ContentValues contentValues = new ContentValues();
			for (int i = 0; i < columns.length; i++) {
				contentValues.put(columns[i], values[i]);
			}
			return resolver().update(uri, contentValues, where, null);
		} catch (Exception e) {
			Log.e(TAG, "update " + uri + ": " + e);
			return 0;
		}
	}

	/**
	 * The provider uses projection[0] as GROUP BY, not as a column list. orderBy may carry a
	 * trailing LIMIT.
	 */
	public <T> ArrayList<T> query(Uri uri, String where, T template, String orderBy, String[] projection) {
		return query(uri, where, null, template, orderBy, projection);
	}

	/** query with the where clause's ? values in whereArgs. */
	@SuppressWarnings("unchecked")
	public <T> ArrayList<T> query(Uri uri, String where, String[] whereArgs, T template, String orderBy,
			String[] projection) {
		ArrayList<T> rows = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = resolver().query(uri, projection, where, whereArgs, orderBy);
			if (cursor == null) {
				return rows;
			}
			Constructor<?> constructor = template.getClass().getDeclaredConstructor();
			constructor.setAccessible(true);
			Field[] fields = template.getClass().getDeclaredFields();
			while (cursor.moveToNext()) {
				Object row = constructor.newInstance();
				for (Field field : fields) {
					readColumn(cursor, row, field);
				}
				rows.add((T) row);
			}
		} catch (Exception e) {
			Log.e(TAG, "query " + uri + ": " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return rows;
	}

	public <T> ArrayList<T> query(Uri uri, String where, T template) {
		return query(uri, where, template, null, null);
	}

	public <T> ArrayList<T> query(Uri uri, String where, T template, String orderBy) {
		return query(uri, where, template, orderBy, null);
	}

	public <T> ArrayList<T> getRecords(Uri uri, String where, T template) {
		return query(uri, where, template, null, null);
	}

	public <T> ArrayList<T> getAll(Uri uri, String where, T template) {
		return query(uri, where, template, null, null);
	}

	public <T> ArrayList<T> queryUnordered(Uri uri, String where, T template) {
		return query(uri, where, template, null, null);
	}

	public <T> ArrayList<T> queryRecords(Uri uri, String where, T template) {
		return query(uri, where, template, null, null);
	}

	public <T> ArrayList<T> queryOrdered(Uri uri, String where, T template, String orderBy) {
		return query(uri, where, template, orderBy, null);
	}

	public <T> ArrayList<T> querySorted(Uri uri, String where, T template, String orderBy) {
		return query(uri, where, template, orderBy, null);
	}

	public <T> ArrayList<T> fetchRecords(Uri uri, String where, T template, String orderBy, String[] projection) {
		return query(uri, where, template, orderBy, projection);
	}

	public <T> ArrayList<T> queryRecords(Uri uri, String where, T template, String orderBy, String[] projection) {
		return query(uri, where, template, orderBy, projection);
	}

	public <T> ArrayList<T> querySorted(Uri uri, String where, T template, String orderBy, String[] projection) {
		return query(uri, where, template, orderBy, projection);
	}

	/** Number of rows matching where (all rows when where is null or empty). */
	public int count(Uri uri, String where) {
		Cursor cursor = null;
		try {
			cursor = resolver().query(uri, null, where, null, null);
			return cursor == null ? 0 : cursor.getCount();
		} catch (Exception e) {
			Log.e(TAG, "count " + uri + ": " + e);
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public int countRecords(Uri uri, String where) {
		return count(uri, where);
	}

	public int countRows(Uri uri, String where) {
		return count(uri, where);
	}

	public int getCount(Uri uri, String where) {
		return count(uri, where);
	}

	public int getRowCount(Uri uri, String where) {
		return count(uri, where);
	}

	/** Deletes the rows matching where (all rows when null); a missing table only logs. */
	public int delete(Uri uri, String where) {
		try {
			return resolver().delete(uri, where, null);
		} catch (Exception e) {
			Log.e(TAG, "delete " + uri + ": " + e);
			return 0;
		}
	}

	public int clear(Uri uri, String where) {
		return delete(uri, where);
	}

	public int clearTable2(Uri uri, String where) {
		return delete(uri, where);
	}

	public int deleteAll(Uri uri, String where) {
		return delete(uri, where);
	}

	public int deleteRecords(Uri uri, String where) {
		return delete(uri, where);
	}

	public void notifyChange(Uri uri, ContentObserver observer) {
		resolver().notifyChange(uri, observer);
	}

	/**
	 * The signed-in user: the first row of the user table. Login stores the reply's users there
	 * (logout empties the table), the profile screen takes the first of them, and later refreshes
	 * update the stored rows by userId or mobileNumber.
	 */
	public UserT getUser() {
		ArrayList<UserT> users = getUsers();
		return users.isEmpty() ? null : users.get(0);
	}

	public UserT getActiveUser() {
		return getUser();
	}

	public UserT getCurrentUser() {
		return getUser();
	}

	public ArrayList<UserT> getUsers() {
		return query(ContentUris2.USERS, null, new UserT(), "_id ASC", null);
	}

	public ArrayList<HierarchyEmployeT> getEmployees(String where, String orderBy) {
		return query(ContentUris2.HIERARCHY_EMPLOYEE, where, new HierarchyEmployeT(), orderBy, null);
	}

	/** The empIds of the relation rows matching where, e.g. the children of parentId. */
	public ArrayList<String> getEmployeeIds(String where) {
		ArrayList<String> ids = new ArrayList<String>();
		for (HierarchyEmployeRelationShipT relation : query(ContentUris2.HIERARCHY_RELATION, where,
				new HierarchyEmployeRelationShipT(), null, null)) {
			ids.add(relation.getEmpId());
		}
		return ids;
	}

	public GroupsT getGroup(String groupId) {
		ArrayList<GroupsT> groups = query(ContentUris2.GROUPS, "groupId = ?", new String[] { groupId },
				new GroupsT(), null, null);
		return groups.isEmpty() ? null : groups.get(0);
	}

	public ArrayList<GroupsT> getGroups(String where) {
		return query(ContentUris2.GROUPS, where, new GroupsT(), null, null);
	}

	/** The contactIds of the group contacts matching where. */
	public ArrayList<String> getMemberIds(String where) {
		ArrayList<String> ids = new ArrayList<String>();
		for (GroupContactsT contact : query(ContentUris2.GROUP_CONTACTS, where, new GroupContactsT(), null, null)) {
			ids.add(contact.getContactId());
		}
		return ids;
	}

	/** The dialled numbers of the stored call tracker logs matching where. */
	public ArrayList<String> getCallLogs(String where) {
		ArrayList<String> numbers = new ArrayList<String>();
		for (CallCenterTrackerLogT log : query(ContentUris2.TRACKER_LOGS, where, new CallCenterTrackerLogT(), "_id ASC", null)) {
			numbers.add(log.getNumber());
		}
		return numbers;
	}

	/** The row's declared fields as column values: null fields left out, _id only when wanted and set. */
	private static ContentValues toValues(Object row, boolean withId) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field field : row.getClass().getDeclaredFields()) {
			field.setAccessible(true);
			Object value = field.get(row);
			String name = field.getName();
			if (value == null) {
				continue;
			}
			if (name.equals("_id") && (!withId || !(value instanceof Number) || ((Number) value).longValue() <= 0)) {
				continue;
			}
			if (value instanceof String) {
				values.put(name, (String) value);
			} else if (value instanceof Integer) {
				values.put(name, (Integer) value);
			} else if (value instanceof Long) {
				values.put(name, (Long) value);
			} else if (value instanceof Boolean) {
				values.put(name, (Boolean) value);
			} else if (value instanceof Double) {
				values.put(name, (Double) value);
			} else if (value instanceof Short) {
				values.put(name, (Short) value);
			} else if (value instanceof Byte) {
				values.put(name, (Byte) value);
			} else if (value instanceof byte[]) {
				values.put(name, (byte[]) value);
			}
		}
		return values;
	}

	/** Sets one field from the same-named column; a NULL column gives null. */
	private static void readColumn(Cursor cursor, Object row, Field field) throws IllegalAccessException {
		int index = cursor.getColumnIndex(field.getName());
		if (index < 0 || Modifier.isFinal(field.getModifiers())) {
			return;
		}
		field.setAccessible(true);
		Class<?> type = field.getType();
		if (cursor.isNull(index)) {
			if (!type.isPrimitive()) {
				field.set(row, null);
			}
		} else if (type == String.class) {
			field.set(row, cursor.getString(index));
		} else if (type == Integer.class || type == int.class) {
			field.set(row, cursor.getInt(index));
		} else if (type == Long.class || type == long.class) {
			field.set(row, cursor.getLong(index));
		} else if (type == Boolean.class || type == boolean.class) {
			field.set(row, cursor.getInt(index) != 0);
		} else if (type == Double.class || type == double.class) {
			field.set(row, cursor.getDouble(index));
		} else if (type == Short.class || type == short.class) {
			field.set(row, cursor.getShort(index));
		} else if (type == Byte.class || type == byte.class) {
			field.set(row, (byte) cursor.getInt(index));
		} else if (type == byte[].class) {
			field.set(row, cursor.getBlob(index));
		}
	}
}
