/*
 * Shows a form page bundled in the app's assets inside a WebView, fills it with stored form data,
 * and saves what the page submits. onViewCreated configures the WebView, registers
 * JavascriptBridge under the name "android" and calls loadForm. loadForm reads the raw form
 * definition for formId from the database and, once the page has loaded, calls the page's
 * generateForm function with that data and a context JSON from buildFormJson. The page hands its
 * output back through getOutputAndroid, which runs saveForm to store a record and close the
 * activity. A file picked through the page's chooser passes through onShowFileChooser and
 * onActivityResult, and its resolved path is stored with the saved record.
 */
package callcenter.ui.fragments;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrorex.bpo.R;
import com.google.gson.Gson;
import com.product.fragments.RecyclerFragment;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.tables.CallCenterFormSaveT;
import common.db.tables.CallCenterFormsRawDataT;
import common.db.tables.ContactsT;
import common.services.UCService;
import common.utils.CustomUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONStringer;

public class FormWebViewFragment extends RecyclerFragment 
{		
	/**
	 * Request code checked only on the pre-21 branch of onActivityResult; the API 21+ chooser uses
	 * request code 100 instead.
	 */
	final static int FILECHOOSER_RESULTCODE = 1;
	
	/**
	 * formId selects which stored raw definition loadForm reads and is also sent to the page.
	 * formRawData stays "" when no row matches, and extraData is always passed as "" because
	 * nothing here assigns it.
	 */
	private String									formId				= "164", formRawData = "", extraData = "";
	private WebView									webView;
	private Activity								activity;
	private ValueCallback<Uri>						filePathCallback;
	/**
	 * Holds the WebView's pending chooser callback from onShowFileChooser until onActivityResult
	 * answers it; only one request is kept at a time.
	 */
	private ValueCallback<Uri[]>					filePathCallbackLollipop;
	/**
	 * Path of the last picked file, resolved in onActivityResult and written into each saved
	 * record; it becomes null when getPathFromUri cannot resolve the URI.
	 */
	private String 									selectedFileName = "";
	
	public static final FormWebViewFragment newInstance() {
		return new FormWebViewFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {		
		// Cached because onViewCreated, JavascriptBridge, buildFormJson and saveForm all use it
		// later, including from the bridge's background thread.
		activity = getActivity();
		return inflater.inflate(R.layout.inflater_webview, container, false);
	}
		
	/**
	 * Returns without doing anything until onViewCreated has found the WebView. Besides loading
	 * the page, it replaces the plain WebChromeClient set in onViewCreated with one that handles
	 * file choosers.
	 */
	public void loadForm(final Context context) 
	{
		try 
		{
			if(webView==null)
				return;
			webView.loadUrl("file:///android_asset/www/form.html");
			
			// Only the first matching row's raw data is used; with no rows, formRawData keeps its
			// previous value, which is "" on the first load.
			ArrayList<Object> tmpList = CallCenterDatabase.getInstance(context).query(ProviderContract.ContentUris2.FORMS_RAW_DATA, "formId='"+formId+"'", new CallCenterFormsRawDataT());
			if(tmpList.size()>0)
				formRawData = ((CallCenterFormsRawDataT) tmpList.get(0)).getRawData();
			
			webView.setWebViewClient(new WebViewClient() 
			{
				
				public void onPageFinished(WebView view, String url) 
				{					
					ContactsT contactsT = new ContactsT();
					// Each argument goes through jsString so it becomes a quoted JavaScript string
					// literal, and the fifth argument is an empty literal. The ContactsT is newly
					// constructed, so its lead, mobile, vid, branch and unique-id values in the
					// JSON are whatever a fresh ContactsT returns.
					view.loadUrl("javascript:generateForm("+jsString(formId)+","+jsString(formRawData)+","+jsString(extraData)+","+jsString(buildFormJson(contactsT))+",'')");						 

				}	
			});
					
			webView.setWebChromeClient(new WebChromeClient() 
			{
				public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams fileChooserParams)
				{
				    // WebView expects every chooser callback to be answered once, so a request
				    // still waiting is answered with null before the new one replaces it.
				    if (filePathCallbackLollipop != null) {
				        filePathCallbackLollipop.onReceiveValue(null);
				        filePathCallbackLollipop = null;
				    }
				    filePathCallbackLollipop = callback;				 
				    Intent intentca = fileChooserParams.createIntent();
				    try {
				    	// Request code 100 is what onActivityResult matches on API 21 and above.
				    	startActivityForResult(intentca, 100);
				    } catch (Exception e) {
				        filePathCallbackLollipop = null;
				        MyUtilities.showToast(context, "Cannot Open File Chooser");
				        // Returning false tells WebView no chooser was shown, and the cleared
				        // field keeps onActivityResult from answering a stale callback.
				        return false;
				    }
				    return true;			
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);		
		try 
		{
			webView = (WebView) view.findViewById(R.id.webview);	
			FormViewSetup.prepare();
			WebSettings wSettings = webView.getSettings();
			wSettings.setJavaScriptEnabled(true);
			wSettings.setDisplayZoomControls(true);
			wSettings.setUseWideViewPort(true);
			wSettings.setPluginState(WebSettings.PluginState.ON);
			wSettings.setAllowFileAccess(true);
			wSettings.setAllowContentAccess(true);
			wSettings.setAllowFileAccessFromFileURLs(true);
			wSettings.setAllowUniversalAccessFromFileURLs(true);
			wSettings.setDomStorageEnabled(true);
	        
			webView.setWebChromeClient(new WebChromeClient());
			
			// this adds the javascript interface that will handle the form output
			webView.addJavascriptInterface(new JavascriptBridge(activity), "android");

			// Uses the activity cached in onCreateView, which runs before onViewCreated.
			loadForm(activity);				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Exposed to the page as window.android; the page calls android.getOutputAndroid(json) to
	 * submit the form.
	 */
	public class JavascriptBridge {
		   
		  Context context;
		  
		  JavascriptBridge(Context c){
		    context = c;
		  }
		   
		  @JavascriptInterface
		  public String getOutputAndroid(String jsonstring) 
		  {		
			  try {
				saveForm(jsonstring);
			} catch (Exception e) {
				e.printStackTrace();
			}
		   return "";
		  }
		   
	}

	private static String jsString(String value)
	{
		return JSONObject.quote(value).replace("%", "\\u0025");
	}

	/**
	 * Builds one JSON object describing the form context. It takes the user, project and owner
	 * from Singleton and the lead, mobile, vid, branch and unique id from contact, and adds the
	 * current time. agentReportId is left empty and formType is "1".
	 */
	public String buildFormJson(ContactsT contact) 
	{
		JSONStringer jsonStringer = null;
		try {			
			jsonStringer = new JSONStringer().object()
				.key("formId").value(formId)
				.key("leadId").value(contact.getLeadId())
				.key("userId").value(Singleton.getInstance(activity).getUserId())
				.key("agentReportId").value("")
				.key("projectId").value(Singleton.getInstance(activity).getProjectId())
				.key("formType").value("1")
				.key("timeStamp").value(""+CustomUtils.getCurrentDateAndTime())
				.key("contact").value(contact.getMobileNumber())
				.key("ownerId").value(Singleton.getInstance(activity).getOwnerId())
				.key("vid").value(contact.getVid())
				.key("branchId").value(contact.getBranchId())
				.key("dlId").value(contact.getContactUniqueId())
				.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonStringer.toString();
	}
	
	/**
	 * Stores the submitted JSON as a CallCenterFormSaveT keyed by the current time in
	 * milliseconds, with the picked file path attached. The first saveRecord call tries to update
	 * a row with that AgentReportId. When it reports no row changed (a result of zero or less),
	 * the second call inserts the record instead.
	 */
	private void saveForm(String json) 
	{
		try {
			CallCenterFormSaveT tbqCallCenterFormSaveT = new CallCenterFormSaveT();
			tbqCallCenterFormSaveT.setIsSync(2);
			tbqCallCenterFormSaveT.setData(json);
			tbqCallCenterFormSaveT.setAgentReportId(""+System.currentTimeMillis());
			tbqCallCenterFormSaveT.setSelectedFileName(selectedFileName);
			if(CallCenterDatabase.getInstance(getContext()).saveRecord(ProviderContract.ContentUris2.IMS_SAVED_ANSWERS, tbqCallCenterFormSaveT, false, "AgentReportId='"+tbqCallCenterFormSaveT.getAgentReportId()+"'")<=0)
				CallCenterDatabase.getInstance(getContext()).saveRecord(ProviderContract.ContentUris2.IMS_SAVED_ANSWERS, tbqCallCenterFormSaveT, true, null);
			
			Gson gson = new Gson();
			String jsonData = gson.toJson(tbqCallCenterFormSaveT);
			// The record is serialized with Gson only for this log line.
			Log.i("Response", jsonData);	
			// Posted to the UI thread because the toast, starting UCService work and finishing the
			// activity cannot run on the bridge thread. Finishing closes the screen after every
			// save that does not throw.
			activity.runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					MyUtilities.showToast(activity, "Form saved successfully.");
					UCService.startUcWork(activity);
					activity.finish();
				}
			});				
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Converts a picked-file URI to a filesystem path, returning null when no rule matches. System
	 * document URIs are split by provider. An external-storage id such as "primary:Download/a.pdf"
	 * becomes the external storage directory plus "/Download/a.pdf", and non-primary volumes give
	 * null. Download ids are looked up in the public downloads table. A media id such as
	 * "image:42" queries the image, video or audio table for _id 42. Other content URIs are
	 * queried directly for their _data column, and file URIs give their path.
	 */
	public static String getPathFromUri(final Context context, final Uri uri) 
	{
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri))
	    {
		    if (isExternalStorageDocument(uri))
		    {
		        final String docId = DocumentsContract.getDocumentId(uri);
		        final String[] split = docId.split(":");
		        final String type = split[0];
		        if ("primary".equalsIgnoreCase(type))
		            return Environment.getExternalStorageDirectory() + "/" + split[1];
		    }
		    else if (isDownloadsDocument(uri))
		    {
		        final String id = DocumentsContract.getDocumentId(uri);
		        try {
		            final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
		            return getDataColumn(context, contentUri, null, null);
		        } catch (NumberFormatException e) {
		            // A non-numeric download id cannot be appended to the downloads URI, so no
		            // path is returned.
		            return null;
		        }
		    }
		    else if (isMediaDocument(uri))
		    {
		        final String docId = DocumentsContract.getDocumentId(uri);
		        final String[] split = docId.split(":");
		        final String type = split[0];
		        Uri contentUri = null;
		        if ("image".equals(type)) 
		            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		        else if ("video".equals(type))
		            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		        else if ("audio".equals(type)) 
		            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		        final String selection = "_id=?";
		        final String[] selectionArgs = new String[] {split[1]};
		        return getDataColumn(context, contentUri, selection, selectionArgs);
		    }
	    }
	    else if ("content".equalsIgnoreCase(uri.getScheme())) 
	        return getDataColumn(context, uri, null, null);
	    else if ("file".equalsIgnoreCase(uri.getScheme())) 
	        return uri.getPath();

    	return null;
	}

	/**
	 * Queries only the _data column and reads it from the first row; it returns null when the
	 * provider gives no cursor or an empty result. The finally block closes the cursor on every
	 * path, including the early return.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection,
	        String[] selectionArgs) 
	{
	    Cursor cursor = null;
	    final String column = "_data";
	    final String[] projection = {column};
	    
	    try 
	    {
	        cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
	        if (cursor != null && cursor.moveToFirst()) 
	        {
	            final int index = cursor.getColumnIndexOrThrow(column);
	            return cursor.getString(index);
	        }
	    } finally {
	        if (cursor != null)
	            cursor.close();
	    }    
	    return null;
	}


	public static boolean isExternalStorageDocument(Uri uri) {
	    return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}
	/**
	* @param uri The Uri to check.
	* @return Whether the Uri authority is Downloads.
	*/
	public static boolean isDownloadsDocument(Uri uri) {
	    return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}
	/**
	* @param uri The Uri to check.
	* @return Whether the Uri authority is MediaProvider.
	*/
	public static boolean isMediaDocument(Uri uri) {
	    return "com.android.providers.media.documents".equals(uri.getAuthority());
	}	
	
	/**
	 * Results from this file's chooser arrive on the API 21+ branch under request code 100.
	 * parseResult turns the result into a Uri array, or null when the chooser is cancelled, and
	 * the callback is cleared after one answer so the next chooser request starts fresh.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{		 
		if(Build.VERSION.SDK_INT>=21){
		    if (requestCode == 100){
		        if (filePathCallbackLollipop == null)
		        	return;
		        filePathCallbackLollipop.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
		        
		        // A cancelled chooser returns no intent or no data
		        if (intent != null) {
		        	Uri uri = intent.getData();
		        	intent.getFlags();
		        	if (uri != null) {
		        		// Only the intent's data URI is resolved, so a cancelled chooser leaves
		        		// the previous selectedFileName unchanged.
		        		selectedFileName = getPathFromUri(activity, uri);
		        		Log.v("Response", "" + selectedFileName);
		        	}
		        }
		        
		        filePathCallbackLollipop = null;		        
		    }
		}else{
			// On older versions, results under FILECHOOSER_RESULTCODE feed the single-Uri
			// callback; a missing intent or a non-OK result gives null. Any other request code
			// shows a failure toast.
			if(requestCode==FormWebViewFragment.FILECHOOSER_RESULTCODE) {
				Log.v("Response", "two");
				if (filePathCallback == null)
					return;
				Uri result = null;
				if (intent != null && resultCode == Activity.RESULT_OK) {
					result = intent.getData();
				}
				filePathCallback.onReceiveValue(result);
				filePathCallback = null;
				
				selectedFileName = getPathFromUri(activity, result);
				Log.v("Response", selectedFileName);
				
			} else						
				MyUtilities.showToast(activity, "Failed to upload file. ");
		}
	}
}
