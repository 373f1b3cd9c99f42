/*
 * Lists contacts to call in a "To-do" tab and past records in a "History" tab, and pulls new
 * contacts from the server on demand. Refresh on the To-do tab starts a two-step exchange. First
 * fetchContacts requests numbers (nature 1), and onResponse keeps the raw result in
 * pendingResponse and sends an acknowledgement built from it (nature 2). Only after that
 * acknowledgement succeeds are the contacts written to the local database and the next call
 * handled. processContactsJson serves both steps, building the acknowledgement or storing the
 * contacts depending on its nature argument.
 */
package callcenter.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.MenuItem;

import callcenter.ui.fragments.ContactsFragment;
import callcenter.ui.fragments.DataListFragment;

import com.norrorex.bpo.R;
import com.google.gson.Gson;

import com.product.model.ServiceResponse;

import common.callbacks.ResponseListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.RecordStore;
import common.db.tables.CallCenterFormExistingDataLocalHtmlT;
import common.db.tables.CallCenterTrackerLogT;
import common.db.tables.ConfigurationsT;
import common.db.tables.ContactsT;
import common.services.ApiUrls;
import common.services.JsonRequestBuilder;
import common.services.ServerDataSyncer;
import common.services.ServerRequestTask;
import common.utils.CustomUtils;
import common.utils.DeviceUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsActivity extends AppCompatActivity implements ResponseListener {
  public Singleton singleton;
  private Activity activity;
  private Toolbar toolbar;
  private AppBarLayout appBar;
  private TabLayout tabLayout;
  private ViewPager viewPager;
  private ContactsPagerAdapter pagerAdapter;
  /**
   * Loaded once in onCreate from RecordStore; onResponse reads its login status from this same
   * object after each acknowledgement.
   */
  private ConfigurationsT configurations;
  public String searchText = "";
  /**
   * Raw result of the last successful fetch. It is held while the acknowledgement is sent and
   * stored once that succeeds, and each new fetch overwrites it.
   */
  private String pendingResponse;
  private BroadcastReceiver pushReceiver;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.influater_tabs_viewpager);
    activity = this;
    singleton = Singleton.getInstance(activity);
    configurations = RecordStore.getInstance(activity).findConfiguration(null);
    initViews();
    registerListeners();
  }

  private void initViews() {
    try {
      appBar = (AppBarLayout)findViewById(R.id.appBar);
      toolbar = (Toolbar)findViewById(R.id.toolbar);
      toolbar.setTitle(getResources().getString(R.string.title_home_contacts));
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      viewPager = (ViewPager)findViewById(R.id.viewpager);
      pagerAdapter = new ContactsPagerAdapter();
      viewPager.setAdapter(pagerAdapter);
      viewPager.setOffscreenPageLimit(2);
      tabLayout = (TabLayout)findViewById(R.id.sliding_tabs);
      tabLayout.setupWithViewPager(viewPager);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void registerListeners() {
    IntentFilter filter = new IntentFilter(
      "com.product.pushreceived");
    // The receiver is assigned to the field inside the register call so onDestroy can unregister
    // that exact instance.
    LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver = new BroadcastReceiver() {

      @Override
      public void onReceive(Context context, Intent intent) {
        refreshCurrentFragment();
      }
    }, filter);

    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // The pager is moved before the refresh because refreshCurrentFragment reads
        // getCurrentItem.
        appBar.setExpanded(true);
        viewPager.setCurrentItem(tab.getPosition());
        refreshCurrentFragment();
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });

  }

  /**
   * Unlike tab changes and broadcasts, becoming visible refreshes no tab here.
   */
  @Override
  protected void onStart() {
    super.onStart();
	}

  @Override
  protected void onDestroy() {
    if(pushReceiver!=null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
      // Nulling the field makes the check above skip unregistering if this code runs again.
      pushReceiver = null;
    }
    super.onDestroy();
  }

  public void refreshCurrentFragment() {

    try {
      if(viewPager!=null) {
        int currentPosition = viewPager.getCurrentItem();
        // getItem returns the instance recorded by instantiateItem, so these calls reach the
        // fragment attached to the pager. To-do refreshes its selection, and History gets
        // showMessage with null arguments.
        Fragment hF = pagerAdapter.getItem(currentPosition);
        if(hF instanceof ContactsFragment) {
          ((ContactsFragment)hF).refreshSelection();
        } else if(hF instanceof DataListFragment) {
          ((DataListFragment)hF).showMessage(null, null);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_refresh, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if(id==android.R.id.home) {
      finish();
    } else if(id==R.id.menu_refresh) {
      if(viewPager!=null) {
        int currentPosition = viewPager.getCurrentItem();
        Fragment hF = pagerAdapter.getItem(currentPosition);
        // Only the To-do tab contacts the server, and only when online. On History, refresh makes
        // the same showMessage(null, null) call as refreshCurrentFragment.
        if(hF instanceof ContactsFragment) {

          if(!MyUtilities.isOnline(activity)) {
            MyUtilities.showToast(activity, "No Internet Connection.");
          } else {
            fetchContacts();
          }
        } else if(hF instanceof DataListFragment) {
          ((DataListFragment)hF).showMessage(null, null);
        }
      }
    }
    return super.onOptionsItemSelected(item);
  }

  public void fetchContacts() {
    JsonRequestBuilder reqBuilder = new JsonRequestBuilder(activity);
    // Starts step one of the exchange; the last argument 1 is the nature that onResponse answers
    // by sending the acknowledgement.
    ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().numbersUrl, reqBuilder.buildContactsJson(activity,"20"), false, this,
      new ServerDataSyncer(), 1);

  }

  @Override
  public void onResponse(ServiceResponse response, int nature) {
    if(response.isSuccess()) {
      switch (nature) {
      case 1:
        // Kept because step two stores the contacts from this fetch result, not from the
        // acknowledgement's response.
        pendingResponse = response.getResult();
        // If processContactsJson fails or finds no contacts, it returns an empty string, and that
        // string is sent as the acknowledgement body.
        ServerRequestTask.newInstance().run(activity, ApiUrls.getInstance().ackContactsUrl, processContactsJson(pendingResponse,1), false, this, new ServerDataSyncer(), 2);
        break;

      case 2:
        // Contacts are stored only after the server accepted the acknowledgement; a failed
        // acknowledgement leaves them unsaved and only shows the message. After storing, a sound
        // plays, the next number is handled by login status, and the visible tab refreshes.
        processContactsJson(pendingResponse,2);
        MyUtilities.showToast(activity, response.getMessage());
        MediaPlayer mPlayer2 = MediaPlayer.create(activity, R.raw.notification_sound);
        mPlayer2.start();

        if(configurations.getLoginStatus()==1) {	//  dial the next number only while the agent is logged in
          CustomUtils.dialNextNumber(activity, configurations);
        } else {
          MyUtilities.showToast(activity, "Please click on start calling,Calls will dial automatically..");
        }
        refreshCurrentFragment();
        break;

      default:
        break;
      }
    } else {
      switch (nature) {
      case 1:
        MyUtilities.showToast(activity, response.getMessage());
        break;

      case 2:
        MyUtilities.showToast(activity, response.getMessage());
        break;

      default:
        break;
      }

    }
  }

  /**
   * Same fixed-list pattern: index 0 is a ContactsFragment titled "To-do" and index 1 is a
   * DataListFragment titled "History".
   */
  class ContactsPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<Fragment> fragments;

    public ContactsPagerAdapter() {
      super(ContactsActivity.this.getSupportFragmentManager());
      fragments = createFragments();
    }

    private ArrayList<Fragment> createFragments() {
      ArrayList<Fragment> tempFragList = new ArrayList<Fragment>();
      ContactsFragment contactsFragment = ContactsFragment.newInstance();
      Bundle args = new Bundle();
      args.putString("title", "To-do");
      contactsFragment.setArguments(args);
      tempFragList.add(contactsFragment);

      DataListFragment dataListFragment = DataListFragment.newInstance();
      Bundle args2 = new Bundle();
      args2.putString("title", "History");
      dataListFragment.setArguments(args2);
      tempFragList.add(dataListFragment);

      return tempFragList;
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Replaces the list entry with the fragment the base class actually attached, which can be a
      // restored instance after recreation, so getItem keeps returning the live one.
      Fragment fragment = (Fragment) super.instantiateItem(container, position);
      fragments.set(position, fragment);
      return fragment;
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return fragments.get(position).getArguments().getString("title");
    }

  }

  // nature 1 builds the acknowledgement JSON, nature 2 stores the received contacts locally
  private String processContactsJson(String resultJson, int nature) {
    // Expects resultJson to be an array of groups, each with a "contactInfo" string holding an
    // array of contact objects that Gson maps to ContactsT. Any exception, such as bad JSON, a
    // missing field or a non-numeric lead id, is printed and the method returns an empty string,
    // so the remaining groups and contacts are skipped.
    try {
      JSONArray jsonArrayContacts = new JSONArray(resultJson);
      JSONObject jsonObjectContactTs;
      int length = jsonArrayContacts.length();
      Gson gson = new Gson();
      JSONArray contactInfoList;
      CallCenterDatabase ccDataBase=CallCenterDatabase.getInstance(activity);
      int contactsListSize=0;
      JSONObject clObj;
      int cLsize;
      ContactsT contactsModel=new ContactsT();
      ContactsT previousModel=new ContactsT();
      StringBuilder tId=new StringBuilder();
      int count=0;
      for (int index = 0; index < length; index++) {
        jsonObjectContactTs = jsonArrayContacts.getJSONObject(index);
        contactInfoList = new JSONArray(jsonObjectContactTs.getString("contactInfo"));
        cLsize=contactInfoList.length();
        for (int contactIndex = 0; contactIndex < cLsize; contactIndex++) {
          clObj=contactInfoList.getJSONObject(contactIndex);
          contactsModel=gson.fromJson(""+clObj, ContactsT.class);
          // In nature 1 the method acts only on the first contact of the first group that has
          // contacts, and returns from inside this block, so the acknowledgement describes that
          // one group. count is the number of buffered rows already stored before this batch is
          // saved.
          if(contactIndex==0&&nature==1){
            contactsListSize=cLsize;

            count=ccDataBase.getRowCount(ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS, "");
            // Collects the unique ids of every contact in the group, comma-separated: a group with
            // ids 11, 12 and 13 yields "11,12,13".
            tId.append(contactsModel.getContactUniqueId());

            if(contactsListSize>1){
              for(int i=1;i<contactsListSize;i++){
                ContactsT conId=gson.fromJson(""+contactInfoList.getJSONObject(i),ContactsT.class);
                tId.append(","+conId.getContactUniqueId());
              }
            }
            CallCenterTrackerLogT callCenterTrackerLogT=new CallCenterTrackerLogT();
            // Pattern "3" identifies the log by this single contact's id and mobile number, and
            // pattern "1" uses the joined id list. Any other pattern sets neither.
            if(contactsModel.getCcPattern().equalsIgnoreCase("3")){
              callCenterTrackerLogT.setContactUniqueId(contactsModel.getContactUniqueId());
              callCenterTrackerLogT.setMobileNumber(contactsModel.getMobileNumber());

            }else if(contactsModel.getCcPattern().equalsIgnoreCase("1")){
              callCenterTrackerLogT.settId(""+tId);
            }
            callCenterTrackerLogT.setAgentReportId(contactsModel.getAgentReportId());
            callCenterTrackerLogT.setUserId(Singleton.getInstance(activity).getUserId());
            callCenterTrackerLogT.setImeiNo(DeviceUtils.getInstance(activity).getImeiNo());
            callCenterTrackerLogT.setProjectId(contactsModel.getProjectId());
            callCenterTrackerLogT.setDialerUniqueId(contactsModel.getDialerUniqueId());
            callCenterTrackerLogT.setOwnerId(contactsModel.getOwnerId());
            callCenterTrackerLogT.setTimeStamp(CustomUtils.getCurrentDateAndTime());
            callCenterTrackerLogT.setCount(count);
            callCenterTrackerLogT.setVid(contactsModel.getVid());
            callCenterTrackerLogT.setCallType(contactsModel.getCallType());

            callCenterTrackerLogT.setAppNumStage(6);

            if(nature==1){
              return gson.toJson(callCenterTrackerLogT);
            }

          }
          if (nature==2){
            ccDataBase=CallCenterDatabase.getInstance(activity);

            // Upsert keyed on AgentReportId: update first, and insert only when no row was updated
            // (a result of 0 or less). The id is quoted with sqlEscapeString before it goes into
            // the where clause.
            int update1= ccDataBase.insertOrUpdate(ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS, contactsModel, false, "AgentReportId ="+DatabaseUtils.sqlEscapeString(String.valueOf(contactsModel.getAgentReportId())));
            if(update1<=0){
              ccDataBase.insertOrUpdate(ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS, contactsModel, true, null);
              Log.v("MYTAG", gson.toJson(contactsModel)+"----"+contactIndex);
            }
            // A contact with a positive numeric lead id also has its "leadInfo" array stored as
            // text in EXISTING_RAW_INFO, upserted by lead id with the same update-then-insert
            // steps.
            if(MyUtilities.hasValue(contactsModel.getLeadId())&&Integer.parseInt(contactsModel.getLeadId())>0){
              JSONArray leadInfoList = new JSONArray(clObj.getString("leadInfo"));
              CallCenterFormExistingDataLocalHtmlT eDD=new CallCenterFormExistingDataLocalHtmlT();
              eDD.setExistingInfo(""+leadInfoList);
              eDD.setLeadId(contactsModel.getLeadId());
              update1=ccDataBase.insertOrUpdate(ProviderContract.ContentUris2.EXISTING_RAW_INFO, eDD, false, "leadId="+DatabaseUtils.sqlEscapeString(String.valueOf(contactsModel.getLeadId())));
              if(update1<=0){
                ccDataBase.insertOrUpdate(ProviderContract.ContentUris2.EXISTING_RAW_INFO, eDD, true, null);
              }
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reached in nature 2 after all contacts are stored, and in nature 1 when no group holds any
    // contact; in both cases the caller gets an empty string.
    return "";
  }
  }
