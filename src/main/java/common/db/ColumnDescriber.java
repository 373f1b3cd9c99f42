/*
 * Turns an object's class into a two-row string table for building SQLite tables: row 0 holds
 * column names and row 1 the matching SQLite type, both read from the class's declared fields by
 * reflection. A field named _id is left out, since the table's own key column stands for it.
 */
package common.db;

import java.lang.reflect.Field;

/**
 * Builds column names and SQLite types from the declared fields of an object's class.
 * 
 */
public class ColumnDescriber {
	/**
	 * Scans the fields twice, first to learn whether _id exists so the arrays can be sized
	 * exactly, then to fill them. Example: fields _id (long), name (String) and age (int) give a
	 * 2x2 result, {name, age} and {TEXT, INTEGER}, in the order getDeclaredFields returns them.
	 */
	public static String[][] describeColumns(Object classObject) {
		String[][] columnNames = null;
		Boolean isIdPresent = false;
		Class clazz = classObject.getClass();
		for (Field classField : clazz.getDeclaredFields()) {
			classField.setAccessible(true);
			if (classField.getName().equals("_id")) {
				isIdPresent = true;
			}
		}
		if (isIdPresent) {
			// One slot fewer when _id is present, to match the field skipped below.
			columnNames = new String[2][clazz.getDeclaredFields().length - 1];
		} else {
			columnNames = new String[2][clazz.getDeclaredFields().length];
		}
		int columnIndex = 0;
		for (Field classField : clazz.getDeclaredFields()) {
			try {
				classField.setAccessible(true);
				if (classField.getName().equals("_id")) {
					// Skipping here also skips the index increment, so the remaining fields stay
					// packed with no gap.
					continue;
				}
				columnNames[0][columnIndex] = classField.getName();
				// Types with no branch, such as float, char or other classes, keep a null type
				// entry while their name is still recorded.
				if (classField.getType().isPrimitive()) {
					if (classField.getType().getName().equals("long")) {
						columnNames[1][columnIndex] = "INTEGER";
					} else if (classField.getType().getName().equals("int")) {
						columnNames[1][columnIndex] = "INTEGER";
					} else if (classField.getType().getName().equals("boolean")) {
						columnNames[1][columnIndex] = "INTEGER";
					} else if (classField.getType().getName().equals("double")) {
						// Doubles, primitive or boxed, are given the TEXT type.
						columnNames[1][columnIndex] = "TEXT";
					} else if (classField.getType().getName().equals("short")) {
						columnNames[1][columnIndex] = "INTEGER";
					} else if (classField.getType().getName().equals("byte")) {
						columnNames[1][columnIndex] = "INTEGER";
					}
				} else if (classField.getType() == Long.class) {
					columnNames[1][columnIndex] = "INTEGER";
				} else if (classField.getType() == Integer.class) {
					columnNames[1][columnIndex] = "INTEGER";
				} else if (classField.getType() == Boolean.class) {
					columnNames[1][columnIndex] = "INTEGER";
				} else if (classField.getType() == String.class) {
					columnNames[1][columnIndex] = "TEXT";
				} else if (classField.getType() == Double.class) {
					columnNames[1][columnIndex] = "TEXT";
				} else if (classField.getType() == Short.class) {
					columnNames[1][columnIndex] = "INTEGER";
				} else if (classField.getType() == Byte.class) {
					columnNames[1][columnIndex] = "INTEGER";
				} else if (classField.getType() == Byte[].class) {
					columnNames[1][columnIndex] = "BLOB";
				} else if (classField.getType().getName().equals("[B")) {
					columnNames[1][columnIndex] = "BLOB";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			columnIndex++;
		}
		return columnNames;
	}
}
