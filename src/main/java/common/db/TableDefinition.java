/*
 * Holds one table's name together with parallel arrays of column names and SQLite types, where
 * types[i] belongs to columns[i]; TableManager builds these and reads them back.
 */
package common.db;

public class TableDefinition {
	
	private String tableName;
	private String[] columns;
	private String[] types;
	
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String[] getColumns() {
		return columns;
	}
	public void setColumns(String[] columns) {
		this.columns = columns;
	}
	public String[] getTypes() {
		return types;
	}
	public void setTypes(String[] types) {
		this.types = types;
	}

}
