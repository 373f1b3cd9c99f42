/*
 * Creates a new chat group or edits an existing one. A new group gets its members from
 * GroupMemebrsSelectionActivity, launched for result with request code 2, which returns the count.
 * On save the group is built from CampaignMemUtiles' committed hierarchy lists plus the current
 * user, deduplicated, and inserted through ChatGroupVM with the creator as sole admin. An edit
 * observes the stored group, prefills the name and picture, and updates it. onResponse handles
 * server replies by showing messages, clearing picture caches and renaming the group row in
 * CallCenterDatabase.
 */
package jalvilia.chatui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import jalvilia.roomdb.tables.ChatGroupT;
import jalvilia.roomdb.vm.ChatGroupVM;

import com.norrorex.bpo.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.product.cropper.CropImageView;
import com.product.cropper.ImageCropper;
import com.product.model.ServiceResponse;
import com.product.views.LoadFrameLayout;

import common.callbacks.ResponseListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.utils.CampaignMemUtiles;
import common.utils.MyUtilities;
import common.utils.SelectedMembersUtils;
import common.utils.Singleton;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class NewEditGroupActivity extends AppCompatActivity implements
        ResponseListener {

    private Toolbar toolbar;
    private Singleton singleton;
    private String groupId="0",groupName="";
    private EditText groupNameInput;
    private TextView contactsLabel;
    private LinearLayout deleteLayout;
    private ImageView deleteClose;
    private TextView selectedLabel, groupMembersLabel;
    private   FloatingActionButton fabPicChange;
    private SimpleDraweeView image;
    private LoadFrameLayout loadFrame;
    /**
     * Overwritten from the "isNew" extra, where getBoolean gives false if the key is missing from
     * a present bundle.
     */
    private boolean isNew = true;
    private ChatGroupVM viewModel;
    private ChatGroupT group;
    /**
     * Chooses the members label in setupViews and the participant limit in saveGroupData.
     */
    private   int isRoom=1;
    /**
     * The count string returned by the member selection screen, parsed as an int in saveGroup.
     */
    private String selectedCount = "0";
    /**
     * Set from a successful crop result and cleared when cropping fails.
     */
    private String imagePath = "";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_chat_new_group);
        viewModel = ViewModelProviders.of(this).get(ChatGroupVM.class);
        // Must run before setupViews, since the title, label and prefilled name depend on isNew,
        // isRoom and groupName.
        loadArguments();
        setupViews();
        setupListeners();
    }

    private void setupViews(){

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if(isNew)
	        toolbar.setTitle("New Group");
        else
            toolbar.setTitle("Edit Group");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadFrame = (LoadFrameLayout) findViewById(R.id.loadFrameLayout);
        groupNameInput = (EditText) findViewById(R.id.edt_group_name);
        contactsLabel = (TextView) findViewById(R.id.grp_phone_contacts);

        groupMembersLabel = (TextView) findViewById(R.id.txt_group_name);
        selectedLabel = (TextView) findViewById(R.id.delete_name);

        deleteLayout = (LinearLayout) findViewById(R.id.lay_delete);
        deleteClose = (ImageView) findViewById(R.id.delete_close);
        singleton = Singleton.getInstance(getApplicationContext());

        if (isRoom == 1) {
            groupMembersLabel.setText("Group Members (Max : 3000 participants)");
        }else if (isRoom == 2) {
            groupMembersLabel.setText("Group Members (Max : 5000 participants)");
        }

        fabPicChange = (FloatingActionButton) findViewById(R.id.fab_pic_change);
        image = (SimpleDraweeView) findViewById(R.id.img);
        fabPicChange.hide();
        loadFrame.showContent();
        if(!isNew) {
            groupNameInput.setText(""+groupName);

            try {
                // The group picture is loaded from a URL built from groupId.
                Uri uri = Uri.parse(common.services.ServerUrls.host("http://media.example/") + "profilepics/" + groupId + ".png");
                image.setImageURI(uri);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

    }

    private void loadArguments(){
    	Bundle arguments = getIntent().getExtras();
		if(arguments != null) {
			groupId = arguments.getString("groupId");
			groupName = arguments.getString("groupName");
            isRoom = arguments.getInt("isRoom");
            isNew = arguments.getBoolean("isNew");
		}

        // The group arrives asynchronously, and saveGroupData returns without saving while it is
        // still null.
        if(!isNew)
            viewModel.getGroup(groupId).observe(this, new Observer<ChatGroupT>() {
                @Override
                public void onChanged(ChatGroupT data) {
                    group = data;

                }
            });
    }



    private void setupListeners() {

        fabPicChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri=null;
                ImageCropper.builder(uri).setGuidelines(CropImageView.Guidelines.ON).start(NewEditGroupActivity.this);
            }
        });
       		
        findViewById(R.id.grp_phone_contacts).setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View arg0) {
						Intent i = new Intent(getApplicationContext(), GroupMemebrsSelectionActivity.class);
                        i.putExtra("isRoom", isRoom);
                        // groupId "0" and isCreate false make the selection screen return
                        // RESULT_OK with "size" instead of merging into a stored group.
                        i.putExtra("groupId", "0");
                        i.putExtra("groupName", "");
                        i.putExtra("isCreate", false);
					    NewEditGroupActivity.this.startActivityForResult(i, 2);
				}
		});


        // Editing hides the member selection entry, so only the name can change.
        if(!isNew){
            groupMembersLabel.setVisibility(View.GONE);
            contactsLabel.setVisibility(View.GONE);
        }

        
        deleteClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deleteLayout.setVisibility(View.GONE);
				// Dismissing the selection summary also clears the shared static selection.
				SelectedMembersUtils.clear();
			}
              });
    }


    private void saveGroup(){

        groupName = groupNameInput.getText().toString().trim();

        // The prompt appears when MyUtilities.hasValue returns false for the trimmed name.
        if (!MyUtilities.hasValue(groupName)) {
            MyUtilities.showToast(getApplicationContext(), "Enter group name.");
        } else if (Integer.parseInt(selectedCount)<=0 && isNew){
            MyUtilities.showToast(getApplicationContext(), "Select members.");
        } else {
            if (MyUtilities.isOnline(getApplicationContext())) {
                saveGroupData(groupName);
            } else {
                MyUtilities.showToast(getApplicationContext(), "No internet connection.");
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // 203: image crop request, 204: crop error result
            if (requestCode == 203) {
                ImageCropper.CropResult result = ImageCropper.getResult(data);
                if (resultCode == RESULT_OK) {
                    // The cropped file path is kept in imagePath and shown at once as a file URI.
                    imagePath = result.getUri().getPath();

                    Uri imageUri = Uri.parse("file://"+imagePath);
                    image.setImageURI(imageUri);

                } else if (resultCode == 204) {
                    imagePath = "";
                    Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
                }

            }else {
                // Other request codes, including 2 from member selection, show the returned count
                // when the result is OK.
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();

                    if(extras!=null) {
                        selectedCount = extras.getString("size");
                        deleteLayout.setVisibility(View.VISIBLE);
                        selectedLabel.setText(""+selectedCount+" Members Selected.");
                    }

                } else {
                    // A cancelled selection clears the picks, and in edit mode it also closes this
                    // screen.
                    deleteLayout.setVisibility(View.GONE);
                    SelectedMembersUtils.clear();
                    if(!isNew)
                        finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override 
	public boolean onCreateOptionsMenu(Menu menu){
   
		 getMenuInflater().inflate(R.menu.menu_save, menu);

        return true;
	}

	 @Override
	public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_save) {
            saveGroup();
        }

		return super.onOptionsItemSelected(item);
		    
	}

    
   

    private void saveGroupData(final String name) {


            // A new group is built from the lists committed to CampaignMemUtiles, not from
            // SelectedMembersUtils directly.
            if(isNew){

                group = new ChatGroupT();

                group.setUserId(singleton.getUserId());
                group.setOwnerId(singleton.getOwnerId());
                group.setIsRoomChat(isRoom);
                group.setCreatedDate(System.currentTimeMillis());
                CampaignMemUtiles utils = new CampaignMemUtiles(getApplicationContext());

            final ArrayList<String> mainList = utils.getArrayListFromObject(
                    utils.KEY_G_HIERARCHY);
            mainList.addAll(utils.getArrayListFromObject(
                    utils.KEY_G_HIERARCHY_DRILL));
            // The creator is always added, so the creator counts toward the limit.
            mainList.add(singleton.getUserId());

            // Remove duplicates while keeping the order
            final Set uniqueSet = new LinkedHashSet();
            uniqueSet.addAll(mainList);
            mainList.clear();
            mainList.addAll(uniqueSet);

                group.setContactsCount(mainList.size());
                group.setUsers(mainList);

                // The creator becomes the only admin.
                ArrayList<String> adminList = new ArrayList<>();
                adminList.add(singleton.getUserId());
                group.setAdminsList(adminList);
            }

        if (group == null) {
            return;
        }

        // Example: a room type 1 group with 3001 members gets a toast and is not saved. Type 2
        // allows up to 50000, and other types have no limit here.
        if (group.getContactsCount()>3000 && isRoom==1) {
            MyUtilities.showToast(getApplicationContext(), "You can add max 3000 participants");
        }else if (group.getContactsCount()>50000 && isRoom==2) {
            MyUtilities.showToast(getApplicationContext(), "You can add max 50,000 participants");
        }else {
            group.setGroupName(name);
            group.setLastUpdateTime(System.currentTimeMillis());
            group.setIsDynamic("0");

            if(isNew)
                viewModel.insert(group);
            else
                viewModel.update(group);

            // The shared selection is cleared only after a successful insert or update.
            SelectedMembersUtils.clear();
            MyUtilities.showToast(getApplicationContext(), "Group Saved");
            finish();
        }

    }


    @Override
    public void onResponse(ServiceResponse serResp,int reqCode) 
	{
		try 
		{
			// On success, a new group just clears the selection. An edit instead evicts the cached
			// picture, renames the local row and returns result code 12 carrying groupName.
			if(serResp.isSuccess()){
	             if(isNew) {
                    MyUtilities.showToast(getApplicationContext(), "" + serResp.getMessage());
                    SelectedMembersUtils.clear();
                 } else{
                     try {
                         Uri imageUri = Uri.parse(common.services.ServerUrls.host("http://media.example/") + "profilepics/" + groupId + ".png");
                         Fresco.getImagePipeline().evictFromMemoryCache(imageUri);
                         Fresco.getImagePipeline().evictFromDiskCache(imageUri);
                     }catch(Exception e){
                         e.printStackTrace();
                     }

                     Intent intent = new Intent();
                     intent.putExtra("groupName", groupName);

                     // Single quotes in groupId are doubled so the SQL string literal in the where
                     // clause stays intact.
                     CallCenterDatabase.getInstance(getApplicationContext()).update(ProviderContract.ContentUris2.GROUPS,"groupId ='"+String.valueOf(groupId).replace("'", "''")+"'", new String[]{"groupName"},
                             new String[]{"" + groupName});
                     setResult(12, intent);
                 }

	             finish();


				}

			// The server message is shown in every case, including after finish, since the toast
			// uses the application context.
			MyUtilities.showToast(getApplicationContext(), "" + serResp.getMessage());
	         
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}




}
