/*
 * Prompts the user to remove four older companion apps one at a time, then closes.
 * checkAndUninstall looks for the first installed package in a fixed order and shows a
 * non-cancelable dialog for it. The dialog's button hands that package to DeviceUtils. A result
 * with request code 12 repeats the check, so the loop ends only when none of the four is installed
 * and finish() runs.
 */
package common.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import common.utils.DeviceUtils;

public class UninstallActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        checkAndUninstall();
    }

    /**
     * Order matters: if the first and third packages are both installed, the first is offered now
     * and the third only on a later check.
     */
    private void checkAndUninstall()
    {
        try
        {
            final DeviceUtils       deviceUtils = DeviceUtils.getInstance(getApplicationContext());
            if(deviceUtils.isAppInstalled("com.norrorex.live"))
            {
                showUninstallDialog("Conference", "com.norrorex.live", deviceUtils);
            }
            else if(deviceUtils.isAppInstalled("com.norrorex.uc"))
            {
                showUninstallDialog("Communication", "com.norrorex.uc", deviceUtils);
            }
            else if(deviceUtils.isAppInstalled("com.norrorex.chat"))
            {
                showUninstallDialog("Chat", "com.norrorex.chat", deviceUtils);
            }
            else if(deviceUtils.isAppInstalled("com.norrorex.planner"))
            {
                showUninstallDialog("Task Manager", "com.norrorex.planner", deviceUtils);
            }
            else
            {
                finish();
            }
        }
        catch(Exception e)
        {

        }
    }

    /**
     * With cancelable off and only the Uninstall button, the dialog stays until the user starts
     * the removal; msg is the app label placed in the message text.
     */
    public void showUninstallDialog(final String msg, final String packageName, final DeviceUtils deviceUtils)
    {
        final AlertDialog.Builder    builder = new AlertDialog.Builder(this);
        builder.setTitle("Orbit Desk");
        builder.setCancelable(false);
        builder.setMessage("Kindly uninstall the '"+msg+"' App. \n\nwe will be sharing the new framework where all apps would be available in single container.");
        builder.setPositiveButton("Uninstall", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                try
                {
                    // A failure here is only printed; the dialog has already closed, and no new
                    // check runs unless a result with code 12 comes back.
                    deviceUtils.unInstallApplication(packageName, UninstallActivity.this);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from the uninstall screen: check for the next app to remove
        if(requestCode==12)
        {
            checkAndUninstall();
        }
    }
}
