/*
 * Sends a new password for the signed-in user to the server and closes the screen when the server
 * accepts it. The user comes from the UserInfo that ProfileActivity passes under the intent key
 * "userId", and its user_id is sent along with the text of the single field. A failed call or a
 * reply with no body offers a retry through retryTask, which runs ChangePass again with the
 * current field text.
 */
package com.jallanex.module.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallanex.R;
import com.jallanex.Utility.Util;
import com.jallanex.base.ConferenceApplication;
import com.jallanex.dto.Password;
import com.jallanex.dto.UserInfo;
import com.jallanex.webservice.ApiClient;
import com.jallanex.webservice.ApiInterface;
import com.jallanex.webservice.Json_Response;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ChangepassActivity extends Activity implements View.OnClickListener {
	private EditText et_fpass;
	private TextView tv_cancel,tv_sub;
	private UserInfo userInfo;
	public ConferenceApplication mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		mContext = (ConferenceApplication) getApplicationContext();
		init();
		// This is read after init but used only when submit is tapped, and ChangePass needs it to
		// be non-null so that it can read user_id.
		userInfo=(UserInfo)getIntent().getSerializableExtra("userId");
	}
	private void init() {
		tv_cancel=findViewById(R.id.tv_cancel);
		tv_sub=findViewById(R.id.tv_sub);
		et_fpass=findViewById(R.id.et_fpass);
		setClickListener();

	}
	private void setClickListener() {
		tv_cancel.setOnClickListener(this);
		tv_sub.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			// Cancel only finishes this screen, which returns to the screen that started it.
			finish();
			break;
		case R.id.tv_sub:
			if(validata())
				ChangePass();

			break;

		default:
			break;
		}
	}
	private void ChangePass() {
		try {
			final KProgressHUD progHud = Util.showProgressHud(ChangepassActivity.this, "");
			ApiInterface apiService = ApiClient.GetClient(ChangepassActivity.this)
					.create(ApiInterface.class);
			Call<Json_Response> call = apiService.Get_Change_Pass(userInfo.user_id,et_fpass.getText().toString());
			call.enqueue(new Callback<Json_Response>() {
				@Override
				public void onResponse(Call<Json_Response> call,
									   Response<Json_Response> response) {
					if (response.body() == null) {
						onFailure(call, new HttpException(response));
						return;
					}
					// This log line prints the body object twice through String.valueOf, instead
					// of its message and code.
					Util.showLog("response : ",
							response.message() + " - " + response.code() + " - " +String.valueOf( response.body())
									+ " - " + String.valueOf(response.body()) + " - ");

					Util.dismissProgress(progHud);
					// Both outcomes toast the server message from the Password object. Only code
					// 200 finishes the screen, so a rejected password leaves the field filled for
					// another try.
					if (response.body().getResponseCode() == 200) {
						Password password = response.body().getPassword();
						Util.showToast(mContext, String.valueOf(password.error_msg));
						finish();

					} else {
						Password password = response.body().getPassword();
						Util.showToast(mContext, String.valueOf(password.error_msg));
					}
				}

				@Override
				public void onFailure(Call<Json_Response> call,
									  Throwable t) {
					// A failure removes the progress indicator and offers a retry, leaving the form
					// as it is.
					Util.dismissProgress(progHud);
					Util.ReloadTask(ChangepassActivity.this, "Please Wait...", retryTask);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	Runnable retryTask = new Runnable() {
		@Override
		public void run() {
			ChangePass();
		}
	};

	/**
	 * Accepts any value that passes Util.HasNoblanks; no length or confirmation check is made.
	 */
	private boolean validata() {

		if (Util.HasNoblanks(et_fpass)) {

			return true;

		} else {
			Util.showAlert(this, "Email is empty");
		}
		return false;
	}

}
