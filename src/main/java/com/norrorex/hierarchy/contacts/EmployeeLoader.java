/*
 * Callback contract that takes a query string and a where clause for loading employees.
 */
package com.norrorex.hierarchy.contacts;

public interface EmployeeLoader {
    void load(String query, String whereClause);
}
