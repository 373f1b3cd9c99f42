/*
 * Routes incoming push messages for a call-center agent app by testing the raw text for
 * substrings, and the first branch in handlePush that matches wins. Contact batches are upserted
 * into the buffered dialer table, with a tracker log sent for each group, and may start
 * auto-dialing when the buffer was empty. Other branches delete buffered contacts, start a user
 * service, open a connect screen, broadcast login or logout requests, or start and end
 * conferences. The CONFERENCE_ON_OFF preference is shared state: the conference branch sets it,
 * the end branch clears it, and the dialing step reads it to choose between dialing and starting a
 * conference.
 */
package callcenter.push;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import callcenter.ui.ConnectTLActivity;

import com.norrorex.bpo.R;
import com.norrorex.lanvotra.AppController;
import com.google.gson.Gson;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.db.RecordStore;
import common.db.tables.CallCenterDayLogT;
import common.db.tables.CallCenterFormExistingDataLocalHtmlT;
import common.db.tables.CallCenterTrackerLogT;
import common.db.tables.ConfigurationsT;
import common.db.tables.ContactsT;
import common.model.Conference;
import common.services.ConferenceAlertService;
import common.services.UserService;
import common.utils.CustomUtils;
import common.utils.DeviceUtils;
import common.utils.MyUtilities;
import common.utils.SingleCallInfo;
import common.utils.Singleton;
import common.utils.UTILSharedPreference;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallCenterSync {

	/**
	 * Entry point for every push. All work runs inside one try, so any parse or database exception
	 * is printed and the rest of the message is dropped. A later branch is reached only if every
	 * earlier substring test fails, so a message holding both "Request Call" and "type" from a
	 * logged-in agent is handled only as a call request.
	 */
	@SuppressLint("InvalidWakeLockTag")@SuppressWarnings("deprecation")
	public void handlePush(final Context context, final String message, boolean isFromServer) {
		try{
			if(message==null){
				return;
			}
			Log.v("MYTAG",""+message);
			// Either lookup may return null; every branch tests singletonInstance, and the first
			// branch also needs a configuration with loginStatus 1.
			final Singleton	singletonInstance=Singleton.getInstance(context);
			final	ConfigurationsT	configurations	=(ConfigurationsT)RecordStore.getInstance(context).findConfiguration(null);
			if(singletonInstance!=null && configurations!=null && configurations.getLoginStatus()==1 && message.contains("Status") && message.contains("Content")){
				// Counted before any insert, so it reflects the buffer as it stood before this
				// push; a zero here is what later allows auto-dial and the sounds.
				int	bufferedCount	=CallCenterDatabase.getInstance(context).countRows(ContentUris2.BUFFERED_DAILER_CONTACTS, "");
				JSONObject	object	=	new JSONObject(message);
				JSONArray	array	=	object.getJSONArray("Content");
				
				int count = array.length(); 
				JSONObject	jsonObject	= null;
				JSONArray		jsonArray		= null;
				JSONObject  jsonContact	= null;
				Gson gson = new Gson();
				ContactsT contactsT	=	new ContactsT();
				ContactsT contactsT2	=	new ContactsT();
				StringBuilder	builder	=	new StringBuilder();
				Log.v("PUSHINSERT", message);
				for(int i = 0; i < count; i++){
					
					jsonObject = array.getJSONObject(i);
					
					if(jsonObject.has("contactInfo")){
						// contactInfo holds a JSON array encoded as a string, so it is parsed
						// again rather than read with getJSONArray.
						jsonArray	=	new JSONArray(jsonObject.getString("contactInfo"));
						int	len	=	jsonArray.length();
						for(int y = 0;y < len; y++){
							 jsonContact	= jsonArray.getJSONObject(y);
							 contactsT	=gson.fromJson(""+jsonContact, ContactsT.class);
							 // Only the first contact of each group produces a tracker log, and
							 // that log describes the whole group.
							 if(y==0 ){
								 // Reset for each group, then filled with every contact id in the
								 // group separated by commas, so ids A, B and C give "A,B,C".
								 builder.setLength(0);
								 builder.append(contactsT.getContactUniqueId());
								if (len>1) {
									for(int z = 1;z < len; z++){
										contactsT2=gson.fromJson(""+jsonArray.getJSONObject(z), ContactsT.class);
										builder.append(","+contactsT2.getContactUniqueId());
									}
								}
								
								CallCenterTrackerLogT trackerLogT	=	new CallCenterTrackerLogT();
								// Pattern 3 logs the single contact's id and mobile number,
								// pattern 1 logs the comma list as tId, and any other pattern sets
								// neither.
								if (contactsT.getCcPattern().equalsIgnoreCase("3")) {
									trackerLogT.setContactUniqueId(contactsT.getContactUniqueId());
									trackerLogT.setMobileNumber(contactsT.getMobileNumber());
								}else if (contactsT.getCcPattern().equalsIgnoreCase("1")) {
									trackerLogT.settId(""+builder);
								}
								trackerLogT.setAgentReportId(contactsT.getAgentReportId());
								trackerLogT.setUserId(singletonInstance.getUserId());
								
								trackerLogT.setImeiNo(DeviceUtils.getInstance(context).getImeiNo());
								trackerLogT.setProjectId(contactsT.getProjectId());
								trackerLogT.setDialerUniqueId(contactsT.getDialerUniqueId());
								trackerLogT.setOwnerId(contactsT.getOwnerId());
								trackerLogT.setTimeStamp(CustomUtils.getCurrentDateAndTime());
								// Count included as normal  follow up and call back count
								trackerLogT.setCount(CallCenterDatabase.getInstance(context).countRows(ContentUris2.BUFFERED_DAILER_CONTACTS, "callType!=3")+len);
								trackerLogT.setCbCount(CallCenterDatabase.getInstance(context).countRows(ContentUris2.BUFFERED_DAILER_CONTACTS, "callType==3"));
								trackerLogT.setVid(contactsT.getVid());
								trackerLogT.setCallType(contactsT.getCallType());
								trackerLogT.setAppNumStage(6);
								
						// The log is sent through AppController with stage 6 as text and the
						// serialized tracker log as the body.
						AppController.getInstance().processCallCenterLog(context,trackerLogT.getAgentReportId(),""+trackerLogT.getAppNumStage(), "spearon123/delivery/server",new Gson().toJson(trackerLogT), 2);
							}
								contactsT.setNoRecTime(CustomUtils.getCurrentDateAndTime());
							// Contacts that already have a tracker log are not buffered again.
							// Otherwise the contact is updated by ContactUniqueId and inserted
							// only if the update touched no row.
							if(CallCenterDatabase.getInstance(context).countRows(ContentUris2.TRACKER_LOGS, "ContactUniqueId ="+sqlLiteral(contactsT.getContactUniqueId()))<=0){
								if(jsonContact.has("cHistory")){
									Object obj=jsonContact.get("cHistory");
									if(obj!=null){
										contactsT.setCallHistory(""+obj);
									}
								}
								if(CallCenterDatabase.getInstance(context).save(ContentUris2.BUFFERED_DAILER_CONTACTS, contactsT, false, "ContactUniqueId ="+sqlLiteral(contactsT.getContactUniqueId()))<=0){
									CallCenterDatabase.getInstance(context).save(ContentUris2.BUFFERED_DAILER_CONTACTS, contactsT, true, null);
							}
							 }
							 // A non-numeric leadId makes parseInt throw, and the outer catch then
							 // ends the whole push with later contacts unprocessed. For a positive
							 // id, the leadInfo array is stored as text and upserted by leadId the
							 // same way as contacts.
							 if(MyUtilities.hasValue(contactsT.getLeadId()) && Integer.parseInt(contactsT.getLeadId())>0){
								 JSONArray	leadArray	= new  JSONArray(jsonContact.getString("leadInfo"));
								 
								 CallCenterFormExistingDataLocalHtmlT	formExistingDataLocalHtmlT	=new CallCenterFormExistingDataLocalHtmlT();
								 formExistingDataLocalHtmlT.setExistingInfo(""+leadArray);
								 formExistingDataLocalHtmlT.setLeadId(contactsT.getLeadId());
								 if(CallCenterDatabase.getInstance(context).save(ContentUris2.EXISTING_RAW_INFO, formExistingDataLocalHtmlT, false, "leadId="+sqlLiteral(contactsT.getLeadId()))<=0){
									 CallCenterDatabase.getInstance(context).save(ContentUris2.EXISTING_RAW_INFO, formExistingDataLocalHtmlT, true, null);
								 }
							 }
							}
						}
			
					}
				try{
					// This broadcast and sound fire only when the auto-dial setting contains "2"
					// and the buffer was empty before this push.
					if(MyUtilities.hasValue(configurations.getAutoDial()) && configurations.getAutoDial().contains("2") && bufferedCount==0){
						Intent	intent	=	new Intent("com.product.pushreceived");
						LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				    	MediaPlayer.create(context, R.raw.notification_sound).start();
					}
				    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				    PowerManager.WakeLock wl = null;
				    // Wakes the screen for the dialing step; the lock is released below once that
				    // step is posted, not after it runs.
				    wl= pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE), "MyWakeLock");
				    wl.acquire();
				    
					// Dialing is posted to the main looper only when no call is active and the
					// buffer was empty; contacts that arrive while others are waiting are just
					// queued.
					if(((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState()==TelephonyManager.CALL_STATE_IDLE){
						 if(bufferedCount==0){
					    		MediaPlayer.create(context, R.raw.notification_sound).start();
					        	new  Handler(Looper.getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										// A stored conference message, set by the conference
										// branch when it had to wait, takes priority over dialing
										// the next number.
										if(!MyUtilities.hasValue(UTILSharedPreference.getPreference("CONFERENCE_ON_OFF"))){
											CustomUtils.dialNextNumber(context, configurations);
										}else{
											CustomUtils.conferenceIntiation(context,UTILSharedPreference.getPreference("CONFERENCE_ON_OFF"));
										}
									}
								});
					        }
			 	}
				 if(wl!=null && wl.isHeld()){
					 	wl.release();
				 }
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else 	if(singletonInstance!=null &&  message.contains("apiActions")){
			try {
				UserService.startUserService(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else 	if(singletonInstance!=null && message.contains("removeCids")){
			try {
				JSONObject	object	=	new JSONObject(message);
				// removeCids is one comma-separated string. Empty pieces, such as the one after a
				// trailing comma, are skipped, and each id is quoted by sqlLiteral before
				// deletion.
				String[]	removeIds	= object.getString("removeCids").split("\\,");
				for(String str :removeIds){
					if(MyUtilities.hasValue(str)){
						CallCenterDatabase.getInstance(context).delete(ContentUris2.BUFFERED_DAILER_CONTACTS, "ContactUniqueId="+sqlLiteral(str));
					}
				}
				// The sound and broadcast run even if no row matched, so listeners reload the
				// buffer either way.
				MediaPlayer.create(context, R.raw.notification_sound).start();
				Intent	intent	=	new Intent("com.product.pushreceived");
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else 	if(singletonInstance!=null && configurations.getLoginStatus()==1&& message.contains("Request Call")){
			// The raw message is logged to the server before the connect screen opens.
			AppController.getInstance().processCallCenterLog(context,"", "","spearon123/delivery/server", message, 2);

			MediaPlayer.create(context, R.raw.notification_sound).start();
			// Handler() binds to the calling thread's looper, so the start is queued rather than
			// run inline; NEW_TASK is set because the context need not be an Activity.
			new Handler().post(new Runnable() { 
				@Override 
				public void run() { 
					Intent	startIntent	=	new Intent(context, ConnectTLActivity.class);
					startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startIntent.putExtra("contactT",message);
					context.startActivity(startIntent);
				} 
			});
		}  else 	if(singletonInstance!=null  && message.contains("type")){
			// Reached by any message containing "type" that no earlier test took; the whole
			// message is forwarded as reqType for the receiver to interpret.
			Intent	finishIntent	=	new	Intent("com.product.loginlogout");
			 finishIntent.putExtra("reqType", message);
			 LocalBroadcastManager.getInstance(context).sendBroadcast(finishIntent);

		// For Conference Consultation	
		}else 	if(singletonInstance!=null &&  configurations.getLoginStatus()==1&&message.contains("campaignId") && message.contains("servType")){
			Conference conference	=	new Gson().fromJson(message, Conference.class);
			// Only project, campaign, service type and service campaign are copied from the push,
			// while user and owner come from the singleton and the IMEI from the device; this
			// object is what gets logged.
			Conference conf	=	new Conference();
			conf.setUserId(singletonInstance.getUserId());
			conf.setOwnerId(singletonInstance.getOwnerId());
			conf.setProjectId(conference.getProjectId());
			conf.setCampaignId(conference.getCampaignId());
			conf.setServType(conference.getServType());
			conf.setServCampId(conference.getServCampId());
			conf.setImei(DeviceUtils.getInstance(context).getImeiNo());
			AppController.getInstance().processCallCenterLog(context,"", "","spearon123/delivery/server", new Gson().toJson(conf), 2);
			new Handler().post(new Runnable() { 
				@Override 
				public void run() {
					Intent	intent	=	new Intent(context,ConferenceAlertService.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("content",message);
					context.startService(intent);
					final int transactionState	=	((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
					final String str	=	UTILSharedPreference.getPreference("call_form");
					// Stored before deciding, so a conference that cannot start now is picked up
					// later by the dialing step of the contact branch.
					UTILSharedPreference.setPreference("CONFERENCE_ON_OFF", message);
					// Starts at once unless the phone is off-hook, or unless a tracker log exists
					// while the call_form preference equals "call_form".
					if(!(TelephonyManager.CALL_STATE_OFFHOOK==transactionState || (SingleCallInfo.getTrackerLog()!=null && (MyUtilities.hasValue(str) && str.equalsIgnoreCase("call_form"))))){
						CustomUtils.conferenceIntiation(context,message);
					}
				}
			});

			// For Conference End
		}else 	if(singletonInstance!=null && configurations.getLoginStatus()==1&&message.contains("meeting_id") && message.contains("meeting_to_id")){
			new Handler().post(new Runnable() { 
				@Override 
				public void run() {
					
					// Clearing the stored conference lets the contact branch go back to normal
					// dialing.
					UTILSharedPreference.setPreference("CONFERENCE_ON_OFF", null);
					CallCenterDayLogT	dayLogT	=	new CallCenterDayLogT();
					dayLogT.setStatus(context.getResources().getString(R.string.title_meeting));
					dayLogT.setSubStatus("Review Stopped");
					dayLogT.setTime(CustomUtils.getCurrentDateAndTime());
					// Saved as unsynced with insert requested, so each end push adds a day-log row
					// stamped with the current time.
					dayLogT.setIsSyn(0);
					dayLogT.setType(18);
					CallCenterDatabase.getInstance(context).save(ContentUris2.DAY_LOG, dayLogT, true, "time='"+dayLogT.getTime()+"'");
					Intent	intent	=	new Intent(Intent.ACTION_MAIN);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    // The end screen lives in a separately installed package. If it is absent the
				    // agent only sees a toast, and the end broadcast below is still sent.
				    intent.setClassName("com.norrorex.live", "com.video.screensharing.CallCenterEndActivity");
					intent.putExtra("content",message);
					try {
							context.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							MyUtilities.showToast(context, "Please install Video Conference.");
						}
					Intent	endIntent	=	new Intent("com.product.conference.end");
					LocalBroadcastManager.getInstance(context).sendBroadcast(endIntent);
				}
			});
		}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	/**
	 * Quotes a value for a selection clause: String.valueOf turns null into the text null, and
	 * sqlEscapeString wraps the result in single quotes and doubles inner ones, so ab'c becomes
	 * 'ab''c'.
	 */
	private static String sqlLiteral(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	}
