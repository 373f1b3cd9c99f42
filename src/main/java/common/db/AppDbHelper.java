/*
 * Defines the app's local SQLite schema and hands it to TableManager, whose constructor receives a
 * fixed database name and a number. createTables builds an ArrayList of TableDefinition2 entries.
 * Each entry pairs a fixed table name with the columns that ColumnDescriber reports for a new
 * instance of one row class, and the whole list goes to createTablesFrom in a single call.
 * getInstance keeps one shared helper in a static field so callers reuse the same object. The list
 * runs from user and hierarchy tables through call-center, agent, practice, screening and rating
 * tables, and its order is the order createTablesFrom receives.
 */
package common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import common.db.tables.AgentAudioFilesT;
import common.db.tables.AgentDetailsT;
import common.db.tables.AgentProcessesT;
import common.db.tables.AgentTrackerLogT;
import common.db.tables.AgentsT;
import common.db.tables.AuditT;
import common.db.tables.CallCenterAppointmentsNCallBacksT;
import common.db.tables.CallCenterDayLogT;
import common.db.tables.CallCenterDispositionT;
import common.db.tables.CallCenterFormExistingDataLocalHtmlT;
import common.db.tables.CallCenterFormSaveT;
import common.db.tables.CallCenterFormsRawDataT;
import common.db.tables.CallCenterFormsT;
import common.db.tables.CallCenterScriptsT;
import common.db.tables.CallCenterTrackerLogT;
import common.db.tables.CallsReportT;
import common.db.tables.ClientRubricsT;
import common.db.tables.CommonSenderNamesT;
import common.db.tables.ConfigurationsT;
import common.db.tables.ContactsT;
import common.db.tables.DayInfoT;
import common.db.tables.DayOnePracticeT;
import common.db.tables.DayTwoPracticeT;
import common.db.tables.FcmRegT;
import common.db.tables.FormSaveT;
import common.db.tables.FormsOptionsT;
import common.db.tables.GroupContactsT;
import common.db.tables.GroupsT;
import common.db.tables.HierarchyDirectoryT;
import common.db.tables.HierarchyEmployeRelationShipT;
import common.db.tables.HierarchyEmployeT;
import common.db.tables.LeadFollowupT;
import common.db.tables.LeadT;
import common.db.tables.LeaderShipT;
import common.db.tables.LoginTrackT;
import common.db.tables.MastersT;
import common.db.tables.MockCallPracticeT;
import common.db.tables.PracticeVSubmissionT;
import common.db.tables.ProcessesT;
import common.db.tables.SelfUpdaterT;
import common.db.tables.SlotBookingT;
import common.db.tables.SummaryRatingT;
import common.db.tables.UserAppsT;
import common.db.tables.UserT;
import common.db.tables.VideoPracticeT;
import common.selfupdater.AppSelfUpdaterT;

import java.util.ArrayList;

public class AppDbHelper extends TableManager{
    /**
     * Shared helper returned by getInstance; it is null until the first call and nothing in this
     * class reassigns it afterwards.
     */
    public static AppDbHelper instance;
    /**
     * Builds the helper lazily on the first call, using the context given then. Every later call
     * returns that same object and ignores its own context argument, so only the first caller's
     * context ever reaches the constructor.
     */
    public static AppDbHelper getInstance(Context context){
        if(instance == null)
            instance = new AppDbHelper(context);
        return instance;
    }

    /**
     * Every instance gets the same name and number, whether it comes from getInstance or is built
     * directly through this public constructor.
     */
    public AppDbHelper(Context context){
        super(context, "spearon1.db", 60);
    }

    /**
     * Collects every table definition into one list before touching db, and uses db only in the
     * final createTablesFrom call.
     */
    @Override
    public void createTables(SQLiteDatabase db) {
        ArrayList<TableDefinition2> tableDefs = new ArrayList<TableDefinition2>();

        // Each block creates a fresh TableDefinition2 before filling it, because the list stores
        // references; reusing one object for the next table would overwrite the name and columns
        // of an entry already added. The row object given to describeColumns is freshly
        // constructed and nothing is set on it, so only what its class provides by default can
        // shape the columns.
        TableDefinition2 table = new TableDefinition2();
        table.setTableName("user");
        table.setColumns(ColumnDescriber.describeColumns(new UserT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("user_apps");
        table.setColumns(ColumnDescriber.describeColumns(new UserAppsT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("user_day");
        table.setColumns(ColumnDescriber.describeColumns(new DayInfoT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("groups");
        table.setColumns(ColumnDescriber.describeColumns(new GroupsT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("group_contacts");
        table.setColumns(ColumnDescriber.describeColumns(new GroupContactsT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("hierarchy_employee");
        table.setColumns(ColumnDescriber.describeColumns(new HierarchyEmployeT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("phone_contacts");
        // phone_contacts is built from HierarchyEmployeT, the same row class as
        // hierarchy_employee, so any change to that class reshapes both tables at once.
        table.setColumns(ColumnDescriber.describeColumns(new HierarchyEmployeT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("hierarchy_relation");
        table.setColumns(ColumnDescriber.describeColumns(new HierarchyEmployeRelationShipT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("hierarchy_directory");
        table.setColumns(ColumnDescriber.describeColumns(new HierarchyDirectoryT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("login_track");
        table.setColumns(ColumnDescriber.describeColumns(new LoginTrackT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("selfupdater");
        table.setColumns(ColumnDescriber.describeColumns(new SelfUpdaterT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("fcm_reg");
        table.setColumns(ColumnDescriber.describeColumns(new FcmRegT()));

        tableDefs.add(table);
        table = new TableDefinition2();
        table.setTableName("sender_names");
        table.setColumns(ColumnDescriber.describeColumns(new CommonSenderNamesT()));

        tableDefs.add(table);
        table = new TableDefinition2();
        // APP_SELF_UPDATE is a separate table from selfupdater above, with its own row class:
        // AppSelfUpdaterT from common.selfupdater rather than SelfUpdaterT from common.db.tables.
        table.setTableName("APP_SELF_UPDATE");
        table.setColumns(ColumnDescriber.describeColumns(new AppSelfUpdaterT()));
        tableDefs.add(table);

        //for call center
        table = new TableDefinition2();
        table.setTableName("CONFIGURATIONS");
        table.setColumns(ColumnDescriber.describeColumns(new ConfigurationsT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("TRACKERLOGS");
        table.setColumns(ColumnDescriber.describeColumns(new CallCenterTrackerLogT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("AGENTS_FREE");
        // AGENTS_FREE reuses CallCenterTrackerLogT, the same row class as TRACKERLOGS, so editing
        // that class changes the column layout of both tables.
        table.setColumns(ColumnDescriber.describeColumns(new CallCenterTrackerLogT()));
        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("BUFFERED_DAILERCONTACTS");
        table.setColumns(ColumnDescriber.describeColumns(new ContactsT()));
        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("APPOINTMENT_DAILERCONTACTS");
        table.setColumns(ColumnDescriber.describeColumns(new CallCenterAppointmentsNCallBacksT()));
        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("DAYLOG");
        table.setColumns(ColumnDescriber.describeColumns(new CallCenterDayLogT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("DISPOSITION");
        table.setColumns(ColumnDescriber.describeColumns(new CallCenterDispositionT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("FORMS");
        table.setColumns(ColumnDescriber.describeColumns(new CallCenterFormsT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        // Rows of CallCenterFormsRawDataT carry a formId with a rawData string, so raw form
        // content is kept here apart from the FORMS entries.
        table.setTableName("FORMS_RAW_DATA");
        table.setColumns(ColumnDescriber.describeColumns(new CallCenterFormsRawDataT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        // CallCenterFormExistingDataLocalHtmlT holds a leadId and an existingInfo string, giving
        // one stored text per lead id for this table.
        table.setTableName("EXISTING_RAW_INFO");
        table.setColumns(ColumnDescriber.describeColumns(new CallCenterFormExistingDataLocalHtmlT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        // ims_saved_answ takes its shape from CallCenterFormSaveT, whose rows carry form and file
        // identifiers, a data string, an AgentReportId and an Integer isSync.
        table.setTableName("ims_saved_answ");
        table.setColumns(ColumnDescriber.describeColumns(new CallCenterFormSaveT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("SCRIPT");
        table.setColumns(ColumnDescriber.describeColumns(new CallCenterScriptsT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("CALLS_REPORT");
        table.setColumns(ColumnDescriber.describeColumns(new CallsReportT()));

        tableDefs.add(table);

        // agents...
        table = new TableDefinition2();
        table.setTableName("AgentDashboard");
        table.setColumns(ColumnDescriber.describeColumns(new AgentDetailsT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        // AgentProcess is built from AgentProcessesT, which apart from its Integer _id holds only
        // String fields.
        table.setTableName("AgentProcess");
        table.setColumns(ColumnDescriber.describeColumns(new AgentProcessesT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("Agentaudios");
        table.setColumns(ColumnDescriber.describeColumns(new AgentAudioFilesT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("Agent_Tracker");
        table.setColumns(ColumnDescriber.describeColumns(new AgentTrackerLogT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("MOckCallPratice");
        table.setColumns(ColumnDescriber.describeColumns(new MockCallPracticeT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("dayonePratice");
        table.setColumns(ColumnDescriber.describeColumns(new DayOnePracticeT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("daytwoPratice");
        table.setColumns(ColumnDescriber.describeColumns(new DayTwoPracticeT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("SlotBooking");
        table.setColumns(ColumnDescriber.describeColumns(new SlotBookingT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("Form_options");
        table.setColumns(ColumnDescriber.describeColumns(new FormsOptionsT()));

        tableDefs.add(table);

        // video practice...
        table = new TableDefinition2();
        table.setTableName("VideoPractice");
        table.setColumns(ColumnDescriber.describeColumns(new VideoPracticeT()));

        tableDefs.add(table);


        /* screening*/
        table = new TableDefinition2();
        table.setTableName("SCREENING_lead_form");
        table.setColumns(ColumnDescriber.describeColumns(new LeadT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("SCREENING_lead_followups");
        table.setColumns(ColumnDescriber.describeColumns(new LeadFollowupT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("SCREENING_masters");
        table.setColumns(ColumnDescriber.describeColumns(new MastersT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        // SCREENING_RATING_SAVE uses FormSaveT, a different class from the CallCenterFormSaveT
        // behind ims_saved_answ, so changing one does not alter the other table.
        table.setTableName("SCREENING_RATING_SAVE");
        table.setColumns(ColumnDescriber.describeColumns(new FormSaveT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("SCREENING_CLIENT_RUBRICKS");
        table.setColumns(ColumnDescriber.describeColumns(new ClientRubricsT()));

        tableDefs.add(table);


        table = new TableDefinition2();
        // Its row class PracticeVSubmissionT is distinct from VideoPracticeT, and placing it after
        // the screening tables only affects the order in which entries reach createTablesFrom.
        table.setTableName("VideoPractice_submission");
        table.setColumns(ColumnDescriber.describeColumns(new PracticeVSubmissionT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("audit");
        table.setColumns(ColumnDescriber.describeColumns(new AuditT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("process");
        table.setColumns(ColumnDescriber.describeColumns(new ProcessesT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        // SQLite compares table names without regard to letter case, so any new name must differ
        // from every name in this list by more than case; for example, agent, process and summary
        // are already taken in lower case.
        table.setTableName("agent");
        table.setColumns(ColumnDescriber.describeColumns(new AgentsT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("summary");
        table.setColumns(ColumnDescriber.describeColumns(new SummaryRatingT()));

        tableDefs.add(table);

        table = new TableDefinition2();
        table.setTableName("LeaderShip");
        table.setColumns(ColumnDescriber.describeColumns(new LeaderShipT()));

        tableDefs.add(table);
        // Runs once, after the last add. A table appended below this line would never reach
        // createTablesFrom, so new definitions belong above it.
        createTablesFrom(db, tableDefs);

    }
}
