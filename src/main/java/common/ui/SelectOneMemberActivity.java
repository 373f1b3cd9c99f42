/*
 * Ends the member picker on the first choice, returning the chosen employee's id as "toId" and
 * name as "toName" with RESULT_OK to the caller.
 */
package common.ui;

import android.content.Intent;

import com.norrorex.hierarchy.SelectMemberActivity;

import common.db.tables.HierarchyEmployeT;

public class SelectOneMemberActivity extends SelectMemberActivity
{
    @Override
    public void onEmployeeChosen(HierarchyEmployeT employee)
    {
        Intent intent   = new Intent();
        intent.putExtra("toId", employee.getEmpId());
        intent.putExtra("toName", employee.getEmpName());
        setResult(RESULT_OK, intent);
        finish();
    }
}
