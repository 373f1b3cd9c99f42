/*
 * Profile screen for the locally stored users. The first stored user is shown, and when several
 * exist a radio group switches which one is edited. Saving validates the name and writes the user
 * back by userId, inserting it when no row matched. It then refreshes the Singleton's user details
 * and restarts the app from its launch activity. A new picture is cropped through ImageCropper and
 * uploaded by ImageResizeTask with this activity as listener. onResponse then drops the cached
 * avatar so the new one is fetched. currentUser is the shared state each of these steps reads.
 */
package com.norrorex.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norrorex.bpo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.product.cropper.CropImageView;
import com.product.cropper.ImageCropper;
import com.product.model.ServiceResponse;

import common.callbacks.ResponseListener;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.tables.UserT;
import common.services.JsonRequestBuilder2;
import common.services.ServerUrls;
import common.upload.ImageResizeTask;
import common.utils.AESHelper;
import common.utils.MyUtilities;
import common.utils.Singleton;

import java.util.ArrayList;

public class ProfileActivity extends android.support.v7.app.AppCompatActivity implements
		ResponseListener {

	private EditText nameField, mobileField, designationField, companyField;
	private FloatingActionButton changePicButton;
	private TextView accountTypeText;
	private RadioGroup accountGroup;
	private LayoutInflater inflater;
	/**
	 * The user whose data fills the fields and gets saved; the radio group switches it.
	 */
	private UserT currentUser;
	/**
	 * All stored users; the first is the default and the count decides whether the account choice
	 * is shown.
	 */
	private ArrayList<UserT> users;
	private SimpleDraweeView avatarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);

		try {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A null list closes the screen at once; a non-null list must hold at least one entry
			// for users.get(0).
			users = CallCenterDatabase.getInstance(getApplicationContext()).getUsers();

			if (users != null) {
				currentUser = users.get(0);
				// bindViews must come first: fillFields and setListeners use the views it finds,
				// and it reads currentUser for the avatar.
				bindViews();
				fillFields();
				setListeners();
			} else {
				finish();
			}

			// Runs even when the screen is closing, notifying observers of the users URI.
			CallCenterDatabase
					.getInstance(getApplicationContext())
					.notifyChange(ProviderContract.ContentUris2.USERS, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setListeners() {
		changePicButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the cropper with no source image and guidelines on; onActivityResult
				// handles its result under request code 203.
				ImageCropper.builder((Uri) null)
						.setGuidelines(CropImageView.Guidelines.ON)
						.start(ProfileActivity.this);

			}
		});
		findViewById(R.id.btn_next).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						saveProfile();

					}
				});

		nameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The next key on the name field saves at once rather than moving focus.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					saveProfile();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 203) {
			try {

				// Read before the result code is checked so the error branch can report it.
				ImageCropper.CropResult result = ImageCropper.getResult(data);

				if (resultCode == RESULT_OK) {

					// Uploads the cropped file with a display-name request built from the current
					// user. This activity is the listener, so the reply arrives in onResponse.
					new ImageResizeTask(
							this,
							ServerUrls.setProfileUrl,
							new JsonRequestBuilder2(getApplicationContext())
									.buildDisplayNameRequest(
											currentUser.getUserId(),
											currentUser.getProjectId(),
											currentUser.getOwnerId(),
											currentUser.getDisplayName()),
							result.getUri().getPath(), this)
							.execute("");
				} else if (resultCode == 204) {

					// Under result code 204 the crop error is shown in a long toast.
					Toast.makeText(
							this,
							"Cropping failed: " + result.getError(),
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void fillFields() {
		try {
			// The name is filled only when a display name exists, so switching to a user without
			// one keeps the previous text. The other fields are always overwritten, and a null
			// value shows as "null".
			if (MyUtilities
					.hasValue(currentUser.getDisplayName())) {
				nameField.setText(""
						+ currentUser.getDisplayName());
			}
			companyField.setText(""
					+ currentUser.getOwnerName());
			mobileField.setText(""
					+ currentUser.getMobileNumber());
			designationField.setText(""
					+ currentUser.getDesignation());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindViews() {
		nameField = (EditText) findViewById(R.id.edt_name);
		mobileField = (EditText) findViewById(R.id.edt_mobile);
		designationField = (EditText) findViewById(R.id.edt_desgination);
		changePicButton = (FloatingActionButton) findViewById(R.id.fab_pic_change);
		accountTypeText = (TextView) findViewById(R.id.txt_account_type);
		companyField = (EditText) findViewById(R.id.edt_company);
		accountGroup = (RadioGroup) findViewById(R.id.rbg_group);
		avatarView = (SimpleDraweeView) findViewById(R.id.img);

		try {
			// The avatar address is the encrypted host path plus ownerId_userId.png, e.g. owner 7
			// and user 42 end in 7_42.png. onResponse builds the same URI to evict it.
			Uri uri = Uri
					.parse(AESHelper
							.encrypt(common.services.ServerUrls.host("http://audio1.company.example/") + "profilepics/")
							+ ""
							+ currentUser.getOwnerId()
							+ "_"
							+ currentUser.getUserId() + ".png");
			((ImageView) findViewById(R.id.img))
					.setImageURI(uri);
		} catch (Exception e) {
			e.printStackTrace();
		}

		companyField.setText(""
				+ currentUser.getOwnerName());
		// The account choice is shown only when more than one user is stored.
		if (users.size() <= 1) {
			accountTypeText.setVisibility(View.GONE);
			accountGroup.setVisibility(View.GONE);
		} else {
			accountTypeText.setVisibility(View.VISIBLE);
			accountGroup.setVisibility(View.VISIBLE);

			populateAccountTypes();
		}
	}

	private void populateAccountTypes() {
		try {
			accountGroup.removeAllViews();
			for (int i = 0; i < users.size(); i++) {

				RadioButton btn = (RadioButton) inflater.inflate(
						R.layout.view_radio_btn, null);
				btn.setText("" + users.get(i).getOwnerName());
				btn.setTextSize(13);
				// Each button's id is its index plus 2 and its tag holds its user, so the change
				// handler gets the user back from the checked id.
				btn.setId(i + 2);
				btn.setTextColor(Color.parseColor("#717171"));
				btn.setTag(users.get(i));
				// The first button is checked before the listener is set, so this does not trigger
				// fillFields.
				if (i == 0)
					btn.setChecked(true);

				accountGroup.addView(btn);

			}

			accountGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {

							RadioButton rB = (RadioButton) group
									.findViewById(checkedId);
							// Switching account swaps currentUser and refills the fields; nothing
							// is saved until saveProfile runs.
							currentUser = (UserT) rB.getTag();
							fillFields();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void saveProfile() {

		String name = nameField.getText().toString().trim();

		// Checks run in order: connectivity first, then the name.
		if (!MyUtilities.isOnline(getApplicationContext())) {
			MyUtilities.showToast(getApplicationContext(),
					"No internet connection.");
		} else if (!MyUtilities.hasValue(name)
				|| !name.matches(".*[a-zA-Z]+.*")) {
			// The name must contain at least one Latin letter, e.g. "A1" passes and "123" is
			// refused.
			MyUtilities.showToast(getApplicationContext(),
					"Enter profile name should be atleast 1 characters.");
		} else {

			// The user is marked verified and given the trimmed name before it is written.
			currentUser.setIsVerified(1);
			currentUser.setDisplayName(""
					+ nameField.getText().toString().trim());
			// Updates the row whose userId matches; the return value is read as the number of rows
			// changed.
			int update = CallCenterDatabase.getInstance(getApplicationContext())
					.save(ProviderContract.ContentUris2.USERS, currentUser, false,
							"userId ='" + currentUser.getUserId() + "'");

			// insert the user when no existing row was updated
			if (update <= 0) {
				CallCenterDatabase.getInstance(getApplicationContext())
						.save(ProviderContract.ContentUris2.USERS, currentUser, true, null);
			}

			// Reloads the active user from the database so the Singleton holds what was stored.
			UserT _user = CallCenterDatabase.getInstance(getApplicationContext())
					.getActiveUser();

			Singleton.getInstance(getApplicationContext()).setUserDetails(
					_user);

			// Restarts the app from its launch activity; CLEAR_TASK with NEW_TASK removes the
			// current task's activities first.
			Intent i = getPackageManager().getLaunchIntentForPackage(
					getPackageName());
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			finish();
		}
	}

	@Override
	public void onResponse(ServiceResponse output,
			int requestCode) {
		// A null reply is ignored, with no message.
		if (output == null)
			return;
		if (output.isSuccess()) {
			try {

				Uri uri = Uri
						.parse(AESHelper
								.encrypt(common.services.ServerUrls.host("http://audio1.company.example/") + "profilepics/")
								+ ""
								+ currentUser.getOwnerId()
								+ "_"
								+ currentUser.getUserId()
								+ ".png");

				// Evicting both memory and disk entries for the avatar URI keeps the pipeline from
				// serving the old picture from cache.
				com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromMemoryCache(uri);
				com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromDiskCache(uri);
				com.facebook.imagepipeline.common.ImageDecodeOptions imageRequest = com.facebook.imagepipeline.common.ImageDecodeOptions
						.newBuilder().build();
				// FULL_FETCH as the lowest permitted level lets the request go past the caches.
				// Progressive rendering is off, so only the finished image is drawn.
				com.facebook.imagepipeline.request.ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri)
						.setImageDecodeOptions(imageRequest)
						.setLowestPermittedRequestLevel(com.facebook.imagepipeline.request.ImageRequest.RequestLevel.FULL_FETCH).setProgressiveRenderingEnabled(false)
						.build();
				com.facebook.drawee.interfaces.DraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
						.setImageRequest(request)
						.setOldController(avatarView.getController())
						.build();
				avatarView.setController(controller);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Every non-null reply, success or not, ends with its message as a toast.
		MyUtilities
				.showToast(getApplicationContext(),
						output.getMessage());
	}

}
