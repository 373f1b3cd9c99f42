/*
 * Shows sign-up form 244 in a WebView that loads a bundled HTML page and fills it from a form
 * definition stored in the local database. onCreate builds the fid JSON, reads the signup.txt
 * template and the intent extras, then calls setupViews, which calls loadFormFromDb. If no stored
 * row exists, saveFormResponse wraps the template into the Status/Content/Mssg shape, upserts it
 * and calls loadFormFromDb again. A stored row leads to setupWebView, whose onPageFinished passes
 * the escaped definition to the page's generateForm. The refresh menu item replaces the definition
 * from the server through onResponse. Submitted answers come back through FormJsBridge, are stored
 * locally and are uploaded by submitSignup when a connection is available.
 */
package lanvotra.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.norrorex.bpo.R;
import com.product.model.ServiceResponse;
import com.product.views.LoadFrameLayout;

import common.callbacks.ResponseListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.RecordStore;
import common.db.tables.CallCenterFormSaveT;
import common.db.tables.CallCenterFormsRawDataT;
import common.services.ApiClient;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.ui.CommonVideoActivity;
import common.utils.CustomUtils;
import common.utils.MyUtilities;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class NewSignupActivity extends AppCompatActivity implements ResponseListener {

    private Toolbar toolbar;
    private WebView webView;
    private String formUrl, pageTitle;
    private LoadFrameLayout loadFrameLayout;
    private Button videoButton;
    /**
     * Row read by loadFormFromDb; onPageFinished reads its raw data, so it must be set before the
     * page finishes loading.
     */
    private CallCenterFormsRawDataT savedForm;
    /**
     * Used in the database query, as the first generateForm argument and as the form id of saved
     * answers.
     */
    private String formId = "244";
    /**
     * Built once in onCreate; its "fid" key becomes the form id stored with each definition row.
     */
    private String formIdJson;
    private JsonRequestBuilder formBuilder;
    /**
     * Set to null on first use in loadFormFromDb, so the template seeds the database at most once
     * per activity instance.
     */
    private String signupTemplate;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_webview);
        formBuilder = new JsonRequestBuilder(getApplicationContext());
        formIdJson = formBuilder.buildFidJson(getApplicationContext(), "50612", "4793", "244");
        // Read before setupViews because setupViews calls loadFormFromDb, which may need the
        // template right away.
        signupTemplate = readSignupTemplate();

        readIntentExtras();
        setupViews();
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            formUrl = extras.getString("url");
            pageTitle = extras.getString("title");
        }
    }

    /**
     * With no stored definition, it seeds one from the template, once. saveFormResponse then calls
     * back here, and the stored row leads to setupWebView.
     */
    public void loadFormFromDb() {
        try {
            savedForm = RecordStore.getInstance(getApplicationContext()).findCallCenterFormRawData("formId=" + formId);
            if (savedForm == null) {
                String template = signupTemplate;
                // If the row is still missing on a later call, saveFormResponse receives null, new
                // JSONObject(null) throws and is caught, so the mutual calls end instead of
                // repeating.
                signupTemplate = null;
                saveFormResponse(formIdJson, template);
            } else {
                setupWebView();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupViews() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            // The "" + prefix turns a missing title into the text "null" instead of throwing.
            toolbar.setTitle("" + pageTitle);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            webView = (WebView) findViewById(R.id.datalist_webView);
            videoButton = (Button) findViewById(R.id.video_tutorial);
            // A missing title makes contains throw. The catch then skips the rest of setup,
            // including loadFormFromDb, so the form never loads.
            if (pageTitle.contains("Sign Up")) {
                videoButton.setVisibility(View.VISIBLE);
            } else {
                videoButton.setVisibility(View.GONE);
            }

            loadFrameLayout = (LoadFrameLayout) findViewById(R.id.loadFrameLayout);

            loadFormFromDb();

            // Runs after loadFormFromDb, so the content view is shown whichever path that call
            // took.
            loadFrameLayout.showContentView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupWebView() {
        try {
            WebSettings webSettings = webView.getSettings();
            webSettings.setEnableSmoothTransition(true);
            webSettings.enableSmoothTransition();
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);

            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            // KITKAT is API 19: devices at 19 or above render the WebView on a hardware layer,
            // older ones on a software layer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for higher api versions.
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            webView.setWebChromeClient(new WebChromeClient());
            // Page JavaScript reaches FormJsBridge.getOutputAndroid through the global name
            // android.
            webView.addJavascriptInterface(new FormJsBridge(getApplicationContext()), "android");
            webView.loadUrl("file:///android_asset/www/form.html");

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    try {
                        // Every argument goes through escapeJsString and is wrapped in single
                        // quotes, so quotes, backslashes or line breaks in the stored JSON cannot
                        // end the literal early. The form info is built, parsed into a JSONObject
                        // and turned back into a string. If buildFormInfo returned null, toString
                        // throws and the catch skips the call.
                        view.loadUrl("javascript:generateForm('" + escapeJsString(formId) + "','" + escapeJsString(savedForm.getRawData())
                                + "','','" + escapeJsString(String.valueOf(new JSONObject(NewSignupActivity.this.buildFormInfo().toString()))) + "','')");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(NewSignupActivity.this, CommonVideoActivity.class);
                    i.putExtra("vType", "4");
                    startActivity(i);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        // The extra 16 leaves room for a few escapes, since each one grows a single character to
        // six.
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
                    || c == '%' || c == '&' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Builds fixed metadata for form 244. Only the timestamp and battery level vary; the other
     * fields are empty strings or 0. Returns null if building throws, which callers then hit when
     * they call toString.
     */
    public JSONStringer buildFormInfo() {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("formId").value(formId).key("formType").value("")
                    .key("bpoType").value("1").key("userId").value("")
                    .key("ownerId").value("")
                    .key("timeStamp").value("" + CustomUtils.getCurrentDateAndTime())
                    .key("bP").value("" + CustomUtils.getBatteryPercentage(getApplicationContext()))
                    .key("imei").value("")
                    .key("isSyn").value(0).key("lat").value(0).key("lon").value(0)
                    .key("leadId").value("").key("mDate").value("")
                    .key("provider").value("")
                    .endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonStringer;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menu_refresh) {

            // The server is contacted only when online; otherwise just a toast is shown.
            if (MyUtilities.isOnline(getApplicationContext())) {
                submitFormToServer();
            } else {
                MyUtilities.showToast(getApplicationContext(), "No Internet Connection.");
            }

        }

        return super.onOptionsItemSelected(item);
    }


    private void submitFormToServer() {
        // Uses the same three ids as formIdJson. Request code 1 is what onResponse checks, and
        // this activity is the listener.
        ServerRequestTask.newInstance().run(this, ApiUrls.getInstance().formFieldsUrl, formBuilder.buildFidJson(getApplicationContext(), "50612",
                "4793", "244"), true, this, new ServerDataSyncer(), 1);
    }

    @Override
    public void onResponse(ServiceResponse response, int requestCode) {
        // Responses with any other request code are ignored.
        if (requestCode == 1) {
            try {
                if (response != null && response.isSuccess()) {
                    String fid = new JSONObject(formIdJson).getString("fid");
                    CallCenterFormsRawDataT callCenterFormsRawDataT = new CallCenterFormsRawDataT();
                    JSONObject finalObject = new JSONObject();
                    // The response content must parse as a JSON array; anything else throws and is
                    // caught, leaving the screen unchanged.
                    JSONArray contentArray = new JSONArray(response.getContent());
                    finalObject.put("Status", "1");
                    finalObject.put("Content", contentArray);
                    finalObject.put("Mssg", "Success");
                    callCenterFormsRawDataT.setRawData(finalObject.toString());
                    callCenterFormsRawDataT.setFormId(fid);

                    // Tries to update the row for this form id first, and inserts only when the
                    // update reports no rows changed. This keeps a single stored definition per
                    // form.
                    if (CallCenterDatabase.getInstance(getApplicationContext()).save(ProviderContract.ContentUris2.FORMS_RAW_DATA, callCenterFormsRawDataT, false, "formId ='" + callCenterFormsRawDataT.getFormId() + "'") <= 0) {
                        CallCenterDatabase.getInstance(getApplicationContext()).save(ProviderContract.ContentUris2.FORMS_RAW_DATA, callCenterFormsRawDataT, true, null);
                    }
                    loadFormFromDb();

                    loadFrameLayout.showContentView();


                    // An empty content array ends on the empty view, even though the content view
                    // was shown just above.
                    if (contentArray.length() == 0) {
                        loadFrameLayout.showEmptyView();
                    } else {
                        loadFormFromDb();
                        loadFrameLayout.showContentView();
                    }
                } else {
                    // On failure or a null response, the content view stays and the previously
                    // stored definition remains in place.
                    loadFrameLayout.showContentView();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Turns the bundled template into a stored definition. It reuses the template's Content array,
     * sets Status to "1" and Mssg to "Success", then upserts the row just as onResponse does. A
     * non-empty array leads back to loadFormFromDb, which now finds the row and calls
     * setupWebView.
     */
    private void saveFormResponse(String formIdJson, String formTemplate) {
        try {
            String fid = new JSONObject(formIdJson).getString("fid");
            CallCenterFormsRawDataT callCenterFormsRawDataT = new CallCenterFormsRawDataT();
            JSONObject finalObject = new JSONObject(formTemplate);
            // A template without a Content array throws here, so nothing is stored.
            JSONArray contentArray = finalObject.getJSONArray("Content");
            finalObject.put("Status", "1");
            finalObject.put("Content", contentArray);
            finalObject.put("Mssg", "Success");
            callCenterFormsRawDataT.setRawData(finalObject.toString());
            callCenterFormsRawDataT.setFormId(fid);

            if (CallCenterDatabase.getInstance(getApplicationContext()).save(ProviderContract.ContentUris2.FORMS_RAW_DATA, callCenterFormsRawDataT, false, "formId ='" + fid + "'") <= 0) {
                CallCenterDatabase.getInstance(getApplicationContext()).save(ProviderContract.ContentUris2.FORMS_RAW_DATA, callCenterFormsRawDataT, true, null);
            }

            if (contentArray.length() == 0) {
                loadFrameLayout.showEmptyView();
            } else {
                loadFormFromDb();
                loadFrameLayout.showContentView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the bundled signup.txt as UTF-8 text. It sizes the buffer from available() and fills
     * it with a single read. Returns null on IOException, which makes the later seeding step throw
     * and be caught.
     */
    public String readSignupTemplate() {
        try {
            InputStream is = getAssets().open("signup.txt");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            return new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Called from getOutputAndroid, which WebView runs on its own background thread, so this
     * blocking upload does not run on the UI thread. The server message is shown whenever there is
     * a response. Only a successful response clears the saved answers for form 244 and moves on to
     * login.
     */
    private void submitSignup(String data) {
        try {
            ServiceResponse serviceResponse = ApiClient.getInstance(getApplicationContext()).uploadAudioFile
                    (ApiUrls.getInstance().saveLmLeadUrl, data, "", true, new ServerDataSyncer(), 0);
            if (serviceResponse != null)
                MyUtilities.showToast(getApplicationContext(), serviceResponse.getMessage());
            if (serviceResponse != null && serviceResponse.isSuccess()) {
                // The delete matches every saved answer row for form 244, not only the one just
                // sent.
                CallCenterDatabase.getInstance(getApplicationContext()).delete(ProviderContract.ContentUris2.IMS_SAVED_ANSWERS, "formId='244'");
                startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class FormJsBridge {

        Context appContext;

        FormJsBridge(Context appContext) {
            this.appContext = appContext;
        }


        @JavascriptInterface
        public String getOutputAndroid(String jsonData) {
            try {
                JSONArray formData = new JSONObject(jsonData).getJSONArray("formData");
                JSONObject finalInput = new JSONObject();
                finalInput.put("formData", formData);
                finalInput.put("formInfo", new JSONObject(NewSignupActivity.this.buildFormInfo().toString()));

                CallCenterFormSaveT callCenterFormSaveT = new CallCenterFormSaveT();
                callCenterFormSaveT.setIsSync(0);
                callCenterFormSaveT.setFormId(formId);
                callCenterFormSaveT.setData("" + finalInput.toString());
                CallCenterDatabase.getInstance(getApplicationContext()).save(ProviderContract.ContentUris2.IMS_SAVED_ANSWERS, callCenterFormSaveT, true, "_id ='" + callCenterFormSaveT.get_id() + "'");


                // Wi-Fi with connectivity is checked first; otherwise enabled mobile data alone is
                // enough to try the upload. When neither holds, the answers stay stored with
                // isSync 0 and only a toast is shown.
                if (MyUtilities.isOnline(getApplicationContext()) && MyUtilities.isWifiEnabled(getApplicationContext())) {
                    submitSignup(finalInput.toString());
                } else if (MyUtilities.isMobileDataEnabled(getApplicationContext())) {
                    submitSignup(finalInput.toString());
                } else {
                    MyUtilities.showToast(getApplicationContext(), "You are in offline, Please come to online...");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }
}
