package common.services;

/**
 * Endpoints of the call-centre, agent, auditing and screening APIs, on the host of ServerUrls (the
 * bpo.server setting). ServerDataSyncer picks its branch by URL text, so each endpoint has its own
 * text; a refresh that downloads the same data as another call uses that call's URL.
 */
public class ApiUrls {

    private static ApiUrls instance;

    public static ApiUrls getInstance() {
        if (instance == null) {
            instance = new ApiUrls();
        }
        return instance;
    }

    private final String ccUrl = ServerUrls.host("http://login.service.example/") + "mapi/digital/v1/cc/";

    // Log in / out
    public String loginStatusUrl = ccUrl + "login_status.php";
    public String logoutStatusUrl = ccUrl + "logout_status.php";
    public String auditBundleUrl = ccUrl + "audit_login.php";
    public String deviceLoginUrl = auditBundleUrl;
    public String auditLogoutStatusUrl = ccUrl + "audit_logout_status.php";
    public String fcmRegisterUrl = ccUrl + "fcm_register.php";

    // Call centre
    public String callCountUrl = ccUrl + "call_count.php";
    public String dispositionsUrl = ccUrl + "dispositions.php";
    public String formListUrl = ccUrl + "forms.php";
    public String formFieldsUrl = ccUrl + "form_fields.php";
    public String scriptsUrl = ccUrl + "scripts.php";
    public String connectTlUrl = ccUrl + "connect_tl.php";
    public String callHistoryUrl = ccUrl + "call_history.php";
    public String customerInfoUrl = ccUrl + "customer_info.php";
    public String numbersUrl = ccUrl + "numbers.php";
    public String ackContactsUrl = ccUrl + "ack_contacts.php";
    public String numbersAckUrl = ccUrl + "numbers_ack.php";
    public String remaindersUrl = ccUrl + "reminders.php";
    public String autoDialerAudioUrl = ccUrl + "auto_dialer_audio.php";
    public String autoDialerAudioUrl2 = ccUrl + "auto_dialer_audio2.php";
    public String saveLeadUrl2 = ccUrl + "save_form_lead.php";
    public String saveLmLeadUrl = ccUrl + "save_lm_lead.php";
    public String groupsUrl = ccUrl + "broadcast_groups.php";
    public String fileUploadUrl = ccUrl + "file_upload.php";

    // Agent training
    public String workStatusUrl = ccUrl + "work_status.php";
    public String lbUrl = ccUrl + "leaderboard.php";
    public String processListUrl = ccUrl + "process_list.php";
    public String audiosUrl = ccUrl + "audios.php";
    public String slotMasterUrl = ccUrl + "slot_master.php";
    public String saveConfSlotUrl = ccUrl + "save_conf_slot.php";
    public String saveBankDetailsUrl = ccUrl + "save_bank_details.php";
    public String videoQuestionsUrl = ccUrl + "video_questions.php";
    public String saveTrainingHistoryUrl = ccUrl + "save_training_history.php";
    public String uploadAudioUrl = ccUrl + "upload_audio.php";
    public String readyForLiveCallUrl = ccUrl + "ready_for_live_call.php";

    // Auditing
    public String agentsUrl = ccUrl + "agents.php";
    public String processesUrl = ccUrl + "processes.php";
    public String clientRubricsUrl = ccUrl + "client_rubrics.php";
    public String reportUrl = ccUrl + "report.php";
    public String reportUrl2 = ccUrl + "report2.php";
    public String filterDataUrl = ccUrl + "filter_data.php";
    public String saveAuditRatingsUrl = ccUrl + "save_audit_ratings.php";
    public String saveAuditRatings2Url = ccUrl + "save_audit_ratings2.php";
    public String callAudioBaseUrl = ServerUrls.host("http://audio1.media-host.example/") + "audio/callcenter/calls/";

    // Screening (recruitment)
    public String mastersDataUrl = ccUrl + "masters.php";
    public String leadsListUrl = ccUrl + "leads_list.php";
    public String userFollowUpsUrl = ccUrl + "user_followups.php";
    public String leadFollowUpsUrl = ccUrl + "lead_followups.php";
    public String followupsUrl = userFollowUpsUrl;
    public String leadsUrl = leadsListUrl;
    public String leadStagesUrl = mastersDataUrl;
    public String ratingLeadsUrl = ccUrl + "rating_leads.php";
    public String ratingRubricsUrl = clientRubricsUrl;
    public String saveLeadUrl = ccUrl + "save_lead.php";
    public String saveFollowupUrl = ccUrl + "save_followup.php";
}
