/*
 * Sends blocking HTTP POSTs with OkHttp and turns replies into ServiceResponse objects or cached
 * files. Each request method builds its own client with fixed timeouts and, except postJsonRaw,
 * passes the URL through AESHelper.encrypt before use. Replies are read as a JSON object with
 * Status, Mssg and Content; Data ends up as the Content text when it can be unwrapped, else the
 * whole body. Some methods then hand Data to a ServerResultListener on the calling thread, and
 * downloadAndCacheJson streams certain replies into cache files. The held Context serves the
 * online check, listener calls and storage paths.
 */
package common.services;

import android.content.Context;
import android.util.Log;

import common.utils.AESHelper;
import common.utils.MediaStoragePaths;
import common.utils.MyUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import com.product.model.ServiceResponse;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Shared instance made lazily by getInstance; once set, later calls return it with the Context
     * of the first call, whatever Context they pass.
     */
    public static ApiClient instance;
    private Context context;

    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }


    /**
     * Being public, the constructor also lets callers make instances apart from the shared one,
     * each with its own Context.
     */
    public ApiClient(Context context) {
        this.context = context;
    }


    /**
     * Returns the raw reply text on a 2xx status and an empty string on any other status or
     * exception, so callers cannot tell a failure from an empty reply. Unlike the other JSON
     * methods it skips the online check.
     */
    public String postJsonText(String url, String param) {
        String res = "";

        OkHttpClient client;
        try {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();

            // Both the connect and read waits are capped at 180 seconds; since execute blocks, a
            // stalled server holds the calling thread up to that long.
            okhttpBuilder.connectTimeout(180, TimeUnit.SECONDS);
            okhttpBuilder.readTimeout(180, TimeUnit.SECONDS);
            client = okhttpBuilder.build();

            RequestBody body = RequestBody.create(JSON, param);
            Request request = new Request.Builder()
                    .url(AESHelper.encrypt(url))
                    .post(body)
                    .build();


            // execute runs synchronously; Android rejects network calls on the main thread, and
            // the catch here would turn that into an empty result.
            Response response = client.newCall(request).execute();

            Log.v("MYTAG", "URL=" + url);
            Log.v("MYTAG", "Input=" + param);
            Log.v("MYTAG", "Respose=");

            if (response.isSuccessful()) {
                // A reply body can be read only once, so its text is kept in res.
                res = response.body().string();
            } else {
                res = "";
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return res;
    }

    /**
     * Status "0" marks every local failure: offline, a rejected HTTP reply, a body failing the
     * hasValue check, a missing field or an exception. Otherwise Status and Mssg are the server's
     * own.
     */
    public ServiceResponse postJsonForResponse(String url, String param) {

        ServiceResponse SR = new ServiceResponse();
        // The connectivity check runs before any request is built, so an offline call returns at
        // once without touching the network.
        if (!MyUtilities.isOnline(context)) {
            SR.setStatus("0");
            SR.setMessage("No Internet Connection.");
            return SR;
        }

        OkHttpClient client;
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");


        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();

        okhttpBuilder.connectTimeout(180, TimeUnit.SECONDS);
        okhttpBuilder.readTimeout(180, TimeUnit.SECONDS);
        client = okhttpBuilder.build();

        RequestBody body = RequestBody.create(JSON, param);
        Request request = new Request.Builder()
                .url(AESHelper.encrypt(url))
                .post(body)
                .build();

        try {
            String outputdata = "";
            Response response = client.newCall(request).execute();
            // The body is read before the status check so that error replies are logged as well.
            outputdata = response.body().string();

            Log.v("MYTAG", "URL=" + url);
            Log.v("MYTAG", "Input=" + param);
            Log.v("MYTAG", "Respose=" + "" + outputdata);

            if (response.isSuccessful()) {

                // The body is parsed only when MyUtilities.hasValue returns true for it.
                if (MyUtilities.hasValue(outputdata)) {
                    // A body that is not a JSON object, or one missing Status or Mssg, throws here
                    // and lands in the outer catch, which reports it as "Request timeout." like
                    // any other exception.
                    JSONObject jsObj = new JSONObject(outputdata);

                    // Data is set to the whole body first and kept when Content is neither an
                    // object nor an array. Example: {"Status":"1","Mssg":"ok","Content":[{"a":1}]}
                    // leaves Data as [{"a":1}], while a string Content leaves the full body.
                    SR.setData(outputdata);
                    SR.setStatus(jsObj.getString("Status"));
                    SR.setMessage(jsObj.getString("Mssg"));
                    try {
                        Object jsonData = jsObj.get("Content");
                        if (jsonData instanceof JSONObject) {
                            jsObj = new JSONObject(jsObj.getString("Content"));
                            outputdata = jsObj.toString();
                            SR.setData(outputdata);
                        } else if (jsonData instanceof JSONArray) {
                            JSONArray response2 = new JSONArray(jsObj.getString("Content"));
                            outputdata = response2.toString();
                            SR.setData(outputdata);

                        }


                    } catch (Exception e) {
                        // The server's Status and Mssg, already copied, are replaced here by "0"
                        // and the exception text.
                        SR.setStatus("0");
                        SR.setMessage(e.getMessage() + "");
                        e.printStackTrace();
                    }

                } else {
                    SR.setStatus("0");
                    SR.setMessage("Invalid data format.");
                }
            } else {
                SR.setStatus("0");
                SR.setMessage("HTTP CODE =" + response.code() + response.message());

            }
        } catch (Exception e) {
            SR.setStatus("0");
            SR.setMessage("Request timeout.");
            e.printStackTrace();
        }
        return SR;
    }


    /**
     * Same request and status handling as postJsonForResponse, but Content is always read as an
     * array and the listener receives Data along with the request's URL, body and id. When Content
     * is not an array the error is only printed: Status stays the server's and Data stays the
     * whole body.
     */
    public ServiceResponse postJsonWithHandler(String url, String param, ServerResultListener mHandler, int id) {


        ServiceResponse SR = new ServiceResponse();
        if (!MyUtilities.isOnline(context)) {
            SR.setStatus("0");
            SR.setMessage("No Internet Connection.");
            return SR;
        }

        OkHttpClient client;
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();

        okhttpBuilder.connectTimeout(180, TimeUnit.SECONDS);
        okhttpBuilder.readTimeout(180, TimeUnit.SECONDS);
        client = okhttpBuilder.build();

        RequestBody body = RequestBody.create(JSON, param);
        Request request = new Request.Builder()
                .url(AESHelper.encrypt(url))
                .post(body)
                .build();

        try {
            String jsonStr = "";
            Response response = client.newCall(request).execute();
            jsonStr = response.body().string();

            Log.v("MYTAG", "URL=" + url);
            Log.v("MYTAG", "Input=" + param);
            Log.v("MYTAG", "Respose=" + "" + jsonStr);

            if (response.isSuccessful()) {


                if (MyUtilities.hasValue(jsonStr)) {
                    JSONObject jsObj = new JSONObject(jsonStr);

                    SR.setData(jsonStr);
                    SR.setStatus(jsObj.getString("Status"));
                    SR.setMessage(jsObj.getString("Mssg"));
                    try {

                        // getString on an array Content returns its JSON text, which is parsed
                        // again so Data holds the array alone.
                        JSONArray response2 = new JSONArray(jsObj.getString("Content"));
                        jsonStr = response2.toString();
                        SR.setData(jsonStr);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The handler runs whatever Status the server sent. It is skipped only when
                    // the body fails the hasValue check or something before this line throws.
                    mHandler.onResult(context, url, param, SR.getData(), id);
                } else {
                    SR.setStatus("0");
                    SR.setMessage("Invalid data format.");
                }
            } else {
                SR.setStatus("0");
                SR.setMessage("HTTP CODE =" + response.code() + response.message());
            }
        } catch (Exception e) {
            SR.setStatus("0");
            SR.setMessage("Request timeout.");
            e.printStackTrace();
        }
        return SR;
    }

    /**
     * Posts a multipart form whose "body" field carries inputData; a "ticketUpload" part typed
     * image/png is added only when captureImagePath passes hasValue and names an existing regular
     * file, else the form holds the text field alone. Replies are parsed as in
     * postJsonWithHandler, but the listener runs only when cacheResult is true.
     */
    public ServiceResponse uploadTicketWithImage(String urlFields, String inputData, String captureImagePath, boolean cacheResult, ServerResultListener mHandler, int id) {


        Log.v("MYTAG", inputData);
        ServiceResponse SR = new ServiceResponse();
        SR.setStatus("0");
        SR.setMessage("Request Timeout.");
        File sourceFile = null;
        if (MyUtilities.hasValue(captureImagePath)) {
            sourceFile = new File(captureImagePath);
        }
        MultipartBody requestBody;
        if (sourceFile != null && sourceFile.isFile()) {

            // The part's file name is the fixed text "ticketUpload", not the file's own name.
            RequestBody file_body = RequestBody.create(MediaType.parse("image/png"), sourceFile);

            requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("body", inputData)
                    .addFormDataPart("ticketUpload", "ticketUpload", file_body)
                    .build();
        } else {

            requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("body", inputData)
                    .build();
        }


        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();

        okhttpBuilder.connectTimeout(180, TimeUnit.SECONDS);
        okhttpBuilder.readTimeout(180, TimeUnit.SECONDS);

        OkHttpClient client = okhttpBuilder.build();

        Request request = new Request.Builder()
                .url(AESHelper.encrypt(urlFields))
                .post(requestBody)
                .build();
        try {
            SR = new ServiceResponse();
            String jsonStr = "";

            Log.v("MYTAG", "Input=" + inputData);
            Log.v("MYTAG", "URL=" + urlFields);
            Response response = client.newCall(request).execute();
            jsonStr = response.body().string();
            Log.v("MYTAG", "Response=" + jsonStr);
            if (response.isSuccessful()) {
                if (MyUtilities.hasValue(jsonStr)) {

                    JSONObject jsObj = new JSONObject(jsonStr);

                    SR.setData(jsonStr);
                    SR.setStatus(jsObj.getString("Status"));
                    SR.setMessage(jsObj.getString("Mssg"));
                    try {

                        JSONArray response2 = new JSONArray(jsObj.getString("Content"));
                        String outputdata = response2.toString();
                        SR.setData(outputdata);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (cacheResult) {
                        mHandler.onResult(context, urlFields, inputData, SR.getData(), id);
                    }
                } else {
                    // Only Status is set for a body failing hasValue; no message is assigned on
                    // this path.
                    SR.setStatus("0");
                }

            } else {
                SR.setStatus("0");
                SR.setMessage("HTTP CODE =" + response.code() + response.message());
                Log.v("MYTAG", response.message());
            }

        } catch (Exception e) {
            SR.setStatus("0");
            // The exception's own message is returned here, joined to an empty string so a null
            // message becomes the text "null".
            SR.setMessage("" + e.getMessage());
            Log.v("MYTAG", "" + e.getMessage());
            e.printStackTrace();
        }

        return SR;
    }
    /**
     * Same flow as uploadTicketWithImage, except the optional file part is named "uploaded_file",
     * typed audio/mp3 and carries the file's own name; captureImagePath is the path of the file to
     * send.
     */
    public ServiceResponse uploadAudioFile(String urlFields, String inputData, String captureImagePath, boolean cacheResult, ServerResultListener mHandler, int id) {


        Log.v("MYTAG", inputData);
        ServiceResponse SR = new ServiceResponse();
        SR.setStatus("0");
        SR.setMessage("Request Timeout.");
        File sourceFile = null;
        if (MyUtilities.hasValue(captureImagePath)) {
            sourceFile = new File(captureImagePath);
        }
        MultipartBody requestBody;
        if (sourceFile != null && sourceFile.isFile()) {

            RequestBody file_body = RequestBody.create(MediaType.parse("audio/mp3"), sourceFile);

            requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("body", inputData)
                    .addFormDataPart("uploaded_file", "" + sourceFile.getName(), file_body)
                    .build();
        } else {

            requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("body", inputData)
                    .build();
        }


        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();

        okhttpBuilder.connectTimeout(180, TimeUnit.SECONDS);
        okhttpBuilder.readTimeout(180, TimeUnit.SECONDS);

        OkHttpClient client = okhttpBuilder.build();

        Request request = new Request.Builder()
                .url(AESHelper.encrypt(urlFields))
                .post(requestBody)
                .build();
        try {
            SR = new ServiceResponse();
            String jsonStr = "";

            Log.v("MYTAG", "Input=" + inputData);
            Log.v("MYTAG", "URL=" + urlFields);
            Response response = client.newCall(request).execute();
            jsonStr = response.body().string();
            Log.v("MYTAG", "Response=" + jsonStr);
            if (response.isSuccessful()) {
                if (MyUtilities.hasValue(jsonStr)) {

                    JSONObject jsObj = new JSONObject(jsonStr);

                    SR.setData(jsonStr);
                    SR.setStatus(jsObj.getString("Status"));
                    SR.setMessage(jsObj.getString("Mssg"));
                    try {

                        JSONArray response2 = new JSONArray(jsObj.getString("Content"));
                        String outputdata = response2.toString();
                        SR.setData(outputdata);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (cacheResult) {
                        mHandler.onResult(context, urlFields, inputData, SR.getData(), id);
                    }
                } else {
                    SR.setStatus("0");
                }

            } else {
                SR.setStatus("0");
                SR.setMessage("HTTP CODE =" + response.code() + response.message());
                Log.v("MYTAG", response.message());
            }

        } catch (Exception e) {
            SR.setStatus("0");
            SR.setMessage("" + e.getMessage());
            Log.v("MYTAG", "" + e.getMessage());
            e.printStackTrace();
        }

        return SR;
    }

    /**
     * Fetches a reply and, on a 2xx status, streams it straight into a cache file picked by the
     * unencrypted URL: parentDictionaryUrl to directory.json, hierarchyEmpUrl to hierarchy.json,
     * hierarchyRsUrl to relationship.json. Other URLs and failed replies write nothing. There is
     * no online check and no result; errors are only printed.
     */
    public void downloadAndCacheJson(String url, String param) {


        OkHttpClient client;
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");


        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();

        // Timeouts here are 600 seconds, longer than the 180 used by the other methods.
        okhttpBuilder.connectTimeout(600, TimeUnit.SECONDS);
        okhttpBuilder.readTimeout(600, TimeUnit.SECONDS);
        client = okhttpBuilder.build();

        RequestBody body = RequestBody.create(JSON, param);
        Request request = new Request.Builder()
                .url(AESHelper.encrypt(url))
                .post(body)
                .build();

        ServiceResponse SR = new ServiceResponse();
        try {

            Response response = client.newCall(request).execute();

            Log.v("MYTAG", "Input=" + param);
            Log.v("MYTAG", "URL=" + url);
            // The body is taken as a stream, not a string, so the reply is copied to disk without
            // being held whole in memory.
            InputStream is = response.body().byteStream();
            MediaStoragePaths paths = new MediaStoragePaths(context);

            if (response.isSuccessful()) {

                // Matching ignores case, and the body is written as received, without the
                // Status/Content unwrapping of the other methods.
                if (url.equalsIgnoreCase(ServerUrls.parentDictionaryUrl)) {
                    copyStreamToFile(is, new File(paths.FOLDER_CACHE, "directory.json"));
                } else if (url.equalsIgnoreCase(ServerUrls.hierarchyEmpUrl)) {
                    copyStreamToFile(is, new File(paths.FOLDER_CACHE, "hierarchy.json"));
                } else if (url.equalsIgnoreCase(ServerUrls.hierarchyRsUrl)) {
                    copyStreamToFile(is, new File(paths.FOLDER_CACHE, "relationship.json"));
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; FileOutputStream replaces any existing
     * file, so each download overwrites the previous one. Both streams are closed after a full
     * copy; errors are only printed and the caller is not told.
     */
    private void copyStreamToFile(InputStream inputStream, File outputFile) {
        try {
            OutputStream out = new FileOutputStream(outputFile);
            byte buf[] = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like postJsonForResponse, but the URL is used exactly as given, with no AESHelper encryption
     * and no online check. A Content that cannot be unwrapped keeps the server's Status with Data
     * as the whole body, and an outer exception returns its own message instead of a fixed text.
     */
    public ServiceResponse postJsonRaw(String url, String param) {

        OkHttpClient client;
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");


        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();

        okhttpBuilder.connectTimeout(180, TimeUnit.SECONDS);
        okhttpBuilder.readTimeout(180, TimeUnit.SECONDS);
        client = okhttpBuilder.build();

        RequestBody body = RequestBody.create(JSON, param);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        ServiceResponse SR = new ServiceResponse();
        try {
            SR = new ServiceResponse();
            String outputdata = "";

            Response response = client.newCall(request).execute();
            outputdata = response.body().string();

            Log.v("MYTAG", "URL=" + url);
            Log.v("MYTAG", "Input=" + param);
            if (response.isSuccessful()) {
                Log.v("MYTAG", "output=" + outputdata);
                if (MyUtilities.hasValue(outputdata)) {
                    Log.v("MYTAG", "Respose=" + "" + outputdata);

                    JSONObject jsObj = new JSONObject(outputdata);

                    SR.setData(outputdata);
                    SR.setStatus(jsObj.getString("Status"));
                    SR.setMessage(jsObj.getString("Mssg"));
                    try {
                        Object jsonData = jsObj.get("Content");
                        if (jsonData instanceof JSONObject) {
                            jsObj = new JSONObject(jsObj.getString("Content"));
                            outputdata = jsObj.toString();
                            SR.setData(outputdata);
                        } else if (jsonData instanceof JSONArray) {
                            JSONArray response2 = new JSONArray(jsObj.getString("Content"));
                            outputdata = response2.toString();
                            SR.setData(outputdata);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    SR.setStatus("0");
                    SR.setMessage("Invalid data format.");
                }
            } else {
                SR.setStatus("0");
                SR.setMessage("HTTP CODE =" + response.code() + response.message());
            }
        } catch (Exception e) {

            SR.setStatus("0");
            SR.setMessage(e.getMessage() + "");
            e.printStackTrace();

        }

        return SR;
    }
}
