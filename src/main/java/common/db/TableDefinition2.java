/*
 * Plain holder pairing one table name with the String[][] column description that AppDbHelper
 * fills and passes to createTablesFrom.
 */
package common.db;

public class TableDefinition2 {
    String tableName;
    String[][] columns;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String[][] getColumns() {
        return columns;
    }

    public void setColumns(String[][] columns) {
        this.columns = columns;
    }
}
