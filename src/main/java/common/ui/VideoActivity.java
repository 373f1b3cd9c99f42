/*
 * Full-screen start screen with two buttons: Sign Up opens the signup screen with a title and a
 * URL extra, and Log In opens the login screen and closes this one.
 */
package common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.norrorex.bpo.R;

import common.utils.AESHelper;

import lanvotra.ui.MyLoginActivity;
import lanvotra.ui.NewSignupActivity;

public class VideoActivity extends AppCompatActivity {

	private Button				signupButton, loginButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView; Android throws if it is called
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video);
		bindViews();
		setListeners();
	}

	private void setListeners() 
	{
		signupButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				Intent				intent		= new Intent(getApplicationContext(), NewSignupActivity.class);
				intent.putExtra("title", "Sign Up");
				// The URL is built from the server host helper and a fixed path, then passed
				// through AESHelper.encrypt before it goes into the extra.
				intent.putExtra("url", AESHelper.encrypt(common.services.ServerUrls.host("http://login.example/") + "index.php/lead_management/createLeadForm/244"));
				// This screen stays on the back stack, so Back from signup returns here.
				startActivity(intent);
			}
		});
		
		loginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				Intent				intent		= new Intent(getApplicationContext(), MyLoginActivity.class);
				startActivity(intent);
				// finish() removes this screen, so Back from login does not come back to it.
				finish();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void bindViews() {
		signupButton	= ((Button) findViewById(R.id.btn_signup));
		loginButton		= ((Button) findViewById(R.id.btn_login));
	}

	@Override
	protected void onStart() {
		super.onStart();
		reset();
	}

	private void reset() {
		
	}
}
