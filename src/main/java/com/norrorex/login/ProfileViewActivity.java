/*
 * Shows the signed-in user's profile from the session and lets the user replace the profile
 * picture. The picture button opens an image cropper, and onActivityResult uploads the cropped
 * file with the user's ids and display name through ImageResizeTask. onResponse then evicts the
 * old picture from Fresco's caches, reloads it and closes the screen with RESULT_OK. initViews and
 * onResponse build the picture URI the same way, from owner id and user id, and the two must stay
 * in step for the eviction to hit the cached copy.
 */
package com.norrorex.login;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.norrorex.bpo.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.product.cropper.CropImageView;
import com.product.cropper.ImageCropper;
import com.product.model.ServiceResponse;

import common.callbacks.ResponseListener;
import common.services.JsonRequestBuilder2;
import common.services.ServerUrls;
import common.upload.ImageResizeTask;
import common.utils.AESHelper;
import common.utils.MyUtilities;
import common.utils.Singleton;

public class ProfileViewActivity extends android.support.v7.app.AppCompatActivity implements

        ResponseListener {

    private Toolbar toolbar;
    private FloatingActionButton fabPicChange;
    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText designationEdit;
    private EditText companyEdit;
    private SimpleDraweeView profileImage;

    protected ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
        }

        public void onServiceDisconnected(ComponentName className) {
        }
    };

    private Singleton session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_view);
        readIntentExtras();
        // The session has to exist before initViews, which reads the profile values and ids from
        // it.
        session = Singleton.getInstance(getApplicationContext());
        initViews();
        setupImageClick();
    }

    private void setupImageClick() {
        fabPicChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting the cropper with a null URI leaves the choice of source image to the
                // cropper. onActivityResult expects its result under CROP_REQUEST.
                ImageCropper.builder((Uri) null)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(ProfileViewActivity.this);
            }
        });
    }


    /**
     * Read the intent extras
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
    }


    /**
     * To initialize all the views
     */
    private void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(" ");
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        fabPicChange = (FloatingActionButton) findViewById(R.id.fab_pic_change);
        nameEdit = (EditText) findViewById(R.id.edt_name);
        mobileEdit = (EditText) findViewById(R.id.edt_mobile);
        designationEdit = (EditText) findViewById(R.id.edt_desgination);
        companyEdit = (EditText) findViewById(R.id.edt_company);
        profileImage = (SimpleDraweeView) findViewById(R.id.img);
        Uri uri = null;
        try {
            // The file name is the owner id and user id joined by an underscore, with a .png
            // suffix, appended to the output of AESHelper.encrypt; for example owner 7 and user 42
            // give 7_42.png. A failure here leaves the picture empty, but the text fields below
            // are still filled.
            uri = Uri.parse(AESHelper.encrypt(common.services.ServerUrls.host("http://media.example/") + "profilepics/") + session.getOwnerId() + "_" + session.getUserId() + ".png");
            ImageView img = (ImageView) findViewById(R.id.img);
            img.setImageURI(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Concatenating with an empty string turns each session value into text, so a null value
        // appears as the word null.
        companyEdit.setText(""+session.getOwnerName());

        try{
            nameEdit.setText(""+session.getDisplayName());
            mobileEdit.setText(""+session.getMobileNumber());
            String designation = session.getDesignation();
            designationEdit.setText(""+designation);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow only ends the activity; the item is still passed to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Request code that onActivityResult checks to pick out the cropper's result; results for
     * other request codes are ignored.
     */
    private static final int CROP_REQUEST = 203;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CROP_REQUEST) {
            try {
                ImageCropper.CropResult cropResult = ImageCropper.getResult(data);
                if (resultCode == RESULT_OK) {

                    Singleton session = Singleton.getInstance(getApplicationContext());
                    ResponseListener listener = this;
                    // The upload runs as an AsyncTask. It sends the cropped file from its local
                    // path, together with the display-name request, to setProfileUrl and reports
                    // back to onResponse through this listener.
                    new ImageResizeTask(this, ServerUrls.setProfileUrl,
                            new JsonRequestBuilder2(getApplicationContext()).buildDisplayNameRequest(session.getUserId(), session.getProjectId(), session.getOwnerId(), session.getDisplayName()),
                            cropResult.getUri().getPath(), listener).execute(new String[]{""});

                } else if (resultCode == 204) {
                    // Result code 204 carries the cropper's error, which is shown in a toast.
                    Toast.makeText(this, "Cropping failed: " + cropResult.getError(), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResponse(ServiceResponse serviceResponse, int requestId) {
        // A null reply is ignored with no message; any other reply has its server message toasted
        // on both success and failure.
        if (serviceResponse == null) return;
        if (serviceResponse.isSuccess()) {
            try {
                Uri uri = Uri.parse(AESHelper.encrypt(common.services.ServerUrls.host("http://media.example/") + "profilepics/") + session.getOwnerId() + "_" + session.getUserId() + ".png");
                // Drop the cached copies so the new picture gets fetched
                Fresco.getImagePipeline().evictFromMemoryCache(uri);
                Fresco.getImagePipeline().evictFromDiskCache(uri);
                ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().build();
                // FULL_FETCH lets the request go to the network. Progressive rendering is off, so
                // the new picture shows only once it is fully decoded.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setImageDecodeOptions(decodeOptions)
                        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                        .setProgressiveRenderingEnabled(false).build();
                // Passing the old controller lets Fresco reuse it for the same view.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(profileImage.getController())
                        .build();
                profileImage.setController(controller);

                // -1 equals RESULT_OK, which tells the caller the picture changed.
                setResult(-1, new Intent());
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MyUtilities.showToast(getApplicationContext(), serviceResponse.getMessage());
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
