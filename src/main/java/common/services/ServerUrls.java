/*
 * Builds every server endpoint as a string constant from one base host. The base is chosen once by
 * host(), which returns the bpo.server system property when it is set and otherwise the given
 * default. Most endpoints hang off a versioned API path derived from that base, and a few sit
 * directly under it. All values are fixed when the class is initialized.
 */
package common.services;

public class ServerUrls
{

    /**
     * Must stay above apiV2Url and the other fields: static fields initialize in source order, and
     * a later baseHost would still be null here, giving URLs that start with "null". host runs
     * once at class load, so bpo.server has to be set before any field of this class is first
     * read.
     */
    private static String baseHost = host("http://login.service.example/");
    public static final String apiV2Url = baseHost + "mapi/app/common/v2/";

    public static final String loginNumberUrl = baseHost + "mapi/digital/v1/cc/login_number_v2.php";
    public static final String configurationsUrl = baseHost + "mapi/digital/v1/cc/getConfigurations.php";
    public static final String accountAppsUrl = apiV2Url + "account_apps.php";
    public static final String userAppsDetailedInfoUrl = apiV2Url + "user_apps_detailed_info.php";
    public static final String userStatusUrl = apiV2Url + "user_status.php";
    public static final String hierarchyEmpUrl = apiV2Url + "hierarchyEmp.php";
    public static final String hierarchyRsUrl = apiV2Url + "hierarchyRs.php";
    public static final String parentDictionaryUrl = apiV2Url + "parentdictionary2.php";

    public static final String contactsSyncUrl = apiV2Url + "contacts_sync.php";
    public static final String groupsUrl = apiV2Url + "groups.php";
    public static final String contactsUrl = apiV2Url + "contacts.php";
    public static final String addGroupUrl = apiV2Url + "add_group.php";
    public static final String addContactUrl = apiV2Url + "add_contact.php";
    public static final String deleteContactUrl = apiV2Url + "delete_contact.php";
    public static final String deleteGroupUrl = apiV2Url + "delete_group.php";
    public static final String setAsAdminUrl = apiV2Url + "set_as_admin.php";
    /**
     * Ends in "ownerId=", so callers append the owner id directly, e.g. supportUrl + "42".
     */
    public static final String supportUrl = baseHost + "mapi/app/common/register_html/support.php?ownerId=";

    public static final String forgotPasswordUrl = baseHost + "mapi/app/common/register_html/forgot_password.php";

    public static final String setTokenUrl = apiV2Url + "set_token.php";
    public static final String setProfileUrl = apiV2Url + "set_profile.php";
    public static final String setGroupPicUrl = apiV2Url + "set_group_pic.php";

    /**
     * The one server setting: with the system property bpo.server set (e.g. "http://127.0.0.1:8080/"),
     * every host the app names maps to it; unset, each keeps the host given (e.g. "http://media.example/").
     */
    public static String host(String given) {
        String server = System.getProperty("bpo.server");
        if (server == null || server.trim().isEmpty()) return given;
        server = server.trim();
        return server.endsWith("/") ? server : server + "/";
    }


}
