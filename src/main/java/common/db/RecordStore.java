/*
 * Reads rows of the app's call-center tables through the CallCenterDatabase singleton and returns
 * them as table row objects. Each method picks a ContentUris2 table constant, passes the caller's
 * raw where text, and supplies a fresh row object of the matching type for the query to work from.
 * Find methods return the first row or null, and list methods return the whole list, sometimes
 * with a sort-and-limit clause or reversed. A few methods combine queries into lookup maps, such
 * as lead labels joined with stage names from the masters table.
 */
package common.db;

import android.content.Context;
import android.util.Log;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.db.tables.AgentDetailsT;
import common.db.tables.AgentProcessesT;
import common.db.tables.AuditT;
import common.db.tables.CallCenterFormsRawDataT;
import common.db.tables.CallCenterTrackerLogT;
import common.db.tables.ConfigurationsT;
import common.db.tables.DayOnePracticeT;
import common.db.tables.DayTwoPracticeT;
import common.db.tables.LeadFollowupT;
import common.db.tables.LeadT;
import common.db.tables.LeaderShipT;
import common.db.tables.MastersT;
import common.db.tables.MockCallPracticeT;
import common.db.tables.SlotBookingT;
import common.db.tables.UserT;
import common.db.tables.VideoPracticeT;
import common.selfupdater.AppSelfUpdaterT;
import common.utils.MyUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class RecordStore {

	/**
	 * Used only to obtain the CallCenterDatabase instance on each call.
	 */
	private Context context;
	/**
	 * Shared instance handed out by getInstance.
	 */
	private static RecordStore instance;

	public RecordStore(Context context) {
		this.context = context;
	}

	/**
	 * Builds the instance on the first call only; the context passed then is kept, and contexts
	 * given on later calls are ignored.
	 */
	public static RecordStore getInstance(Context context) {
		if (instance == null) {
			instance = new RecordStore(context);
		}
		return instance;
	}

	/**
	 * Returns the first matching user or null when nothing matches; the where text goes in as raw
	 * SQL, so callers build and quote it themselves.
	 */
	public UserT findUser(String where) {
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> data = database.query(ContentUris2.USERS, where, new UserT());
		if (data.iterator().hasNext()) {
			return (UserT) data.iterator().next();
		}
		return null;
	}

	/**
	 * Same first-row-or-null result as findUser, checked through the list size instead of an
	 * iterator.
	 */
	public CallCenterFormsRawDataT findCallCenterFormRawData(String where) {
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> data = database.query(ContentUris2.FORMS_RAW_DATA, where, new CallCenterFormsRawDataT());
		if (data.size() > 0) {
			return (CallCenterFormsRawDataT) data.get(0);
		}
		return null;
	}

	public ConfigurationsT findConfiguration(String where) {
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> data = database.query(ContentUris2.CONFIGURATIONS, where, new ConfigurationsT());
		if (data.iterator().hasNext()) {
			return (ConfigurationsT) data.iterator().next();
		}
		return null;
	}

	/**
	 * Gives the same result as findConfiguration under a second name.
	 */
	public ConfigurationsT getConfiguration(String where) {
		return findConfiguration(where);
	}

	/**
	 * The limit is appended as text after "_id ASC LIMIT ", so it should be a row count such as
	 * "10"; rows come back in ascending _id order, at most that many.
	 */
	public ArrayList<Object> listDayOnePractice(String where, String limit) {
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> list = database.query(ContentUris2.DAY_ONE_PRACTICE, where, new DayOnePracticeT(),
				"_id ASC LIMIT " + limit, new String[] { "_id" });
		return list;
	}

	public ArrayList<Object> listDayTwoPractice(String where, String limit) {
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> list = database.query(ContentUris2.DAY_TWO_PRACTICE, where, new DayTwoPracticeT(),
				"_id ASC LIMIT " + limit, new String[] { "_id" });
		return list;
	}

	/**
	 * Adds a logType 4 filter on top of any caller filter, then reverses the list. Example: where
	 * "leadId=7" becomes "leadId=7 and logType=4"; when MyUtilities.hasValue rejects where, the
	 * filter is just "logType=4".
	 */
	public ArrayList<Object> listCallCenterTrackerLogs(String where) {
		if (MyUtilities.hasValue(where)) {
			where = where + " and logType=4";
		} else {
			where = "logType=4";
		}
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> data = database.query(ContentUris2.TRACKER_LOGS, where, new CallCenterTrackerLogT());
		// Reverses in place, so the caller gets the rows in the opposite of query order.
		Collections.reverse(data);
		return data;
	}

	public ArrayList<Object> listSlotBookings(String where) {
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> data = database.query(ContentUris2.SLOT_BOOKING, where, new SlotBookingT(), "");
		return data;
	}

	/**
	 * Same rows as listSlotBookings, but ordered by ascending _id and capped at limit rows.
	 */
	public ArrayList<Object> listSlotBookingsLimited(String where, String limit) {
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> data = database.query(ContentUris2.SLOT_BOOKING, where, new SlotBookingT(),
				"_id ASC LIMIT " + limit, new String[] { "_id" });
		return data;
	}

	public ArrayList<Object> listMockCallPractices(String where, String limit) {
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> data = database.query(ContentUris2.MOCK_CALL_PRACTICE, where, new MockCallPracticeT(),
				"_id ASC LIMIT " + limit, new String[] { "_id" });
		return data;
	}

	/**
	 * Sorted by sid descending rather than by _id, so the highest sids come first within the
	 * limit.
	 */
	public ArrayList<Object> listAgentProcesses(String where, String limit) {
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> data = database.query(ContentUris2.AGENT_PROCESS, where, new AgentProcessesT(), "sid DESC LIMIT "
				+ limit, new String[] { "sid" });
		return data;
	}

	/**
	 * Gives the same result as listAgentProcesses under a second name.
	 */
	public ArrayList<Object> getAgentProcesses(String where, String limit) {
		return listAgentProcesses(where, limit);
	}

	public ArrayList<Object> listLeadership(String where) {
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> data = database.query(ContentUris2.LEADERSHIP, where, new LeaderShipT(), "");
		return data;
	}

	/**
	 * Any exception from the query is printed and treated like no match, so null covers both an
	 * empty result and a failure.
	 */
	public AgentProcessesT findAgentProcess(String where) {
		try {
			CallCenterDatabase database = CallCenterDatabase.getInstance(context);
			ArrayList<Object> data = database.query(ContentUris2.AGENT_PROCESS, where, new AgentProcessesT());
			if (data.size() > 0) {
				return (AgentProcessesT) data.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Binds sid as a ? argument instead of splicing it into the where text; returns the first
	 * match or null.
	 */
	public AgentProcessesT getAgentProcess(String sid) {
		ArrayList<AgentProcessesT> data = CallCenterDatabase.getInstance(context).query(ContentUris2.AGENT_PROCESS, "sid=?",
				new String[] { String.valueOf(sid) }, new AgentProcessesT(), null, null);
		return data.isEmpty() ? null : data.get(0);
	}

	/**
	 * Same catch-and-return-null handling as findAgentProcess, applied to the agent dashboard
	 * table.
	 */
	public AgentDetailsT findAgentDetails(String where) {
		try {
			CallCenterDatabase database = CallCenterDatabase.getInstance(context);
			ArrayList<Object> data = database.query(ContentUris2.AGENT_DASHBOARD, where, new AgentDetailsT());
			if (data.size() > 0) {
				return (AgentDetailsT) data.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public AppSelfUpdaterT findAppSelfUpdater(String where) {
		try {
			CallCenterDatabase database = CallCenterDatabase.getInstance(context);
			ArrayList<Object> data = database.query(ContentUris2.APP_SELF_UPDATE, where, new AppSelfUpdaterT());
			if (data.size() > 0) {
				return (AppSelfUpdaterT) data.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The order text is passed through unchanged as the sort clause.
	 */
	public ArrayList<Object> listLeads(String where, String order) {
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> data = database.query(ContentUris2.SCREENING_LEAD_FORM, where, new LeadT(), order, new String[] {
				"_id", });
		return data;
	}

	public LeadT findLead(String where) {
		try {
			CallCenterDatabase database = CallCenterDatabase.getInstance(context);
			ArrayList<Object> data = database.query(ContentUris2.SCREENING_LEAD_FORM, where, new LeadT());
			if (data.size() > 0) {
				return (LeadT) data.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** findLead with the where clause's ? values in whereArgs. */
	public LeadT findLead(String where, String[] whereArgs) {
		ArrayList<LeadT> data = CallCenterDatabase.getInstance(context).query(ContentUris2.SCREENING_LEAD_FORM, where, whereArgs,
				new LeadT(), null, null);
		return data.isEmpty() ? null : data.get(0);
	}

	/**
	 * Unlike findLead, query exceptions are not caught here and reach the caller.
	 */
	public LeadFollowupT findLeadFollowup(String where) {
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> data = database.query(ContentUris2.SCREENING_LEAD_FOLLOWUPS, where, new LeadFollowupT());
		if (data.size() > 0) {
			return (LeadFollowupT) data.get(0);
		}
		return null;
	}

	public VideoPracticeT findVideoPractice(String where) {
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> data = database.query(ContentUris2.VIDEO_PRACTICE, where, new VideoPracticeT());
		if (data.size() > 0) {
			return (VideoPracticeT) data.get(0);
		}
		return null;
	}

	public ArrayList<Object> listVideoPractices(String where) {
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> data = database.query(ContentUris2.VIDEO_PRACTICE, where, new VideoPracticeT(), "");
		return data;
	}

	/**
	 * Builds a map from each lead's _id to "name, stage", where the stage name comes from the
	 * rstage masters looked up by the lead's stage id. Example: a lead with _id 5, name X and a
	 * stage id mapped to Interested gives "5" -> "X, Interested"; a stage id with no entry in the
	 * map gives "X, null".
	 */
	public HashMap<String, String> getLeadLabels() {
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> data = database.query(ContentUris2.SCREENING_LEAD_FORM, null, new LeadT());
		HashMap<String, String> stages = getMasterMap("masterType ='rstage'");
		HashMap<String, String> names = new HashMap<String, String>();
		for (int i = 0; i < data.size(); i++) {
			LeadT dd = (LeadT) data.get(i);
			// Logs every lead at verbose level under the MYTAG tag.
			Log.v("MYTAG", "dd=" + dd.getName() + ", " + stages.get(dd.getLeadStageId()));
			names.put(dd.get_id() + "", dd.getName() + ", " + stages.get(dd.getLeadStageId()));
		}

		return names;
	}

	/**
	 * Maps each lead's leadId to its local _id, both as strings; when two leads share a leadId,
	 * the later row in query order wins.
	 */
	public HashMap<String, String> getLeadIds() {
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> data = database.query(ContentUris2.SCREENING_LEAD_FORM, null, new LeadT());
		HashMap<String, String> names = new HashMap<String, String>();
		for (int i = 0; i < data.size(); i++) {
			LeadT dd = (LeadT) data.get(i);
			names.put(dd.getLeadId() + "", dd.get_id() + "");
		}

		return names;
	}

	/**
	 * The LinkedHashMap keeps the query's row order while mapping masterId to masterName as
	 * strings. A repeated masterId keeps its first position but takes the later name, and a null
	 * name becomes the text "null".
	 */
	public LinkedHashMap<String, String> getMasterMap(String where) {
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> data = database.query(ContentUris2.MASTERS, where, new MastersT());
		LinkedHashMap<String, String> rstages = new LinkedHashMap<String, String>();
		for (int i = 0; i < data.size(); i++) {
			MastersT master = (MastersT) data.get(i);
			rstages.put(master.getMasterId() + "", master.getMasterName() + "");
		}

		return rstages;
	}

	/**
	 * Copies the untyped query result into a typed list, casting each row to MastersT.
	 */
	public ArrayList<MastersT> listMasters(String where) {
		ArrayList<MastersT> dataList = new ArrayList<MastersT>();
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> data = database.query(ContentUris2.MASTERS, where, new MastersT());
		for (int i = 0; i < data.size(); i++) {
			dataList.add((MastersT) data.get(i));
		}

		return dataList;
	}

	/**
	 * Takes the newest rows by time, then reverses them so the result runs from oldest to newest
	 * among those. Example: times 1 to 5 with limit "3" are queried as 5, 4, 3 and returned as 3,
	 * 4, 5.
	 */
	public ArrayList<Object> listAuditsDesc(String where, String limit) {
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> data = database.query(ContentUris2.AUDIT, where, new AuditT(), "time DESC LIMIT " + limit,
				new String[] { "time" });
		Collections.reverse(data);
		return data;
	}

	/**
	 * Highest bId first, up to limit rows, and not reversed, unlike listAuditsDesc.
	 */
	public ArrayList<Object> listAuditsByBIdDesc(String where, String limit) {
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> data = database.query(ContentUris2.AUDIT, where, new AuditT(), "bId DESC LIMIT " + limit,
				new String[] { "_id" });
		return data;
	}

	/**
	 * Lowest bId first, up to limit rows.
	 */
	public ArrayList<Object> listAuditsByBIdAsc(String where, String limit) {
		CallCenterDatabase database = CallCenterDatabase.getInstance(context);
		ArrayList<Object> data = database.query(ContentUris2.AUDIT, where, new AuditT(), "bId ASC LIMIT " + limit,
				new String[] { "_id" });
		return data;
	}
}
