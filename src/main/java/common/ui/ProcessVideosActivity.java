/*
 * Shows four sample videos as titled tiles in a three-column grid, each tile using a frame read
 * from its video as the thumbnail. onCreate sets the layout, then initViews wires the toolbar and
 * list and calls loadVideoFrames. loadVideoFrames fills the four Bitmap fields and then calls
 * setupAdapter. The tiles have to be built after the frames are read, because each SampleVideo
 * takes a field's value at the moment it is created. The toolbar's up button closes the screen,
 * and a server response only surfaces its message as a toast.
 */
package common.ui;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import callcenter.agent.profile.SampleVideo;
import callcenter.agent.ui.adapters.SampleVideosAdapter;

import com.norrorex.bpo.R;

import com.product.model.ServiceResponse;

import common.callbacks.ResponseListener;
import common.utils.MyUtilities;

import java.io.File;
import java.util.ArrayList;

public class ProcessVideosActivity extends AppCompatActivity implements ResponseListener
{
	private Toolbar							toolbar;
	private RecyclerView					videoList;
	private SampleVideosAdapter				adapter;
	private ArrayList<Object>				items;
	/**
	 * Holds this activity and serves as the Context for the connectivity check and the toasts.
	 */
	private ProcessVideosActivity			activity;

	/**
	 * Filled by loadVideoFrames in this order; any that stays unset gives its SampleVideo a null
	 * thumbnail.
	 */
	private Bitmap							introFrame, signupFrame, testimonialFrame, detailsFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.process_videos);
		activity	= this;
		initViews();
	}

	private void initViews()
	{
		toolbar		= (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Videos");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Created before loadVideoFrames runs, so setupAdapter can append the four tiles to it.
		items	= new ArrayList<>();
		videoList	= (RecyclerView) findViewById(R.id.video_list);
		loadVideoFrames();
	}

	/**
	 * Reads a frame of each video for its tile. A source that throws, for example a file under
	 * Downloads/BPO that is absent, leaves that tile and the later ones without a thumbnail.
	 */
	private void loadVideoFrames()
	{
		try
        {
            // the first two videos are bundled resources, the others are read from the downloads folder
            Uri			videoUri1	= Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.intro_video);
            Uri			videoUri2	= Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.signup_video);
            // File absorbs the leading slash in the child path, giving
            // Downloads/BPO/AgentTestimonial.mp4 under public external storage.
            Uri			videoUri3	= Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/BPO/AgentTestimonial.mp4").getAbsoluteFile());
            Uri			videoUri4	= Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/BPO/Job&SalaryDetails.mp4").getAbsoluteFile());

            MediaMetadataRetriever retriever1	= new MediaMetadataRetriever();
            retriever1.setDataSource(getApplicationContext(), videoUri1);
            // getFrameAtTime takes microseconds, so 2 is the very start of the video; option 0
            // picks the nearest sync frame at or before that time.
            introFrame	= retriever1.getFrameAtTime(2, 0);

            MediaMetadataRetriever retriever2	= new MediaMetadataRetriever();
            retriever2.setDataSource(getApplicationContext(), videoUri2);
            signupFrame	= retriever2.getFrameAtTime(2, 0);

            MediaMetadataRetriever retriever3	= new MediaMetadataRetriever();
            retriever3.setDataSource(getApplicationContext(), videoUri3);
            testimonialFrame	= retriever3.getFrameAtTime(2, 0);

            MediaMetadataRetriever retriever4	= new MediaMetadataRetriever();
            retriever4.setDataSource(getApplicationContext(), videoUri4);
            detailsFrame	= retriever4.getFrameAtTime(2, 0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Runs after the catch as well, so the grid still appears when some frames could not be
        // read.
        setupAdapter();
    }

	private void setupAdapter()
	{
		SampleVideo				item1	= new SampleVideo();
		item1.setTitle("App Introduction");
		item1.setThumbnail(introFrame);

		SampleVideo				item2	= new SampleVideo();
		item2.setTitle("Signup");
		item2.setThumbnail(signupFrame);

		SampleVideo				item3	= new SampleVideo();
		item3.setTitle("Agent Testimonial");
		item3.setThumbnail(testimonialFrame);

		SampleVideo				item4	= new SampleVideo();
		item4.setTitle("Job & Salary Details");
		item4.setThumbnail(detailsFrame);

		items.add(item1);
		items.add(item2);
		items.add(item3);
		items.add(item4);

		// With three columns, the four tiles fill one full row and put one tile on a second row.
		GridLayoutManager		layoutManager	= new GridLayoutManager(getApplicationContext(), 3);
		videoList.setLayoutManager(layoutManager);
		// The adapter receives the list, the RecyclerView and the layout manager, with this
		// activity as its context.
		adapter	= new SampleVideosAdapter(this, items, videoList, layoutManager);
		videoList.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_refresh, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case android.R.id.home:
				finish();
				break;

			// When the device is offline, this shows the no-internet toast.
			case R.id.menu_refresh:
				if(!MyUtilities.isOnline(activity))
				{
					MyUtilities.showToastNoInternet(activity);
				}
		}
		// Reached for every item, including after finish() for home, so the superclass still sees
		// each selection.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResponse(ServiceResponse sResponse, int serviceReqCode)
	{
		// A null response or an empty message shows nothing, and the request code is not used.
		if(sResponse!=null)
		{
			if(MyUtilities.hasValue(sResponse.getMessage()))
			{
				MyUtilities.showToast(activity, sResponse.getMessage());
			}
		}
	}
}
