/*
 * Shows one image under a dark toolbar, taking its location from the "url" extra; the up arrow
 * closes the screen.
 */
package com.norrorex.login;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.norrorex.bpo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImageDetailsActivity extends android.support.v7.app.AppCompatActivity {

	private SimpleDraweeView imageView;
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_details);
		initViews();
		initExtras();
	}

	private void initViews() {
		try {

			toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);

			toolbar.setBackgroundColor(Color.parseColor("#333333"));
			toolbar.setTitle("");
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			imageView = (SimpleDraweeView) findViewById(R.id.imageView1);

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				String url = extras.getString("url");
				if (url.contains("http")) {
					imageView.setImageURI(Uri.parse(url));
				} else {
					imageView.setImageURI(Uri.parse("file://" + url));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initExtras() {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toolbar's up arrow arrives as android.R.id.home and finishes this activity.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
