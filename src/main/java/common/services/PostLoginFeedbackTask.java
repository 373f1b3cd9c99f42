/*
 * Runs an AsyncTask whose background step is handed to the overridable runInBackground, which
 * returns null here, and whose completion step on the UI thread may open the feedback screen.
 * After the task finishes, a runnable is scheduled on the main looper one second later. It
 * launches FeedBackActivity only if the contact given at construction is non-null and has a mobile
 * number. The ServiceResponse from the background step reaches showFeedbackPrompt but does not
 * decide whether the screen opens.
 */
package common.services;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import callcenter.ui.FeedBackActivity;

import com.product.model.ServiceResponse;

import common.db.tables.ContactsT;
import common.utils.MyUtilities;

public class PostLoginFeedbackTask extends AsyncTask<String, Float, ServiceResponse> {
    private Context context;

    private String source;
    private ContactsT contact;

    public PostLoginFeedbackTask(Context context, ContactsT contact, String source)
    {
        this.context = context;
        this.source = source;
        this.contact = contact;
    }


    @Override
    protected void onPreExecute() {

    }


    @Override
    protected void onPostExecute(ServiceResponse result) {

        showFeedbackPrompt(result);

    }

    protected void showFeedbackPrompt(ServiceResponse result){
        try
        {
            Log.v("MYTAG", "onPostExecute");

            // The Handler is bound to the main looper, so the launch runs on the UI thread even if
            // this method is called from elsewhere; the 1000 ms delay means the contact check
            // happens a second after the task ends.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Without a contact or with an empty mobile number, nothing is launched and no
                    // error is reported.
                    if(contact!=null)
                    {
                        if(MyUtilities.hasValue(contact.getMobileNumber()))
                        {

                            Intent intent = new Intent(context, FeedBackActivity.class);
                            // NEW_TASK allows starting an activity from a non-Activity Context;
                            // REORDER_TO_FRONT brings an existing FeedBackActivity forward instead
                            // of stacking another.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("frgmtType", 1);
                            context.startActivity(intent);

                        }
                    }
                }
            }, 1000);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }




    @Override
    protected ServiceResponse doInBackground(String... params) {
        return runInBackground(params);
    }

    /**
     * Subclasses override this to do the real work; its return value is what onPostExecute
     * receives.
     */
    protected ServiceResponse runInBackground(String... params)
    {
        return null;
    }
}
