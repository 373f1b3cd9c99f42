package common.utils;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import common.db.tables.HierarchyEmployeT;
import common.provider.ProviderContract;

/**
 * Reads the phone contacts stored in the phone_contacts table (HierarchyEmployeT rows).
 */
public class PhoneContactsUtils {

    /**
     * Contacts by name; filter (may be null) matches part of the name or number, limit is the SQL
     * LIMIT ("100", or "100,100" for the next page).
     */
    public ArrayList<HierarchyEmployeT> getAllPhoneContacts(Context context, String filter, String limit) {
        ArrayList<HierarchyEmployeT> contacts = new ArrayList<HierarchyEmployeT>();
        String where = null;
        String[] whereArgs = null;
        if (MyUtilities.isNull(filter)) {
            where = "empName like ? or empId like ?";
            whereArgs = new String[]{"%" + filter.trim() + "%", "%" + filter.trim() + "%"};
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderContract.ContentUris2.PHONE_CONTACTS, null, where, whereArgs,
                    "empName ASC LIMIT " + limit);
            while (cursor != null && cursor.moveToNext()) {
                HierarchyEmployeT contact = new HierarchyEmployeT();
                contact.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                contact.setEmpId(cursor.getString(cursor.getColumnIndex("empId")));
                contact.setEmpName(cursor.getString(cursor.getColumnIndex("empName")));
                contact.setDesignation(cursor.getString(cursor.getColumnIndex("designation")));
                contact.setEmpPic(cursor.getString(cursor.getColumnIndex("empPic")));
                contacts.add(contact);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return contacts;
    }
}
