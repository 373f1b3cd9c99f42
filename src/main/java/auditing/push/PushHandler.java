/*
 * Turns an incoming push message into changes to the local audit table and in-app broadcasts,
 * choosing a branch by plain substring checks on the raw text. A message with "Status" and
 * "Content" upserts every entry of its Content array, sends one tracker log for the batch,
 * broadcasts "com.product.pushreceived" and, when nothing was pending before, plays a sound and
 * fetches the next audit file. A "removeAuditids" message deletes the listed rows and broadcasts.
 * Any other message containing "type" is forwarded as a login/logout broadcast. Exceptions are
 * printed and never rethrown, so processing simply stops where it failed.
 */
package auditing.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.norrorex.bpo.R;
import com.norrorex.lanvotra.AppController;
import com.google.gson.Gson;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.RecordStore;
import common.db.tables.AuditT;
import common.db.tables.CallCenterTrackerLogT;
import common.db.tables.ConfigurationsT;
import common.utils.CustomUtils;
import common.utils.DeviceUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushHandler {
    
    @SuppressLint("InvalidWakeLockTag")
    public void handlePush(final Context context, String message, boolean isPushService) {
        try {
            // A null message is dropped before any lookup or logging.
            if (message == null)
                return;
            Log.v("MYTAG",""+message);
            final Singleton singleton= Singleton.getInstance(context);
            ConfigurationsT config =RecordStore.getInstance(context).findConfiguration(null);
            int count;
            // Besides both keys appearing anywhere in the text, this branch needs a stored
            // configuration whose audit login status is exactly 1; otherwise a content push falls
            // through to the other checks.
            if(singleton != null &&  config != null && config.getAuditLoginStatus() == 1 && message.contains("Status") && message.contains("Content")){
                // Counted before anything is saved, so it reflects only the rows already pending.
                // For example, 0 pending rows and a push of 3 audits keeps count at 0, which later
                // triggers the sound and the automatic fetch.
                count= CallCenterDatabase.getInstance(context).count(ProviderContract.ContentUris.AUDIT,"is_Rated like '%N%'");
                JSONObject jsonObject = new JSONObject(message);
                JSONArray jsonArray =jsonObject.getJSONArray("Content");
                int i=0,length=jsonArray.length();
                Gson gson=new Gson();
                AuditT auditT=new AuditT();
                Log.v("PUSHINSERT",message);
                for( AuditT auditCheck=new AuditT();i<length;i++){
                     auditCheck=gson.fromJson(""+jsonArray.getJSONObject(i),AuditT.class);
                    // Runs once per push. For aids 11, 12 and 13 the tracker id becomes
                    // "11,12,13", while the report id, project and owner come from the first entry
                    // only, and stage 6 is logged.
                    if(i==0){
                        StringBuilder aid=new StringBuilder();
                        aid.append(auditCheck.getAid());
                        if(length>1)
                            for(int j=1;j<length;j++)
                                aid.append(","+gson.fromJson(""+jsonArray.getJSONObject(j),AuditT.class).getAid());
                        CallCenterTrackerLogT log=new CallCenterTrackerLogT();
                        log.settId(""+aid);
                        log.setAgentReportId(auditCheck.getAid());
                        log.setUserId(singleton.getUserId());
                        log.setImeiNo(DeviceUtils.getInstance(context).getImeiNo());
                        log.setProjectId(auditCheck.getProjectId());
                        log.setOwnerId(auditCheck.getOwnerId());
                        log.setTimeStamp(CustomUtils.getCurrentDateAndTime());
                        log.setAppNumStage(6);
                        AppController.getInstance().processCallCenterLog(context
                                ,log.getAgentReportId(), ""+log.getAppNumStage(), "spearon123/delivery/server",
                                new Gson().toJson(log), 2);
                    }
                    // Update the existing row first; insert when nothing was updated
                    int cr=CallCenterDatabase.getInstance(context).save(ProviderContract.ContentUris.AUDIT,auditCheck,false,"aid =" + DatabaseUtils.sqlEscapeString("" + auditCheck.getAid()));
                    // A result of zero or less means no row matched this aid, so the entry is
                    // inserted. Repeated pushes of the same aid therefore update in place.
                    if(cr<=0){
                        CallCenterDatabase.getInstance(context).save(ProviderContract.ContentUris.AUDIT,auditCheck,true,null);
                    }
                }
            }else if(singleton!= null && message.contains("removeAuditids")){
                try{
                    JSONObject jo=new JSONObject(message);
                    // Pieces that fail MyUtilities.hasValue, such as the empty piece left by a
                    // trailing comma, are skipped. Each aid is quoted by sqlEscapeString before it
                    // goes into the where clause.
                    String[] arr=jo.getString("removeAuditids").split("\\,");
                    for(String s:arr){
                        if(MyUtilities.hasValue(s))
                            CallCenterDatabase.getInstance(context).delete(ProviderContract.ContentUris.AUDIT,"aid="+DatabaseUtils.sqlEscapeString(s));
                    }
                    // On this branch the sound plays on every removal, whatever the pending count.
                    MediaPlayer mp = MediaPlayer.create(context, R.raw.notification_sound);
                    mp.start();
                    Intent ii=new Intent("com.product.pushreceived");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(ii);
                }catch (Exception e){e.printStackTrace();}
                // Returns early so the content-branch tail below never runs for removals.
                return;
            }else {
                // The whole raw message is passed on as the "reqType" extra for receivers to
                // parse.
                if(singleton!= null && message.contains("type")) {
                    Intent i = new Intent("com.product.loginlogout");
                    i.putExtra("reqType", message);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                }
                return;
            }
            // Reached only from the content branch, which is the only place count is assigned.
            Intent ii=new Intent("com.product.pushreceived");
            LocalBroadcastManager.getInstance(context).sendBroadcast(ii);
            if(count == 0){
                MediaPlayer mp = MediaPlayer.create(context, R.raw.notification_sound);
                mp.start();
            }
            // Acquired with no timeout and released a few lines below. Posting only queues the
            // fetch, so that release does not wait for the fetch to finish.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = pm.newWakeLock( (PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE),  "MyWakeLock");
            wakeLock.acquire();
            if(count == 0){
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        CustomUtils.fetchNextAuditFile(context, 2);
                    }
                });
            }

            if(wakeLock!=null && wakeLock.isHeld())
                wakeLock.release();

        } catch (Exception e) {
            // Every failure, including malformed JSON, ends up here and is only printed.
            e.printStackTrace();}
    }
    
}
