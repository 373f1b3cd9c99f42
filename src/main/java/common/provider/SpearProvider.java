/*
 * Exposes the app's SQLite database through a ContentProvider with no URI matcher. Every operation
 * turns the URI path into a table name and runs directly against the shared database opened by
 * AppDbHelper. Any path therefore reaches a table of that name, and the caller's selection,
 * arguments and values pass through unchanged.
 */
package common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import common.db.AppDbHelper;
import common.utils.MyUtilities;

public class SpearProvider extends ContentProvider
{
	private AppDbHelper dbHelper;

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public boolean onCreate() 
	{
		dbHelper = AppDbHelper.getInstance(getContext());
		// Reports success only when the helper holds a database handle.
		return (dbHelper.database != null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,String[] selectionArgs, String sortOrder)
	{
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		String tableName = getTableName(uri);
		if (tableName == null)
			throw new IllegalArgumentException("query-Unknown URI");

		// The first projection entry is used as the GROUP BY clause
		String groupBy = null;
		if (projection != null && projection.length > 0)
			groupBy = projection[0];

		queryBuilder.setTables(tableName);
		// Passing null columns returns every column of the table; projection affects only the
		// grouping.
		Cursor c = queryBuilder.query(dbHelper.database, null, selection,selectionArgs, groupBy, null, sortOrder);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) 
	{
		String tableName = getTableName(uri);
		if (tableName == null)
			throw new IllegalArgumentException("insert-Unknown URI");

		long rowId = dbHelper.database.insert(tableName, "", values);
		// The result is the relative "id/<rowId>", not a URI under this provider's authority.
		// SQLiteDatabase.insert returns -1 on failure, which falls through to the SQLException.
		Uri retUri = Uri.parse("id/" + rowId);

		if (rowId > 0) 
		{
			return retUri;
		}

		throw new SQLException("Fail to add a new record into " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) 
	{
		String tableName = getTableName(uri);
		if (tableName == null)
			throw new IllegalArgumentException("delete-Unknown URI");

		int count = 0;
		count = dbHelper.database.delete(tableName, selection, selectionArgs);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,String[] selectionArgs) 
	{
		String tableName = getTableName(uri);
		if (tableName == null)
		{
			throw new IllegalArgumentException("update-Unknown URI");
		}
		int count = 0;
		count = dbHelper.database.update(tableName, values, selection,selectionArgs);
		return count;

	}

	// The table name is the URI path without its leading slash
	private String getTableName(Uri uri) 
	{
		String path = uri.getPath();
		// When MyUtilities.hasValue rejects the path, the result is an empty string rather than
		// null; "/user" gives "user".
		String tableName = MyUtilities.hasValue(path) ? path.substring(1, path.length()) : "";

		return tableName;
	}
}
