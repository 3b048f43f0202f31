/*
 * Signs a user in against the server, or lets them go on as a visitor, and moves to
 * ProfileActivity in either case. The Application object holds the shared session state (isSkiped,
 * isLogdin and userInfo), which ProfileActivity reads when it resumes. Each button first checks
 * connectivity through Util.isMobileInternetOn and shows an alert when that check fails. A
 * successful login keeps the returned UserInfo in memory and also stores it under the "userinfo"
 * preference, the key that ProfileActivity removes on logout.
 */
package com.jallanex.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallanex.R;
import com.jallanex.Utility.Util;
import com.jallanex.base.ConferenceApplication;
import com.jallanex.dto.UserInfo;
import com.jallanex.module.profile.ProfileActivity;
import com.jallanex.webservice.ApiClient;
import com.jallanex.webservice.ApiInterface;
import com.jallanex.webservice.Json_Response;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText et_email,et_password;
	private TextView tv_forgot_pass,tv_Skip;
	private Button btn_login;
	public ConferenceApplication mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mContext = (ConferenceApplication) getApplicationContext();
		init();
	}

	private void init() {
		et_email=findViewById(R.id.et_email);
		et_password=findViewById(R.id.et_password);
		btn_login=findViewById(R.id.btn_login);
		tv_forgot_pass=findViewById(R.id.tv_forgot_pass);
		tv_Skip=findViewById(R.id.tv_Skip);

		setClickListener();
	}

	private void setClickListener() {
		btn_login.setOnClickListener(this);
		tv_forgot_pass.setOnClickListener(this);
		tv_Skip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// The visitor flag is cleared before the connection check, so even a login attempt
			// made offline undoes an earlier skip.
			mContext.isSkiped=false;
			if(Util.isMobileInternetOn(mContext)){
				if (validata()) {
					logingTask();
					// isLogdin is set as soon as the request is queued, before any reply comes
					// back, and nothing in this screen resets it whatever the server answers.
					mContext.isLogdin=true;
				}
			}else{
			Util.showAlert(this, "Please check your Internet Connection");
			}
			break;
		case R.id.tv_forgot_pass:
			if (Util.isMobileInternetOn(mContext)) {
			startActivity(new Intent(LoginActivity.this,ForgotActivity.class));
			overridePendingTransition(R.anim.enter_from_right,R.anim.exit_to_left);
			} else {
				Util.showAlert(this, "Please check your Internet Connection");
			}
			break;
		case R.id.tv_Skip:
			// The screen finishes only when the connection check below passes; offline it stays to
			// show the alert.
			if(Util.isMobileInternetOn(mContext)){
				finish();
				mContext.isSkiped=true;
				Intent intent=new Intent(LoginActivity.this,ProfileActivity.class);
				// The visitor gets a new UserInfo with only email "Visitor" and name "Welcome",
				// and ProfileActivity.onResume shows these in its name and mail fields.
				UserInfo userInfo=new UserInfo();
				userInfo.email="Visitor";
				userInfo.name = "Welcome";
				mContext.userInfo= userInfo;
				startActivity(intent);
				overridePendingTransition(R.anim.enter_from_right,R.anim.exit_to_left);
			} else { 
				Util.showAlert(this, "Please check your Internet Connection");

			}
			break;


		default:
			break;
		}
	}
	private void logingTask() {

		try {
			final KProgressHUD progHud = Util.showProgressHud(LoginActivity.this, "");
			ApiInterface apiService = ApiClient.GetClient(LoginActivity.this)
					.create(ApiInterface.class);
			// Both fields are read when the call is built, so a retry sends whatever the user has
			// typed since.
			Call<Json_Response> call = apiService.Login(et_email.getText().toString(),et_password.getText().toString());
			call.enqueue(new Callback<Json_Response>() {
				@Override
				public void onResponse(Call<Json_Response> call,
									   Response<Json_Response> response) {
					if (response.body() == null) {
						onFailure(call, new HttpException(response));
						return;
					}
					Util.showLog("response : ",
							response.message() + " - " + response.code() + " - " + response.body().getResponseMsg()
									+ " - " + response.body().getResponseCode());

					Util.dismissProgress(progHud);
					// On 200 the server's UserInfo replaces the session copy and is saved before
					// ProfileActivity starts, and finish() takes the login screen off the back
					// stack. Any other code shows error_msg from the UserInfo the server returned.
					if (response.body().getResponseCode() == 200) {
						mContext.userInfo=response.body().getUserInfo();
						Util.setPreference(mContext, "userinfo",
								mContext.userInfo);
						Intent intent=new Intent(LoginActivity.this,ProfileActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.enter_from_right,R.anim.exit_to_left);
						finish();
					} else {
						UserInfo userInfo=response.body().getUserInfo();
						Util.showToast(mContext, String.valueOf(userInfo.error_msg));
					}
				}

				@Override
				public void onFailure(Call<Json_Response> call,
									  Throwable t) {
					Util.dismissProgress(progHud);
					// A failed call and a reply with no body both end here: the indicator closes
					// and retryTask is offered, which runs logingTask again.
					Util.ReloadTask(LoginActivity.this, "Please Wait...", retryTask);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	Runnable retryTask = new Runnable() {
		@Override
		public void run() {
			logingTask();
		}
	};

	/**
	 * Returns true only when both fields pass Util.HasNoblanks, with the email checked first, so
	 * an empty email is reported even when the password is also empty. The email format is not
	 * checked here.
	 */
	private boolean validata() {

		if (Util.HasNoblanks(et_email)) {

			if (Util.HasNoblanks(et_password)) {

				return true;

			} else {
				Util.showAlert(this, "Incorrect Password");
			}

		} else {
			Util.showAlert(this, "Email is empty");
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
