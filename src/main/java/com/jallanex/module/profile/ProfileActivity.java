/*
 * Shows the session user's name and mail, lets them pick a country and a city, then saves the
 * choice and moves on to HomeActivity. The Application object supplies the session state: isSkiped
 * hides the account actions for visitors, and userInfo is copied into the local field on each
 * resume. Country and city names are fetched from the server when needed and shown in one shared
 * DialogPopUp, where a tap writes the choice into both the label and userInfo. Save turns the two
 * labels back into userInfo fields and stores the result under "userinfo" only for signed-in
 * users. Logout clears that preference and starts again at LoginActivity in a new task.
 */
package com.jallanex.module.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallanex.R;
import com.jallanex.Utility.Util;
import com.jallanex.base.ConferenceApplication;
import com.jallanex.dialog.DialogPopUp;
import com.jallanex.dto.Country;
import com.jallanex.dto.State;
import com.jallanex.dto.UserInfo;
import com.jallanex.module.category.HomeActivity;
import com.jallanex.module.login.LoginActivity;
import com.jallanex.webservice.ApiClient;
import com.jallanex.webservice.ApiInterface;
import com.jallanex.webservice.Json_Response;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ProfileActivity extends Activity implements View.OnClickListener {
    private TextView dd_country, dd_state;
    private TextView tv_change_pass;
    private TextView tv_name, tv_mailid;
    private Button tv_save;
    private ImageView iv_home, iv_logout;
    public ConferenceApplication mContext;

    private String mCountryName,mStateName;
    /**
     * This stays null until the first successful country request, and once set it is never
     * refreshed in this screen.
     */
    private ArrayList<Country> countryList;
    private ArrayList<String> countryName;
    /**
     * One dialog serves both lists. It is created on first use, and each time it opens it gets a
     * new adapter and a new row listener.
     */
    private DialogPopUp dialogPopUp;
    private ArrayList<State> stateList;
    private ArrayList<String> StateName;
    /**
     * Local working copy. onResume points it at the session's userInfo whenever that is non-null,
     * so edits made through the pickers change the same object the Application holds.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        mContext = (ConferenceApplication) getApplicationContext();
        init();
    }

    private void getCountryList() {
        try {
            final KProgressHUD progHud = Util.showProgressHud(ProfileActivity.this, "");
            ApiInterface apiService = ApiClient.GetClient(ProfileActivity.this)
                    .create(ApiInterface.class);
            Call<Json_Response> call = apiService.Country_List();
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
                    // Any other code only closes the indicator: no list is stored and no picker
                    // opens.
                    if (response.body().getResponseCode() == 200) {
                        // The list is kept so later country taps reuse it without a new request.
                        // Its order matches the picker rows, which setCountryPopUpAdapter relies on
                        // to map a row to a country_id.
                        countryList = new ArrayList<Country>(Arrays.asList(response.body().getCountries()));
                        countryName = countryArrayListToStringArrayList();
                        setCountryPopUpAdapter(countryName, dd_country);

                    }

                }

                @Override
                public void onFailure(Call<Json_Response> call,
                                      Throwable t) {
                    Util.dismissProgress(progHud);
                    Util.ReloadTask(ProfileActivity.this, "Please Wait...", retryTask);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getStateList() {
        try {
            final KProgressHUD progHud = Util.showProgressHud(ProfileActivity.this, "");

            ApiInterface apiService = ApiClient.GetClient(ProfileActivity.this)
                    .create(ApiInterface.class);
            // Cities are requested for the country_id last set by the country picker or loaded
            // with the user. They are fetched again on every tap, unlike the cached country list.
            Call<Json_Response> call = apiService.State_List(userInfo.country_id);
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
                    // As with countries, only code 200 replaces stateList and opens the picker.
                    if (response.body().getResponseCode() == 200) {
                        stateList = new ArrayList<State>(Arrays.asList(response.body().getStates()));
                        StateName = stateArrayListToStringArrayList();
                        setStatePopUpAdapter(StateName, dd_state);

                    }
                }

                @Override
                public void onFailure(Call<Json_Response> call,
                                      Throwable t) {
                    Util.dismissProgress(progHud);
                    Util.ReloadTask(ProfileActivity.this, "Please Wait...", retryTask);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The retry runs both requests, whichever one failed, the city request only once a country is
     * chosen. Each request that succeeds opens the shared picker dialog with its own list.
     */
    Runnable retryTask = new Runnable(){
        @Override
        public void run(){
            getCountryList();
            if (userInfo != null && userInfo.country_id != null)
                getStateList();
        }
    };

    private void init() {
        iv_home = findViewById(R.id.iv_home);
        iv_logout = findViewById(R.id.iv_logout);
        tv_change_pass = findViewById(R.id.tv_change_pass);
        dd_state = findViewById(R.id.dd_state);
        dd_country = findViewById(R.id.dd_country);
        tv_name = findViewById(R.id.tv_name);
        tv_mailid = findViewById(R.id.tv_mailid);
        tv_save = findViewById(R.id.tv_save);
        setClickListner();
    }

    private void setClickListner() {
        iv_home.setOnClickListener(this);
        iv_logout.setOnClickListener(this);
        tv_change_pass.setOnClickListener(this);
        dd_state.setOnClickListener(this);
        dd_country.setOnClickListener(this);
        tv_save.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visitors lose the change-password link and the logout icon, while signed-in users get
        // the change-password link and the home icon shown. INVISIBLE keeps the link's space in
        // the layout, whereas GONE removes the space of the logout icon.
        if(mContext.isSkiped){
            tv_change_pass.setVisibility(View.INVISIBLE);
            iv_logout.setVisibility(View.GONE);
        }else {
            tv_change_pass.setVisibility(View.VISIBLE);
            iv_home.setVisibility(View.VISIBLE);
        }
        // When the session has no userInfo, the field keeps its earlier value, which is still null
        // on the first resume.
        if(mContext.userInfo!=null){
            userInfo = mContext.userInfo;
        }
        if (userInfo!=null){

                tv_name.setText(userInfo.name);
                tv_mailid.setText(userInfo.email);
            // The country and city labels are filled only when Util.checkEmptyString accepts the
            // country name; otherwise they keep their current text.
            if (Util.checkEmptyString(userInfo.country_name)) {
                dd_country.setText(userInfo.country_name);
                dd_state.setText(userInfo.state_name);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dd_country:
                // The city label is reset first, so a city picked for the earlier country is
                // dropped on save unless a new one is picked. The label then reads "Select City",
                // which tv_save turns into a null state_name.
                dd_state.setText("Select City");
                if (countryList != null) {

                    countryName = countryArrayListToStringArrayList();
                    setCountryPopUpAdapter(countryName, dd_country);

                } else {
                    getCountryList();
                }
                break;
            case R.id.dd_state:
                // The label is the only check that a country has been chosen. The city request
                // also needs a country_id, and without one the tap does nothing.
                if (dd_country.getText().toString().equalsIgnoreCase("Select Country")) {
                    Util.showAlert(this, "Please select Country");
                } else {
                    if (userInfo.country_id != null)
                        getStateList();
                }

                break;
            case R.id.iv_home:
                finish();
                // Home finishes this screen and passes userInfo under the "data" extra, without
                // storing the picker choices in the preference.
                Intent intent_home = new Intent(ProfileActivity.this, HomeActivity.class);
                intent_home.putExtra("data",userInfo);
                startActivity(intent_home);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

                break;

            case R.id.iv_logout:
                // Logout clears the session in memory and the stored "userinfo" copy written by
                // LoginActivity. NEW_TASK with CLEAR_TASK makes LoginActivity the root of a fresh
                // task, which removes this screen and any others in the old task.
                mContext.isLogdin=false;
                mContext.userInfo=null;
                Util.removePreference(mContext, "userinfo");
                Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                finish();
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                break;
            case R.id.tv_change_pass:
                Intent intent_chg_pass = new Intent(ProfileActivity.this, ChangepassActivity.class);
                // The whole UserInfo goes under the key "userId", and ChangepassActivity reads it
                // back as a Serializable.
                intent_chg_pass.putExtra("userId", userInfo);
                startActivity(intent_chg_pass);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                break;
            case R.id.tv_save:
                // Save needs a chosen country but not a city. For example, a chosen country with
                // the city label still at "Select City" saves state_name as null.
                if (dd_country.getText().toString().equalsIgnoreCase("Select Country")) {
                    Util.showAlert(this, "Please select Country first");
                } else {
                    String countryName = dd_country.getText().toString();
                    String stateName = dd_state.getText().toString();
                    finish();
                    Intent intent_cat = new Intent(ProfileActivity.this, HomeActivity.class);
                    userInfo.country_name = countryName;
                    if (stateName.equalsIgnoreCase("Select City")) {
                        userInfo.state_name = null;
                    } else {
                        userInfo.state_name = stateName;
                    }
                    // A visitor's choices stay in memory only, because the preference is written
                    // just for signed-in users. The session copy is updated in both cases.
                    if(!mContext.isSkiped)
                        Util.setPreference(mContext,"userinfo", userInfo);
                    mContext.userInfo= userInfo;
                    intent_cat.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_cat);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds one label per country, in countryList order, keeping duplicates exactly as the server
     * sent them.
     */
    private ArrayList<String> countryArrayListToStringArrayList() {
        ArrayList<String> slectCountryList = new ArrayList<String>();
        for (Country country : countryList) {
            slectCountryList.add(country.country_name);
        }
        return slectCountryList;
    }

    /**
     * Does the same for cities, but a city's row index is never used to look up an id, so only the
     * name is kept.
     */
    private ArrayList<String> stateArrayListToStringArrayList() {
        ArrayList<String> slectStateList = new ArrayList<String>();
        for (State state : stateList) {
            slectStateList.add(state.state_name);
        }
        return slectStateList;
    }

    /**
     * A city tap closes the dialog and copies the label text into userInfo.state_name; no city id
     * is stored.
     */
    private void setStatePopUpAdapter(final ArrayList<String> list, final TextView tV) {
        if (dialogPopUp == null)
            dialogPopUp = new DialogPopUp(this);
        dialogPopUp.show();
        dialogPopUp.setAdapter(list);
        dialogPopUp.lv_popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                dialogPopUp.dismiss();
                tV.setText(list.get(position));
                userInfo.state_name = tV.getText().toString();


            }

        });

    }

    /**
     * The listener is registered again on each open because the dialog is shared, so the last list
     * shown decides whether a tap writes a city or a country.
     */
    private void setCountryPopUpAdapter(final ArrayList<String> list, final TextView tV) {
        if (dialogPopUp == null)
            dialogPopUp = new DialogPopUp(this);
        dialogPopUp.show();
        dialogPopUp.setAdapter(list);

        dialogPopUp.lv_popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                dialogPopUp.dismiss();
                tV.setText(list.get(position));
                // The row position indexes countryList directly, so list must be the names built
                // from that same countryList, which both callers do.
                userInfo.country_id = countryList.get(position).country_id;
                userInfo.country_name = tV.getText().toString();

            }

        });

    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen here; it only asks Util.showDailog to show the exit
        // question, and that dialog decides what happens next.
        Util.showDailog(ProfileActivity.this, "Do you want to exit?");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the default handling runs, since this screen starts no activity for a result.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
