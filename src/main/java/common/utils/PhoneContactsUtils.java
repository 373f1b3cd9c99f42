package common.utils;

import android.content.Context;

import java.util.ArrayList;

import common.db.tables.HierarchyEmployeT;
import common.provider.CallCenterDatabase;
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
        String where = null;
        String[] whereArgs = null;
        if (MyUtilities.hasValue(filter)) {
            where = "empName like ? or empId like ?";
            whereArgs = new String[]{"%" + filter.trim() + "%", "%" + filter.trim() + "%"};
        }
        return CallCenterDatabase.getInstance(context).query(ProviderContract.ContentUris2.PHONE_CONTACTS, where, whereArgs,
                new HierarchyEmployeT(), "empName ASC LIMIT " + limit, null);
    }
}
