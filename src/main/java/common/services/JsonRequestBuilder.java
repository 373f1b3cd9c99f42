package common.services;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.tables.AuditT;
import common.db.tables.CallCenterDayLogT;
import common.db.tables.ConfigurationsT;
import common.db.tables.ContactsT;
import common.utils.CustomUtils;
import common.utils.DateUtils;
import common.utils.DeviceUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;
import common.utils.UTILSharedPreference;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Builds request bodies as JSON strings. Unless a method takes them as arguments, user, owner and
 * project ids come from the Singleton for the context.
 */
public class JsonRequestBuilder {

	private Context context;
	
	public JsonRequestBuilder(Context activity) {
		this.context = activity;
	}
	
	/**
	 * fromDate and toDate are both today's date, so the request covers only the current day.
	 */
	public String buildUserDetailsJson() {
		JSONStringer jsonString = null;
		try {
			Singleton s = Singleton.getInstance(context);
			jsonString = new JSONStringer().object().key("userId").value(s.getUserId())
					.key("projectId").value(s.getProjectId())
					.key("ownerId").value(s.getOwnerId())
					.key("userRole").value(s.getUserRole())
					.key("fromDate").value(CustomUtils.getCurrentDateYearFirst())
					.key("toDate").value(CustomUtils.getCurrentDateYearFirst())
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString.toString();
	}
	
	public String buildUserOwnerJson() {
		JSONStringer jsonString = null;
		try {
			Singleton s = Singleton.getInstance(context);
			jsonString = new JSONStringer().object().key("userId").value(s.getUserId())
					.key("ownerId").value(s.getOwnerId())
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString.toString();
	}
	
	/**
	 * The ""+ concatenation turns a null slot number or date into the text "null" instead of a
	 * JSON null.
	 */
	public String buildSlotJson(String slotNo, String slotDate) {
		JSONStringer jsonString = null;
		try {
			Singleton s = Singleton.getInstance(context);
			jsonString = new JSONStringer().object().key("userId").value(s.getUserId())
					.key("ownerId").value(s.getOwnerId())
					.key("slotNo").value(""+slotNo)
					.key("slotDate").value(""+slotDate)
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString.toString();
	}
	
	/**
	 * Uses the Singleton passed in, not the one for this builder's context. acntHolder goes out as
	 * "acntName" and aadhaarNo as "aadhar".
	 */
	public String buildBankDetailsJson(Singleton singleton, String acntNo, String ifsc, String bankName, String acntHolder, String branchName, String aadhaarNo, String pan) {
		JSONStringer jsonString = null;
		try {
			jsonString = new JSONStringer().object().key("userId").value(singleton.getUserId())
					.key("acntNo").value(acntNo)
					.key("ownerId").value(singleton.getOwnerId())
					.key("userRole").value(singleton.getUserRole())
					.key("acntName").value(acntHolder)
					.key("ifscCode").value(ifsc)
					.key("branchName").value(branchName)
					.key("aadhar").value(aadhaarNo)
					.key("pan").value(pan)
					.key("bankName").value(bankName)
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString.toString();
	}
	
	public String buildScriptRequestJson(Context context, Singleton singleton, String scriptId) {
		JSONStringer jsonString = null;
		try {
			jsonString = new JSONStringer().object().key("userId").value(singleton.getUserId())
					.key("scriptId").value(scriptId)
					.key("ownerId").value(singleton.getOwnerId())
					.key("userRole").value(singleton.getUserRole())
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.i("MYTAG",jsonString.toString());
		return jsonString.toString();
	}
	
	public String buildFcmJson(String fcmId) {
		JSONStringer jsonString = null;
		try {
			Singleton s = Singleton.getInstance(context);
			jsonString = new JSONStringer().object().key("userId").value(s.getUserId())
					.key("projectId").value(s.getProjectId())
					.key("ownerId").value(s.getOwnerId())
					.key("fcmId").value(fcmId)
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString.toString();
	}
	
	public String buildFidJson(Context context, String ownerId, String userId, String fId) {
		JSONStringer jsonString = null;
		try {
			Singleton.getInstance(context);
			// ownerId, userId and fId come from the arguments, not the Singleton. A null among
			// them becomes the text "null".
			jsonString = new JSONStringer().object().key("ownerId").value(""+ownerId)
					.key("userId").value(""+userId)
					.key("fid").value(""+fId)
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString.toString();
	}
	
	/**
	 * Sends the device IMEI with the given number and password, and loginType is fixed to
	 * "verifyMobile".
	 */
	public String buildVerifyMobileJson(String mobileNo, String password) {
		JSONStringer jsonString = null;
		try {
			jsonString = new JSONStringer().object()
					.key("imei").value(DeviceUtils.getInstance(context).getImeiNo())
					.key("mobileNumber").value(mobileNo)
					.key("password").value(password)
					.key("loginType").value("verifyMobile")
					.key("os").value("1")
					.endObject();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString.toString();
	}
	
	public String buildLeadJson(String leadId) {
		JSONStringer jsonString = null;
		try {
			Singleton s = Singleton.getInstance(context);
			jsonString = new JSONStringer().object().key("leadId").value(leadId)
					.key("userId").value(s.getUserId())
					.key("ownerId").value(Singleton.getInstance(context).getOwnerId())
					.key("projectId").value(s.getProjectId())
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString.toString();
	}
	
	/**
	 * fromuserId goes out as "leadStageId" and state as "remarks", so callers pass values with
	 * those meanings.
	 */
	public String buildLeadAssignJson(String leadId, String toUserId, String fromuserId, String state) {
		JSONStringer jsonString = null;
		try {
			Singleton s = Singleton.getInstance(context);
			jsonString = new JSONStringer().object().key("leadId").value(leadId)
					.key("assignToUserId").value(toUserId)
					.key("userId").value(s.getUserId())
					.key("remarks").value(""+state)
					.key("leadStageId").value(fromuserId)
					.key("ownerId").value(Singleton.getInstance(context).getOwnerId())
					.key("projectId").value(s.getProjectId())
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString.toString();
	}
	
	/**
	 * Keys do not follow parameter names. The userId key comes from the Singleton, the userId
	 * argument goes out as "ownerId", ownerId as "branchId", projectId as "sid", mobileNo as
	 * "custCode" and autoCode as "custType".
	 */
	public String buildCustomerJson(String mobileNo, String autoCode, String userId, String ownerId, String projectId, String agentReportId) {
		JSONStringer jsonString = null;
		try {
			jsonString = new JSONStringer().object().key("custCode").value(mobileNo)
					.key("custType").value(autoCode)
					.key("userId").value(Singleton.getInstance(context).getUserId())
					.key("ownerId").value(userId)
					.key("branchId").value(ownerId)
					.key("sid").value(projectId)
					.key("AgentReportId").value(agentReportId)
					.endObject(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString.toString();
	}

	public String buildUserRoleJson(Context context) {
		JSONStringer jsonString = null;
		try {
			Singleton s = Singleton.getInstance(context);
		
			// Returns an empty string when the Singleton is null or when MyUtilities.hasValue
			// reports false for its user id. Otherwise sends a range from today to today.
			if(s == null || !MyUtilities.hasValue(s.getUserId())) 
				return "";
			
			jsonString = new JSONStringer().object()
					.key("userId").value(s.getUserId())
					.key("userRole").value(s.getUserRole())
					.key("fromDate").value(CustomUtils.getCurrentDateYearFirst())
					.key("ownerId").value(s.getOwnerId())
					.key("toDate").value(CustomUtils.getCurrentDateYearFirst())
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString.toString();
	}
	
	/**
	 * The timestamp is taken at build time, so each call carries a new one. The user role goes out
	 * as "userType".
	 */
	public String buildProjectTimestampJson(Context context) {
		JSONStringer jsonString = null;
		try {
			Singleton.getInstance(context);
			jsonString = new JSONStringer().object()
					.key("userId").value(Singleton.getInstance(context).getUserId())
					.key("projectId").value(Singleton.getInstance(context).getProjectId())
					.key("timeStamp").value(CustomUtils.getCurrentDateAndTime())
					.key("ownerId").value(Singleton.getInstance(context).getOwnerId())
					.key("userType").value(Singleton.getInstance(context).getUserRole())
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString.toString();
	}

	/**
	 * Sends the stored mobile number as userName and the stored password, along with device
	 * details. mData is "Y" when mobile data is enabled and "N" otherwise.
	 */
	public String buildDeviceLoginJson() {
		JSONStringer jsonString = null;
		try {
			jsonString = new JSONStringer().object()
					.key("imei").value(CustomUtils.getIMEINO(context))
					.key("bpoType").value("2")
			       	.key("dmodel").value(DeviceUtils.getInstance(context).getDeviceModelName())
			    	.key("dos").value(DeviceUtils.getInstance(context).getAndroidVersion())
					.key("dname").value(DeviceUtils.getInstance(context).getDeviceCodeName())
					.key("userId").value(Singleton.getInstance(context).getUserId())
					.key("userName").value(Singleton.getInstance(context).getMobileNumber())
					.key("password").value(Singleton.getInstance(context).getUserPwd())
					.key("ownerId").value(Singleton.getInstance(context).getOwnerId())
					.key("timeStamp").value(CustomUtils.getCurrentDateAndTime())
					.key("mData").value(CustomUtils.isMobileDataEnabled(context) ? "Y" : "N")
					.key("loginType").value("2")
					.endObject();
							
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString.toString();
	}
	
	public String buildDayLogJson(Context context, ConfigurationsT configurationsT, int bufferedRecordsCount,
			String deviceStat) {
		JSONStringer jsonString = null;
		try {
			CallCenterDatabase dbHandler = CallCenterDatabase.getInstance(context);
			String qry = "isSyn=0";
			JSONArray dayLogArray = new JSONArray();

			ArrayList<Object> pendingDayLogList = null;

			pendingDayLogList = dbHandler.getRecords(ProviderContract.ContentUris2.DAY_LOG, qry,
					new CallCenterDayLogT());

			Gson g = new Gson();
			if (pendingDayLogList.size() > 0) {
				for (int k = 0; k < pendingDayLogList.size(); k++) {
					CallCenterDayLogT callCenterDayLogT = (CallCenterDayLogT) pendingDayLogList.get(k);
					// Status and subStatus are blanked on the loaded objects before serialization,
					// so these fields are sent as empty strings.
					callCenterDayLogT.setSubStatus("");
					callCenterDayLogT.setStatus("");
					String json = g.toJson(callCenterDayLogT);
					JSONObject obj = new JSONObject(json);
					dayLogArray.put(obj);
				}
			}

			// The device status string becomes one more element of the dayLog array, so it must
			// parse as a JSON object. Otherwise a JSONException ends the whole build.
			if (MyUtilities.hasValue(deviceStat)) {
				JSONObject o = new JSONObject(deviceStat);
				dayLogArray.put(o);
			}
			
			// Audits whose is_Rated is not 'Y' are pending, and each one is sent as aId, bId and
			// agentId.
			ArrayList<Object> auditList = CallCenterDatabase.getInstance(context).getRecords(ProviderContract.ContentUris2.AUDIT, "is_Rated!='Y'", new AuditT());
			int bufferedAuditCount = auditList.size();
			JSONArray audits = new JSONArray();
			if(bufferedAuditCount > 0) {
				for(int i = 0 ; i < bufferedAuditCount; i++) {
					AuditT a = (AuditT) auditList.get(i);
					JSONObject o = new JSONObject();
					o.put("aId", a.getAid());
					o.put("bId", a.getbId());
					o.put("agentId", a.getAgentId());
					audits.put(o);
				}
			}

			// bCount is the number of pending audits found in this method.
			jsonString = new JSONStringer().object()
					.key("dayLog").value(dayLogArray)
					.key("bCount").value(bufferedAuditCount)
					.key("imei").value(CustomUtils.getIMEINO(context))
					.key("userId").value(Singleton.getInstance(context).getUserId())
					.key("userName").value(Singleton.getInstance(context).getMobileNumber())
					.key("password").value(Singleton.getInstance(context).getUserPwd())
					.key("LoginHistoryId").value(UTILSharedPreference.getPreference("loginHistoryId"))
					.key("ownerId").value(Singleton.getInstance(context).getOwnerId())
					.key("pendingAudits").value(audits)
					.key("timeStamp").value(CustomUtils.getCurrentDateAndTime())
					.endObject();
		} catch (Exception e) {
			throw new IllegalStateException("Could not build day log request", e);
		}
		return jsonString.toString();
	}
	
	/**
	 * Builds the same day-log part as buildDayLogJson, but pairs it with buffered dialer contacts
	 * instead of audits. Here bCount is the contact count.
	 */
	public String buildPendingContactsJson(Context context, ConfigurationsT configurationsT, int bufferedContactCount,
			String deviceStat) {
		JSONStringer jsonString = null;
		try {
			CallCenterDatabase dbHandler = CallCenterDatabase.getInstance(context);
			String qry = "isSyn=0";
			JSONArray dayLogArray = new JSONArray();

			ArrayList<Object> pendingDayLogList = null;

			pendingDayLogList = dbHandler.getRecords(ProviderContract.ContentUris2.DAY_LOG, qry,
					new CallCenterDayLogT());

			Gson g = new Gson();
			if (pendingDayLogList.size() > 0) {
				for (int k = 0; k < pendingDayLogList.size(); k++) {
					CallCenterDayLogT callCenterDayLogT = (CallCenterDayLogT) pendingDayLogList.get(k);
					callCenterDayLogT.setSubStatus("");
					callCenterDayLogT.setStatus("");
					String json = g.toJson(callCenterDayLogT);
					JSONObject obj = new JSONObject(json);
					dayLogArray.put(obj);
				}
			}

			if (MyUtilities.hasValue(deviceStat)) {
				JSONObject o = new JSONObject(deviceStat);
				dayLogArray.put(o);
			}
			
			// No selection is given, so every buffered contact row is included, each sent as dId,
			// cUn and cType.
			ArrayList<Object> contList = CallCenterDatabase.getInstance(context).getRecords(ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS, null, new ContactsT());
			int bufferedCount = contList.size();
			JSONArray contacts = new JSONArray();
			if(bufferedCount > 0) {
				for(int i = 0 ; i < bufferedCount; i++) {
					ContactsT c = (ContactsT) contList.get(i);
					JSONObject o = new JSONObject();
					o.put("dId", c.getDialerUniqueId());
					o.put("cUn", c.getContactUniqueId());
					o.put("cType", c.getCallType());
					contacts.put(o);
				}
			}

			jsonString = new JSONStringer().object()
					.key("dayLog").value(dayLogArray)
					.key("bCount").value(bufferedCount)
					.key("imei").value(CustomUtils.getIMEINO(context))
					.key("userId").value(Singleton.getInstance(context).getUserId())
					.key("userName").value(Singleton.getInstance(context).getMobileNumber())
					.key("password").value(Singleton.getInstance(context).getUserPwd())
					.key("LoginHistoryId").value(UTILSharedPreference.getPreference("loginHistoryId"))
					.key("ownerId").value(Singleton.getInstance(context).getOwnerId())
					.key("pendingContacts").value(contacts)
					.key("timeStamp").value(CustomUtils.getCurrentDateAndTime())
					.endObject();
		} catch (Exception e) {
			throw new IllegalStateException("Could not build pending contacts request", e);
		}
		return jsonString.toString();
	}
	
	public String buildReportJson(String from, String to, String reportType) {
		JSONStringer jsonString = null;
		try {
			jsonString = new JSONStringer().object()
					.key("userId").value(Singleton.getInstance(context).getUserId())
					.key("rType").value(reportType)
					.key("countryCode").value("91")
					.key("ownerId").value(Singleton.getInstance(context).getOwnerId())
					.key("fromDate").value(from)
					.key("toDate").value(to)
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString.toString();
	}
	
	/**
	 * disposition goes out under "duration" and dispositionId under "dispId".
	 */
	public String buildCallReportJson(Context context, String projectId, String agentNo, String dispositionId, String disposition, String mobileNo, String from, String to) {
		JSONStringer jsonString = null;
		try {
			jsonString = new JSONStringer().object()
					.key("userId").value(Singleton.getInstance(context).getUserId())
					.key("ownerId").value(Singleton.getInstance(context).getOwnerId())
					.key("role").value(Singleton.getInstance(context).getUserRole())
					.key("fromDate").value(from)
					.key("toDate").value(to)
					.key("pId").value(projectId)
					.key("agentId").value(agentNo)
					.key("custNo").value(mobileNo)
					.key("duration").value(disposition)
					.key("dispId").value(dispositionId)
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("MYTAG===",jsonString.toString());
		return jsonString.toString();
	}
	
	public String buildAuditJson(Context context, String projectId, String agentNo, String dispositionId,
			String disposition, int role) {
		JSONStringer jsonString = null;
		try {
			StringBuilder auditId = new StringBuilder();
			ArrayList<Object> audits = CallCenterDatabase.getInstance(context).getRecords(ProviderContract.ContentUris2.AUDIT, null, new AuditT());
			int size = audits.size();
			// aids is filled only when role is 2 and audit rows exist, joined without a trailing
			// comma. For example, ids 4, 7 and 9 give "4,7,9"; in every other case it stays empty.
			// All audit rows are read here, rated or not.
			if(role == 2 && size > 0) {
				for(int i = 0; i < size-1; i++) {
					AuditT a = (AuditT) audits.get(i);
					auditId.append(a.getAid() + ",");
				}
				auditId.append(((AuditT)audits.get(size-1)).getAid());
			}
			
			// projectId goes out as "pName", disposition as "isRated" and dispositionId as "disp".
			// fromDate is always empty and toDate is today in yyyy-MM-dd.
			jsonString = new JSONStringer().object()
					.key("userId").value(Singleton.getInstance(context).getUserId())
					.key("ownerId").value(Singleton.getInstance(context).getOwnerId())
					.key("role").value(Singleton.getInstance(context).getUserRole())
					.key("fromDate").value("")
					.key("isRated").value(disposition)
					.key("aids").value(auditId)
					.key("toDate").value(DateUtils.getInstance(context).getCurrentDateByFormat("yyyy-MM-dd"))
					.key("pName").value(projectId)
					.key("agentId").value(agentNo)
					.key("disp").value(dispositionId)
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("MYTAG===",jsonString.toString());
		return jsonString.toString();
	}
	
	public String buildScriptIdJson(Context context, String scriptId) {
		JSONStringer jsonString = null;
		try {
			Singleton s = Singleton.getInstance(context);
			jsonString = new JSONStringer().object()
					.key("userId").value(s.getUserId())
					.key("scriptId").value(scriptId)
					.key("ownerId").value(s.getOwnerId())
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString.toString();
	}
	
	public String buildAgentJson(Context context, String agentReportId) {
		JSONStringer jsonString = null;
		try {
			Singleton s = Singleton.getInstance(context);
			jsonString = new JSONStringer().object()
					.key("userId").value(s.getUserId())
					.key("agentNumebr").value(s.getMobileNumber())
					.key("ownerId").value(s.getOwnerId())
					.key("AgentReportId").value(agentReportId)
					.key("agentName").value(s.getDisplayName())
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString.toString();
	}
	
	public String buildFidUserJson(Context context, String fId) {
		JSONStringer jsonString = null;
		try {
			Singleton s = Singleton.getInstance(context);
			jsonString = new JSONStringer().object()
					.key("userId").value(s.getUserId())
					.key("fid").value(fId)
					.key("ownerId").value(s.getOwnerId())
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString.toString();
	}
	
	public String buildContactsJson(Context context, String bufferedCont) {
		JSONStringer jsonString = null;
		try {
		
			Singleton s = Singleton.getInstance(context);
		
			// Only contacts with ccPattern '1' are listed, their ids joined with commas and no
			// trailing comma. For example, 12 and 15 give "12,15", and no rows give "". bCount is
			// sent exactly as passed in.
			ArrayList<Object> contacts = CallCenterDatabase.getInstance(context).getRecords(ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS, "ccPattern='1'", new ContactsT());
			int size = contacts.size();
			StringBuilder c = new StringBuilder();
			if(size > 0) {
				for(int i = 0; i < size; i++) {
					ContactsT cl = (ContactsT) contacts.get(i);
					c.append(cl.getContactUniqueId());
					if(size-1 != i) {
						c.append(",");
					}
				}
			}
			
			jsonString = new JSONStringer().object()
					.key("userId").value(s.getUserId())
					.key("bCount").value(bufferedCont)
					.key("ownerId").value(s.getOwnerId())
					.key("mNumber").value(s.getMobileNumber())
					.key("pConts").value(c.toString())
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString.toString();
	}


	/** Same body as buildUserDetailsJson. */
	public String build() {
		return buildUserDetailsJson();
	}

	/** Same body as buildUserDetailsJson. */
	public String buildBaseJson() {
		return buildUserDetailsJson();
	}

	/** Same body as buildUserRoleJson. */
	public String buildCallCountJson(Context context) {
		return buildUserRoleJson(context);
	}

	/** The call-centre login status body: the device login fields. */
	public String buildLoginJson() {
		return buildDeviceLoginJson();
	}

	/** The call-centre status body (logout, stop): day log plus pending contacts. */
	public String buildStatusJson(Context context, ConfigurationsT configurationsT, int type, String deviceStat) {
		return buildPendingContactsJson(context, configurationsT, type, deviceStat);
	}

	/** Same body as buildStatusJson. */
	public String buildRequest(Context context, ConfigurationsT configurationsT, int type, String deviceStat) {
		return buildPendingContactsJson(context, configurationsT, type, deviceStat);
	}

}
