/*
 * Login screen that shows the app version and sends trimmed credentials as a mobile verify
 * request. On a successful reply to request code 2 it opens the profile screen in a new task. The
 * forgot-password link opens WebActivity with an encrypted URL. The submit button and the password
 * keyboard's done key both route to submitLogin.
 */
package com.norrorex.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.norrorex.bpo.R;
import com.product.model.ServiceResponse;

import common.callbacks.ResponseListener;
import common.services.JsonRequestBuilder2;
import common.services.ServerRequestTask;
import common.services.ServerResultListener;
import common.services.ServerUrls;
import common.utils.AESHelper;
import common.utils.DeviceUtils;
import common.utils.MyUtilities;

public class LoginActivity extends Activity {

	private EditText usernameField, passwordField;
	private String username, password;
	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		usernameField = (EditText) findViewById(R.id.edt_username);
		passwordField = (EditText) findViewById(R.id.edt_password);

		versionText = (TextView) findViewById(R.id.txt_version);
		versionText.setText("Version : "
				+ DeviceUtils.getInstance(getApplicationContext())
						.getAppVersionName());

		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.btn_submit);

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitLogin();
			}
		});

		TextView forgotBtn = (TextView) findViewById(R.id.txt_forgot);

		forgotBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(getApplicationContext(),
							WebActivity.class);
					intent.putExtra("title", "Forgot Password");
					// The title and the URL, after AESHelper.encrypt, are passed to WebActivity as
					// extras.
					intent.putExtra(
							"url",
							AESHelper.encrypt(ServerUrls.forgotPasswordUrl));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		TableRow sigupBtn = (TableRow) findViewById(R.id.table_sign_up);

		sigupBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					openSignUp();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the done action is consumed; other editor actions return false so their
				// default behaviour still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					submitLogin();
					return true;
				}
				return false;
			}
		});

	}

	public void login(ServerResultListener listener) {

		// Both fields are trimmed, so input of only spaces counts as empty and is refused below.
		username = usernameField.getText().toString().trim();
		password = passwordField.getText().toString().trim();

		if (!MyUtilities.hasValue(username) || !MyUtilities.hasValue(password)) {
			MyUtilities.showToast(getApplicationContext(),
					"Please enter Username and Password.");
		} else {

			JsonRequestBuilder2 builder = new JsonRequestBuilder2(
					getApplicationContext());
			// The request carries code 2 and is answered through loginCallback; the caller's
			// listener is passed along too.
			ServerRequestTask.newInstance().run(this,
					ServerUrls.loginNumberUrl,
					builder.buildMobileVerifyRequest(username, password), true,
					loginCallback, listener, 2);

		}
	}

	public void openSignUp() {
	}

	public void submitLogin() {
	}

	/**
	 * Shows the message of any non-null reply as a toast. A failed reply stops there, and only
	 * success with request code 2 goes on to the profile screen.
	 */
	ResponseListener loginCallback = new ResponseListener() {

		@Override
		public void onResponse(ServiceResponse output, int requestCode) {
			try {

				if (output != null && output.isSuccess()) {
					MyUtilities.showToast(getApplicationContext(),
							output.getMessage());
				} else if (output != null) {
					MyUtilities.showToast(getApplicationContext(),
							output.getMessage());
					return;
				}

				if (output.isSuccess()
						&& requestCode == 2) {

					Intent intent = new Intent(getApplicationContext(),
							ProfileActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
