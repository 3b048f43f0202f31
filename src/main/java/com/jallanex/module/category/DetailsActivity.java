/*
 * Shows the details of one conference chosen elsewhere. onCreate sets up the Facebook share
 * dialog, binds the views and starts conferenceDetailsListTask, which reads a Conference extra and
 * requests its details by conference_id. A reply with code 200 fills the text views and stores a
 * ConferenceDtel; the share, website and important-dates handlers read it, so they ignore taps
 * until it exists. A failed request offers a reload that reruns the whole task. Three expandable
 * sections toggle so that at most one is open, and the logout and home icons leave the screen.
 */
package com.jallanex.module.category;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallanex.R;
import com.jallanex.Utility.Util;
import com.jallanex.base.ConferenceApplication;
import com.jallanex.dto.Conference;
import com.jallanex.dto.ConferenceDtel;
import com.jallanex.dto.UserInfo;
import com.jallanex.module.WebviewActivity;
import com.jallanex.module.login.LoginActivity;
import com.jallanex.webservice.ApiClient;
import com.jallanex.webservice.ApiInterface;
import com.jallanex.webservice.Json_Response;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The activity is its own click listener: setClickListner registers it on seven views, and onClick
 * dispatches by view id.
 */
public class DetailsActivity extends Activity implements View.OnClickListener {

    private ImageView iv_home, iv_logout;
    private Button btn_website, btn_facebook;
    private TextView tv_imp_date, tv_reg_fees, tv_website, tv_text, tv_event_desc;
    private LinearLayout view_text1, view_text2, view_text3;
    /**
     * init binds tv_impdate1 and tv_impdate2 from the whole layout, which yields the first match
     * for each id; setSectionText instead looks them up inside one section.
     */
    private TextView tv_conf_date1, tv_sub_date1, tv_venu1, tv_city1, tv_state1, tv_organizer1, tv_impdate1, tv_impdate2;
    private Conference conference;
    /**
     * Null until a details reply with code 200 arrives; click handlers that read it check for null
     * first.
     */
    private ConferenceDtel conferenceDtel;
    /**
     * The application object, read for the isSkiped and isLogdin flags, the signed-in userInfo and
     * date formatting through getDate.
     */
    public ConferenceApplication mContext;
    private ScrollView sv_mainscroll;
    private UserInfo userInfo;

    /**
     * Created once in onCreate and registered with LoginManager, whose success, cancel and error
     * handlers are all empty.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized before the CallbackManager and ShareDialog below are created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // The cast throws ClassCastException unless the application class is
        // ConferenceApplication.
        mContext = (ConferenceApplication) getApplicationContext();
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });

        // The layout must be set before init looks up views, and init must run before the task,
        // because the task's callback writes to those views.
        setContentView(R.layout.activity_details);
        init();
        conferenceDetailsListTask();
    }

    /**
     * retryTask re-enters this method after a failed call, so each retry re-reads the extra and opens
     * a new progress HUD.
     */
    private void conferenceDetailsListTask() {
        // Exceptions raised while reading the extra or while building and enqueueing the call are
        // only printed; no reload is offered for them.
        try {
            conference = (Conference) getIntent().getSerializableExtra("ListDetailsKey");
            // Each attempt opens its own HUD, captured as final so that both callback methods
            // dismiss this one.
            final KProgressHUD dialog = Util.showProgressHud(DetailsActivity.this, "");
            Call<Json_Response> call = ApiClient.GetClient(DetailsActivity.this).create(ApiInterface.class).Get_Details_List(conference.conference_id);
            // enqueue returns at once; Retrofit on Android delivers these callbacks on the main
            // thread, so they may update views directly.
            call.enqueue(new Callback<Json_Response>() {
                @Override
                public void onResponse(Call<Json_Response> call, Response<Json_Response> response) {
                    // Retrofit leaves body() null for non-2xx replies. Those replies are passed to
                    // onFailure wrapped in an HttpException so they share its dismiss-and-reload
                    // path, and the return keeps the code below from dereferencing null.
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    Util.showLog("response : ", response.message() + " - " + response.code() + " - " + response.body().getResponseMsg() + " - " + response.body().getResponseCode());
                    Util.dismissProgress(dialog);
                    // Checks the code inside the body, not the HTTP status. Any other code only
                    // closes the HUD, leaving the views and conferenceDtel as they were.
                    if (response.body().getResponseCode() == 200) {
                        conferenceDtel = response.body().getConferenceDtel();
                        // Name and description have HTML stripped and the two dates go through
                        // getDate, while city, state and organiser are shown as sent. The venue
                        // and city rows both show city.
                        tv_text.setText(Util.stripHtml(conferenceDtel.event_name));
                        tv_event_desc.setText(Util.stripHtml(conferenceDtel.short_desc));
                        tv_conf_date1.setText(mContext.getDate(conferenceDtel.event_start_date));
                        tv_sub_date1.setText(mContext.getDate(conferenceDtel.abstract_deadline));
                        tv_venu1.setText(conferenceDtel.city);
                        tv_city1.setText(conferenceDtel.city);
                        tv_state1.setText(conferenceDtel.state);
                        tv_organizer1.setText(conferenceDtel.orginiser_name);
                    }
                }

                @Override
                public void onFailure(Call<Json_Response> call, Throwable t) {
                    // Reached both from a transport failure and from onResponse when the body is
                    // null.
                    Util.dismissProgress(dialog);
                    // A failure offers a reload through retryTask, which repeats the whole task.
                    Util.ReloadTask(DetailsActivity.this, "Please Wait...", retryTask);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes two lines into the tv_impdate1 and tv_impdate2 children of the given section.
     */
    private void setSectionText(LinearLayout section, String s1, String s2) {
        ((TextView) section.findViewById(R.id.tv_impdate1)).setText(s1);
        ((TextView) section.findViewById(R.id.tv_impdate2)).setText(s2);
    }

    /**
     * A field initializer, so it exists from construction and is ready before the first request
     * can fail; each run starts a fresh attempt.
     */
    Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            conferenceDetailsListTask();
        }
    };


    /**
     * Binds every view from the inflated layout, sets the logout icon's visibility, then attaches
     * the click listeners.
     */
    private void init() {
        iv_home = findViewById(R.id.iv_home);
        iv_logout = findViewById(R.id.iv_logout);
        btn_facebook = findViewById(R.id.btn_facebook);
        btn_website = findViewById(R.id.btn_website);
        tv_imp_date = findViewById(R.id.tv_imp_date);
        tv_reg_fees = findViewById(R.id.tv_reg_fees);
        tv_website = findViewById(R.id.tv_website);

        view_text1 = findViewById(R.id.view_text1);
        view_text2 = findViewById(R.id.view_text2);
        view_text3 = findViewById(R.id.view_text3);

        tv_conf_date1 = findViewById(R.id.tv_conf_date1);
        tv_sub_date1 = findViewById(R.id.tv_sub_date1);
        tv_text = findViewById(R.id.tv_text);
        tv_event_desc = findViewById(R.id.tv_event_desc);
        tv_venu1 = findViewById(R.id.tv_venu1);
        tv_city1 = findViewById(R.id.tv_city1);
        tv_state1 = findViewById(R.id.tv_state1);
        tv_organizer1 = findViewById(R.id.tv_organizer1);
        tv_impdate1 = findViewById(R.id.tv_impdate1);
        tv_impdate2 = findViewById(R.id.tv_impdate2);

        sv_mainscroll = findViewById(R.id.sv_mainscroll);

        // When isSkiped is true the logout icon is hidden, though its listener is still attached
        // below.
        if (mContext.isSkiped) {
            iv_logout.setVisibility(View.GONE);
        } else {
            iv_logout.setVisibility(View.VISIBLE);
        }
        setClickListner();

    }

    private void setClickListner() {
        iv_home.setOnClickListener(this);
        iv_logout.setOnClickListener(this);
        btn_facebook.setOnClickListener(this);
        tv_imp_date.setOnClickListener(this);
        tv_reg_fees.setOnClickListener(this);
        tv_website.setOnClickListener(this);
        btn_website.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_facebook:
                // Reads conferenceDtel, which is set only after the details call returns code 200,
                // so a tap before that does nothing.
                if (conferenceDtel == null)
                    break;
                // Shares a link post with a fixed title, the event name as its description and
                // web_url as the link.
                ShareLinkContent content = new ShareLinkContent.Builder().setContentTitle("All India Conference").setContentDescription(conferenceDtel.event_name).setContentUrl(Uri.parse(conferenceDtel.web_url)).build();
                shareDialog.show(content);
                break;
            case R.id.btn_website:
                if (conferenceDtel == null)
                    break;
                // Passes the whole ConferenceDtel under the key "details", which the Serializable
                // class allows.
                Intent intent = new Intent(DetailsActivity.this, WebviewActivity.class);
                intent.putExtra("details", conferenceDtel);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                break;
            case R.id.iv_logout:
                // Clears the in-memory login flag and user, then the stored "userinfo" preference,
                // so the session is gone before the login screen opens.
                mContext.isLogdin = false;
                mContext.userInfo = null;
                Util.removePreference(mContext, "userinfo");

                Intent i = new Intent(DetailsActivity.this, LoginActivity.class);
                // NEW_TASK combined with CLEAR_TASK drops every activity in the task, so Back from
                // the login screen cannot return here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                finish();
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                break;
            case R.id.iv_home:
                // Closes only this screen and returns to the one below it in the back stack, with
                // a slide-out animation.
                finish();
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                break;
            case R.id.tv_imp_date:
                if (conferenceDtel == null)
                    break;
                // Flips this section and hides the other two, so at most one is open; tapping an
                // open section closes it.
                view_text1.setVisibility(view_text1.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                view_text2.setVisibility(View.GONE);
                view_text3.setVisibility(View.GONE);
                setSectionText(view_text1, "Start Date - " + conferenceDtel.event_start_date, "End Date - " + conferenceDtel.event_end_date);
                // requestChildFocus passes up the view hierarchy, so an enclosing ScrollView
                // scrolls the opened section into view.
                if (view_text1.getVisibility() == View.VISIBLE) {
                    ViewParent parent = view_text1.getParent();
                    parent.requestChildFocus(view_text1, view_text1);
                }
                break;
            case R.id.tv_reg_fees:

                // Fees depend on an exact, case-sensitive match of the user's country name.
                // "India" shows rupee amounts, and any other value, for example "india" or
                // "Nepal", shows USD. This branch does not need conferenceDtel, so it works before
                // details load.
                if (mContext.userInfo.country_name.equals("India")) {
                    setSectionText(view_text2, "B.Tech - Rs. 40000", "M.Tech - Rs. 50000");
                } else {
                    setSectionText(view_text2, "B.Tech - 200 USD", "M.Tech - 400 USD");
                }

                // The text is set before toggling, so it is rewritten even when the tap closes the
                // section.
                view_text2.setVisibility(view_text2.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                view_text1.setVisibility(View.GONE);
                view_text3.setVisibility(View.GONE);
                if (view_text2.getVisibility() == View.VISIBLE) {
                    ViewParent parent = view_text2.getParent();
                    parent.requestChildFocus(view_text2, view_text2);
                }
                break;
            case R.id.tv_website:
                // No text is set here, so this section shows whatever its layout holds.
                view_text3.setVisibility(view_text3.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                view_text2.setVisibility(View.GONE);
                view_text1.setVisibility(View.GONE);
                if (view_text3.getVisibility() == View.VISIBLE) {
                    ViewParent parent = view_text3.getParent();
                    parent.requestChildFocus(view_text3, view_text3);
                }
                break;
        }
    }
}
