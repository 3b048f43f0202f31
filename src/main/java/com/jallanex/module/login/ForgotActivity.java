/*
 * Collects an email address, checks it locally, and sends it to the server's forgotten-password
 * call, then shows the server's message as a toast. A tap on submit runs validata, and only when
 * that returns true does getForgotPassword queue the request. Its callback either returns to
 * LoginActivity or offers a retry through retryTask, which repeats the request with whatever the
 * field holds at that moment. Cancel goes back to the login screen without contacting the server.
 */
package com.jallanex.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallanex.R;
import com.jallanex.Utility.Util;
import com.jallanex.base.ConferenceApplication;
import com.jallanex.dto.Password;
import com.jallanex.webservice.ApiClient;
import com.jallanex.webservice.ApiInterface;
import com.jallanex.webservice.Json_Response;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ForgotActivity extends Activity implements View.OnClickListener {
    private EditText et_femail;
    private TextView tv_cancel, tv_sub;
    /**
     * Application object cast from the application context; here it serves only as the context for
     * toasts.
     */
    public ConferenceApplication mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        mContext = (ConferenceApplication) getApplicationContext();
        init();
    }

    private void init() {
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_sub = findViewById(R.id.tv_sub);
        et_femail = findViewById(R.id.et_femail);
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
                Intent intent = new Intent(ForgotActivity.this, LoginActivity.class);
                // With CLEAR_TOP, if a LoginActivity is already in the task, the activities above
                // it, this one included, are removed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.tv_sub:
                // The request is sent only when validation passes; otherwise validata has already
                // shown its own alert.
                if (validata())
                    getForgotPassword();

                break;

            default:
                break;
        }
    }

    /**
     * The progress indicator is shown before the call, and each callback path closes it, because
     * both a reply and onFailure dismiss it.
     */
    private void getForgotPassword() {
        try {
            final KProgressHUD progHud = Util.showProgressHud(ForgotActivity.this, "");
            ApiInterface apiService = ApiClient.GetClient(ForgotActivity.this)
                    .create(ApiInterface.class);
            Call<Json_Response> call = apiService.Get_Forgot_Pass(et_femail.getText().toString());
            call.enqueue(new Callback<Json_Response>() {
                @Override
                public void onResponse(Call<Json_Response> call,
                                       Response<Json_Response> response) {
                    // A reply with no parsed body is passed to onFailure, so the user gets the
                    // retry prompt instead of reaching the body reads below with null.
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    Util.showLog("response : ",
                            response.message() + " - " + response.code() + " - " + response.body().getResponseMsg()
                                    + " - " + response.body().getResponseCode());

                    Util.dismissProgress(progHud);
                    // Both outcomes show the server text in error_msg, and String.valueOf turns a
                    // missing message into the text "null". Only code 200 leaves this screen, by
                    // starting LoginActivity and finishing this one.
                    if (response.body().getResponseCode() == 200) {
                        Password password = response.body().getPassword();
                        Util.showToast(mContext, String.valueOf(password.error_msg));
                        Intent intent = new Intent(ForgotActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        Password password = response.body().getPassword();
                        Util.showToast(mContext, String.valueOf(password.error_msg));
                    }
                }

                @Override
                public void onFailure(Call<Json_Response> call,
                                      Throwable t) {
                    Util.dismissProgress(progHud);
                    // retryTask calls getForgotPassword again, so a retry reads the email field
                    // afresh and sends a new request.
                    Util.ReloadTask(ForgotActivity.this, "Please Wait...", retryTask);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            getForgotPassword();
        }
    };

    /**
     * Returns true only when the field passes both Util checks, the blank check first and then the
     * email check. Each failure shows its own alert and returns false, so an empty field reports
     * "Email is empty" rather than "Email is Invalid".
     */
    private boolean validata() {

        String email = et_femail.getText().toString();

        if (Util.HasNoblanks(et_femail)) {
            if (Util.isValidEmail(email)) {

                return true;

            } else {
                Util.showAlert(this, "Email is Invalid");
            }
        } else {
            Util.showAlert(this, "Email is empty");
        }
        return false;
    }


}
