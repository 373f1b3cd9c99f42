/*
 * Uploads one local file in the background while a progress dialog shows, then reports the outcome
 * to an UploadListener on the main thread. upload classifies the file and posts it through
 * ApiClient to the file upload URL. On success, it reads the stored file's URL from the first
 * element of the JSON array in the response data. The UploadInfo built along the way carries type,
 * name, path and, after success, that URL to the listener.
 */
package jalvilia.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.product.model.ServiceResponse;

import common.services.ApiClient;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder2;
import common.utils.ContentType;
import common.utils.DialogUtils;
import common.utils.MyUtilities;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaUploadTask extends AsyncTask<String,String,ServiceResponse> {
    private Activity activity;
    private String filePath;
    private ProgressDialog progressDialog;
    private UploadInfo uploadInfo;
    private UploadListener listener;


    public MediaUploadTask(Activity todo, String filePath,UploadListener listener)
    {
        this.activity = todo;
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    protected ServiceResponse doInBackground(String... strings) {

       // The execute arguments are passed along, but upload works only from the filePath field.
       return upload(strings);

    }

    protected ServiceResponse upload(String... strings){
        // This stays null if anything throws before the API call returns. The listener then sees a
        // failure with a null message.
        ServiceResponse response = null;
        try{
            // When offline, a status "0" response is returned before uploadInfo is created, so the
            // listener receives a null UploadInfo.
            if(!MyUtilities.isOnline(activity)){
                response = new ServiceResponse();
                response.setStatus("0");
                response.setMessage("No internet connection");
                return response;
            }

            uploadInfo = new UploadInfo();

            // The checks run in order: images give 1, videos 3, audio 2 and anything else 4.
            int type = 0;
            if (ContentType.isThatFile(filePath, ContentType.images))
                type = 1;
            else if (ContentType.isThatFile(filePath, ContentType.videos))
                type = 3;
            else if (ContentType.isThatFile(filePath, ContentType.audio)){
                type = 2;
            }else {
                type = 4;
            }

            File fileToUpload = new File(filePath);

            uploadInfo.setType(type);
            uploadInfo.setFileName(fileToUpload.getName());
            uploadInfo.setFilePath(filePath);

            String url = ApiUrls.getInstance().fileUploadUrl;

            JsonRequestBuilder2 jsonRequestBuilder = new JsonRequestBuilder2(activity);

            ApiClient apiClient = ApiClient.getInstance(activity);

            ServiceResponse serviceResponse = apiClient.uploadAudioFile(url, jsonRequestBuilder.buildParams(), filePath, false, null, 0);
            response = serviceResponse;

        if(serviceResponse.isSuccess()) {
            String data = serviceResponse.getData();

            // The data is expected to look like [{"url":"..."}], and only index 0 is read. If
            // parsing throws, response still holds the successful reply, so the listener reports
            // success while uploadInfo has no URL.
            JSONArray array = new JSONArray(data);
            JSONObject obj = array.getJSONObject(0);
            String fileName = obj.getString("url");
            serviceResponse.setData(fileName);

            uploadInfo.setUrl(fileName);

        }

        }catch (Exception e){
            e.printStackTrace();
        }

        return response;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = DialogUtils.getInstance(activity).showProgressDialog("Uploading...");

    }

    @Override
    protected void onPostExecute(ServiceResponse response) {

       notifyResult(response);
    }

    /**
     * The dialog is dismissed before the callback. Success requires a non-null result whose
     * isSuccess is true.
     */
    protected void notifyResult(ServiceResponse result) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (listener != null) {
            listener.onUploadFinished(uploadInfo, result != null && result.isSuccess(), result != null ? result.getMessage() : null);
        }
    }

    public interface UploadListener{
        void onUploadFinished(UploadInfo uploadInfo,boolean isSuccess,String message);
    }
}
