package callcenter.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.json.JSONStringer;

import java.util.ArrayList;

import callcenter.ui.FeedBackActivity;

import com.norrorex.bpo.R;

import common.db.tables.CallCenterFormExistingDataLocalHtmlT;
import common.db.tables.CallCenterFormSaveT;
import common.db.tables.CallCenterFormsRawDataT;
import common.db.tables.ContactsT;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.utils.CustomUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;

/**
 * The FORM/SURVEY tab of FeedBackActivity: the web form of the current contact's fid, filled in
 * with the contact's existing lead data. The answers are kept under the contact's AgentReportId,
 * so the disposition saved next adds its ids to them and they are uploaded with that call's
 * tracker log.
 */
public class FeedbackFormFragment extends Fragment {

    private WebView webView;

    public static final FeedbackFormFragment newInstance() {
        return new FeedbackFormFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.inflater_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.addJavascriptInterface(new JavascriptBridge(), "android");
        initWebView();
    }

    /**
     * (Re)loads the form for the activity's current contact; does nothing before the view exists.
     */
    public void initWebView() {
        if (webView == null) {
            return;
        }
        final ContactsT contact = ((FeedBackActivity) getActivity()).contact;
        CallCenterDatabase db = CallCenterDatabase.getInstance(getActivity());
        ArrayList<CallCenterFormsRawDataT> forms = db.query(ProviderContract.ContentUris2.FORMS_RAW_DATA, "formId=?",
                new String[]{"" + contact.getFid()}, new CallCenterFormsRawDataT(), null, null);
        ArrayList<CallCenterFormExistingDataLocalHtmlT> leads = db.query(ProviderContract.ContentUris2.EXISTING_RAW_INFO, "leadId=?",
                new String[]{"" + contact.getLeadId()}, new CallCenterFormExistingDataLocalHtmlT(), null, null);
        final String rawData = forms.isEmpty() ? "" : forms.get(0).getRawData();
        final String existingInfo = leads.isEmpty() ? "" : leads.get(0).getExistingInfo();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.loadUrl("javascript:generateForm(" + jsString(contact.getFid()) + "," + jsString(rawData) + ","
                        + jsString(existingInfo) + "," + jsString(buildFormJson(contact)) + ",'')");
            }
        });
        webView.loadUrl("file:///android_asset/www/form.html");
    }

    private static String jsString(String value) {
        return JSONObject.quote(value == null ? "" : value).replace("%", "\\u0025");
    }

    private String buildFormJson(ContactsT contact) {
        try {
            Singleton session = Singleton.getInstance(getActivity());
            return new JSONStringer().object()
                    .key("formId").value(contact.getFid())
                    .key("leadId").value(contact.getLeadId())
                    .key("userId").value(session.getUserId())
                    .key("agentReportId").value(contact.getAgentReportId())
                    .key("projectId").value(contact.getProjectId())
                    .key("formType").value("1")
                    .key("timeStamp").value(CustomUtils.getCurrentDateAndTime())
                    .key("contact").value(contact.getMobileNumber())
                    .key("ownerId").value(contact.getOwnerId())
                    .key("vid").value(contact.getVid())
                    .key("branchId").value(contact.getBranchId())
                    .key("dlId").value(contact.getContactUniqueId())
                    .endObject().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "{}";
        }
    }

    public class JavascriptBridge {

        @JavascriptInterface
        public String getOutputAndroid(String json) {
            final FeedBackActivity activity = (FeedBackActivity) getActivity();
            CallCenterFormSaveT answers = new CallCenterFormSaveT();
            answers.setFormId(activity.contact.getFid());
            answers.setAgentReportId(activity.contact.getAgentReportId());
            answers.setData(json);
            answers.setIsSync(0);
            activity.getContentResolver().delete(ProviderContract.ContentUris2.IMS_SAVED_ANSWERS, "AgentReportId=?", new String[]{"" + answers.getAgentReportId()});
            CallCenterDatabase.getInstance(activity).save(ProviderContract.ContentUris2.IMS_SAVED_ANSWERS, answers, true, null);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyUtilities.showToast(activity, "Form saved successfully.");
                    activity.showDispositionTab();
                }
            });
            return "";
        }
    }
}
