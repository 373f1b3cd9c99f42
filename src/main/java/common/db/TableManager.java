/*
 * Creates and extends SQLite tables for a named database from lists of TableDefinition2 entries,
 * each reshaped into a TableDefinition. Missing tables are created with an auto-increment _id key
 * plus the given columns. Existing tables only gain columns through ALTER TABLE, with failures
 * ignored, so columns are never dropped or retyped. The constructor opens the database and runs
 * the create step itself, so this schema pass happens on every construction, not only on first
 * creation or a version change.
 */
package common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TableManager {

	/**
	 * Stays null when opening the database throws SQLiteException, which is only logged.
	 */
	public SQLiteDatabase database;

	public TableManager(Context context, String dbName, int dbversion) {
		try {
			OpenHelper openHelper = new OpenHelper(context, dbName, dbversion);
			database = openHelper.getWritableDatabase();
			openHelper.onCreate(database);
		} catch (SQLiteException e) {
			Log.e("Exception", "" + e.getMessage());
		}
	}

	public void createTables(SQLiteDatabase db) {
		// Passes an empty list, so this call creates and alters no tables.
		createTablesFrom(db, new ArrayList<TableDefinition2>());
	}

	public void createTablesFrom(SQLiteDatabase db, List<TableDefinition2> tableDefinitions) {
		if (tableDefinitions != null) {
			for (TableDefinition2 tableDefinition2 : tableDefinitions) {
				TableDefinition tableDefinition = new TableDefinition();
				tableDefinition.setTableName(tableDefinition2.getTableName());
				// Row 0 holds names and row 1 types, the same shape ColumnDescriber produces; any
				// further rows are looped over but not kept.
				String[][] columns = tableDefinition2.getColumns();
				String[] columnNames = new String[columns[0].length];
				String[] columnTypes = new String[columns[1].length];
				for (int i = 0; i < columns.length; i++) {
					for (int j = 0; j < columns[i].length; j++) {
						if (i == 0) {
							columnNames[j] = columns[0][j];
						}
						if (i == 1) {
							columnTypes[j] = columns[1][j];
						}
					}
				}
				tableDefinition.setColumns(columnNames);
				tableDefinition.setTypes(columnTypes);
				createOrUpdateTable(db, tableDefinition);
			}
		} else {
			// A null list is only logged, and no table is touched.
			Log.e("Reading Table Data", "Error No Data");
		}
	}

	private static void createOrUpdateTable(SQLiteDatabase db, TableDefinition tableDefinition) {
		if (tableExists(db, tableDefinition.getTableName())) {
			String[] tableColumns = tableDefinition.getColumns();
			String[] tableTypes = tableDefinition.getTypes();
			if (tableColumns.length == tableTypes.length) {
				for (int i = 0; i < tableColumns.length; i++) {
					try {
						// Each column gets its own statement, so an already-present column fails
						// only that statement, and the rest can still be added.
						db.execSQL("ALTER TABLE " + tableDefinition.getTableName() + " ADD COLUMN " + tableColumns[i]
								+ " " + tableTypes[i] + ";");
					} catch (Exception e) {
						// column already exists
					}
				}
			}
		} else {
			StringBuilder sbCreateSql = new StringBuilder();
			// Example: table users with columns name and age and types TEXT and INTEGER gives
			// CREATE TABLE IF NOT EXISTS users(_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,age
			// INTEGER).
			sbCreateSql.append("CREATE TABLE IF NOT EXISTS " + tableDefinition.getTableName()
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT");
			String[] tableColumns = tableDefinition.getColumns();
			String[] tableTypes = tableDefinition.getTypes();
			if (tableColumns.length == tableTypes.length) {
				for (int i = 0; i < tableColumns.length; i++) {
					sbCreateSql.append("," + tableColumns[i] + " " + tableTypes[i]);
				}
				sbCreateSql.append(")");
			}
			try {
				db.execSQL(sbCreateSql.toString());
			} catch (Exception e) {
				Log.w("Exception", "" + e.getMessage());
			}
		}
	}

	/**
	 * Looks the name up in sqlite_master with a bound argument; any row whose tbl_name matches
	 * counts as existing, and the cursor is closed in both branches.
	 */
	private static boolean tableExists(SQLiteDatabase db, String tableName) {
		boolean isExists = false;
		Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
				new String[] { tableName });
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				isExists = true;
				cursor.close();
			} else {
				isExists = false;
				cursor.close();
			}
		}
		return isExists;
	}

	public void recreateTables(SQLiteDatabase db) {
		createTables(db);
	}

	/**
	 * Declared as a non-static inner class so its callbacks can reach the outer createTables;
	 * first creation and version upgrades both run the same create-or-alter pass.
	 */
	private class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context, String dbName, int dbversion) {
			super(context, dbName, null, dbversion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			recreateTables(db);
		}

	}

}
