/*
 * Shows conferences fetched from a web service, either for the user's country or for a chosen
 * state, and also supports free-text search. Start-up binds the views. It then requests
 * conferences for the country held in the application's UserInfo and fetches the country list for
 * the picker. Picking from the shared popup writes into userInfo and starts a new conference
 * request; a 200 response replaces the matching list and rebuilds the adapter. The isByCountry
 * flag decides which list the adapter, the refresh button and item taps use. Every failure handler
 * passes retryTask, which reloads the country list, to Util.ReloadTask.
 */
package com.jallanex.module.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallanex.R;
import com.jallanex.Utility.Util;
import com.jallanex.adapter.ConferenceListAdapter;
import com.jallanex.base.ConferenceApplication;
import com.jallanex.dialog.DialogMessage;
import com.jallanex.dialog.DialogPopUp;
import com.jallanex.dto.Conference;
import com.jallanex.dto.Country;
import com.jallanex.dto.State;
import com.jallanex.dto.UserInfo;
import com.jallanex.module.profile.ProfileActivity;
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

/**
 * The activity is its own listener: view clicks are dispatched by view id in onClick, and list-row
 * taps go to onItemClick.
 */
public class HomeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView lv_conference;
    private ImageView iv_search, iv_refresh, iv_profile;
    private Button btn_conf_ind, btn_conf_state;
    private TextView tv_cancel, dd_country_state;
    private EditText et_search_btn;
    private RelativeLayout rl_top,rl_search;
    /**
     * Results of the last conference fetch for each mode. Both are null until the first 200
     * response. A search fills both with the same results, and any non-200 conference response
     * replaces both with empty lists.
     */
    private ArrayList<Conference> countryConferenceList, stateConferenceList;

    private ArrayList<State> stateList;
    private ArrayList<Country> countryList;

    private ConferenceListAdapter conferenceListAdapter;

    /**
     * Current mode. It is written by the two tab buttons and by refershAdapter, and read by
     * refresh, the label tap, search display and item taps.
     */
    private boolean isByCountry = true;
    private boolean isSearch;

    /**
     * Built in the same order as countryList and stateList, so a popup position maps straight back
     * to the matching Country or State.
     */
    private ArrayList<String> countryName;
    private ArrayList<String> StateName;

    private String shareValueCountry = "";
    private String shareValueState = "";

    /**
     * One popup shared by the country and state pickers. It is created on first use, and each
     * opener replaces its item listener.
     */
    private DialogPopUp dialogPopUp;
    /**
     * Assigned from the application's userInfo, so popup picks that change its fields change that
     * same shared object, unless onItemClick has replaced this reference.
     */
    private UserInfo userInfo;

    public ConferenceApplication mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the app's Application class to be ConferenceApplication.
        mContext = (ConferenceApplication) getApplicationContext();

        setContentView(R.layout.activity_home);
        // Views must be bound before the colours, the label and the listener below are set. init
        // also installs an adapter over the still-null country list.
        init();

        // The screen starts in country mode, matching the default value of isByCountry.
        btn_conf_ind.setBackgroundColor(getResources().getColor(R.color.common_red_color));
        btn_conf_state.setBackgroundColor(getResources().getColor(R.color.march_color));
        btn_conf_ind.setSelected(true);

        // If there is no userInfo, the label keeps its layout text. The request on the next line
        // then reads userInfo.country_name, throws inside its try, and is only logged.
        if (mContext.userInfo != null) {
            userInfo = mContext.userInfo;
            dd_country_state.setText(userInfo.country_name);
        }
        getConferenceTask(true);
        // Both requests are enqueued together, and each shows and dismisses its own progress HUD.
        getCountryListTask();

        et_search_btn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Util.hideKeyBoard(HomeActivity.this);
                    // Input that is blank after trimming, such as "   ", sets isSearch to false
                    // and reloads by country whatever the current mode.
                    if (et_search_btn.getText().toString() != null && !et_search_btn.getText().toString().trim().equals("")) {
                        isSearch = true;
                    } else {
                        isSearch = false;
                    }
                    if (isSearch) {
                        getSearchConferenceTask();
                    } else {
                        getConferenceTask(true);
                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

    }

//Get Country List

    public void getCountryListTask() {
        try {
            final KProgressHUD hud = Util.showProgressHud(this, "");
            ApiClient.GetClient(this).create(ApiInterface.class).Country_List()
                    .enqueue(new Callback<Json_Response>() {
                        @Override
                        public void onResponse(Call<Json_Response> call, Response<Json_Response> response) {
                            if (response.body() == null) {
                                // Retrofit gives a null body for non-2xx responses, so those are
                                // routed into onFailure, which dismisses the HUD and offers the
                                // retry.
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            Util.showLog("response : ", response.message() + " - " + response.code() + " - " + response.body().getResponseMsg() + " - " + response.body().getResponseCode());
                            Util.dismissProgress(hud);
                            if (response.body().getResponseCode() == 200) {

                                // Any other response code leaves countryList unchanged. On the
                                // first run it stays null, so the country popup does not open.
                                countryList = new ArrayList<>(Arrays.asList(response.body().getCountries()));
                            }
                        }

                        @Override
                        public void onFailure(Call<Json_Response> call, Throwable t) {
                            Util.dismissProgress(hud);
                            Util.ReloadTask(HomeActivity.this, "Please Wait...", retryTask);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


// Get State List

    public void getStateListTask() {
        try {
            final KProgressHUD hud = Util.showProgressHud(this, "");
            // The state list is keyed by the country id held in userInfo, which is set at start or
            // by a country pick.
            ApiClient.GetClient(this).create(ApiInterface.class).State_List(userInfo.country_id)
                    .enqueue(new Callback<Json_Response>() {
                        @Override
                        public void onResponse(Call<Json_Response> call, Response<Json_Response> response) {
                            if (response.body() == null) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            Util.showLog("response : ", response.message() + " - " + response.code() + " - " + response.body().getResponseMsg() + " - " + response.body().getResponseCode());
                            Util.dismissProgress(hud);
                            if (response.body().getResponseCode() == 200) {

                                stateList = new ArrayList<>(Arrays.asList(response.body().getStates()));
                                StateName = stateArrayListToStringArrayList();
                                setStatePopUpAdapter(StateName, dd_country_state);
                            } else if (response.body().getResponseCode() == 202) {
                                final DialogMessage dialogMessage = DialogMessage.showDialog(HomeActivity.this);
                                dialogMessage.setLeftButton("Ok", true);
                                dialogMessage.setRightButton("No", false);
                                dialogMessage.setMessage("State not found ");
                                dialogMessage.tv_left.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        dialogMessage.dismiss();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<Json_Response> call, Throwable t) {
                            Util.dismissProgress(hud);
                            // The retry re-runs the country-list request, not this state-list
                            // request.
                            Util.ReloadTask(HomeActivity.this, "Please Wait...", retryTask);

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private ArrayList<String> countryArrayListToStringArrayList() {
        ArrayList<String> list = new ArrayList<>();
        // Names keep countryList order, so position i in the popup matches countryList.get(i) in
        // setCountryPopUpAdapter.
        for (Country country : countryList) {
            list.add(country.country_name);
        }
        return list;

    }

    private ArrayList<String> stateArrayListToStringArrayList() {
        ArrayList<String> list = new ArrayList<>();
        // Names keep stateList order so popup positions line up with stateList.
        for (State state : stateList) {
            list.add(state.state_name);
        }
        return list;

    }

    /**
     * The parameter shadows the field. It picks both the endpoint and the list to fill, and the
     * field is updated only when refershAdapter runs on a response.
     */
    private void getConferenceTask(final boolean isByCountry) {
        try {
            ApiInterface apiInterface = ApiClient.GetClient(this).create(ApiInterface.class);
            Call<Json_Response> call;
            if (isByCountry) {
                call = apiInterface.Get_By_Country(userInfo.country_name);
            } else {
                // After a country change, state_name may be "", and that empty name is what gets
                // sent here.
                call = apiInterface.Get_By_State(userInfo.state_name);
            }
            // The HUD shows once the request is built, so one that can't be built (no userInfo)
            // leaves no HUD on screen.
            final KProgressHUD hud = Util.showProgressHud(this, "");
            call.enqueue(new Callback<Json_Response>() {
                @Override
                public void onResponse(Call<Json_Response> call, Response<Json_Response> response) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    Util.showLog("response : ", response.message() + " - " + response.code() + " - " + response.body().getResponseMsg() + " - " + response.body().getResponseCode());
                    Util.dismissProgress(hud);
                    if (response.body().getResponseCode() == 200) {

                        if (isByCountry) {
                            countryConferenceList = new ArrayList<>(Arrays.asList(response.body().getConferences()));
                        } else {
                            stateConferenceList = new ArrayList<>(Arrays.asList(response.body().getConferences()));
                        }
                        // Rebuilds the adapter over the list just filled and records the mode the
                        // list belongs to.
                        refershAdapter(isByCountry);
                    } else {
                        // Both lists are emptied so neither tab keeps showing results from before
                        // this failed lookup.
                        countryConferenceList = new ArrayList<>();
                        stateConferenceList = new ArrayList<>();
                        refershAdapter(isByCountry);
                        // The literal "Select City" must match the label set by the state button.
                        // Only in that case is the user asked to pick a city instead of being told
                        // nothing was found.
                        if (!isByCountry && dd_country_state.getText().toString().equals("Select City")) {
                            final DialogMessage dialogMessage = DialogMessage.showDialog(HomeActivity.this);
                            dialogMessage.setLeftButton("Ok", true);
                            dialogMessage.setRightButton("No", false);
                            dialogMessage.setMessage("Please select city  ");
                            dialogMessage.tv_left.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dialogMessage.dismiss();
                                }
                            });
                        } else {
                            final DialogMessage dialogMessage = DialogMessage.showDialog(HomeActivity.this);
                            dialogMessage.setLeftButton("Ok", true);
                            dialogMessage.setRightButton("No", false);
                            dialogMessage.setMessage("No Conference found ");
                            dialogMessage.tv_left.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dialogMessage.dismiss();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Call<Json_Response> call, Throwable t) {
                    Util.dismissProgress(hud);
                    Util.ReloadTask(HomeActivity.this, "Please Wait...", retryTask);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setStatePopUpAdapter(final ArrayList<String> list, final TextView textView) {
        // The popup is lazily created once and reused. The item listener set below replaces
        // whichever picker's listener was there before.
        if (dialogPopUp == null) {
            dialogPopUp = new DialogPopUp(this);
        }
        dialogPopUp.show();
        dialogPopUp.setAdapter(list);
        dialogPopUp.lv_popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialogPopUp.dismiss();
                // list.get(position) is the tapped state name, and that text becomes both the
                // label and userInfo.state_name before the state request runs.
                textView.setText(list.get(position));
                userInfo.state_name = textView.getText().toString();
                getConferenceTask(false);
            }
        });
    }

    private void setCountryPopUpAdapter(final ArrayList<String> list, final TextView textView) {
        if (dialogPopUp == null) {
            dialogPopUp = new DialogPopUp(this);
        }
        dialogPopUp.show();
        dialogPopUp.setAdapter(list);
        dialogPopUp.lv_popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialogPopUp.dismiss();
                // Example: moving from one country id to a different one clears state_name, so the
                // state tab later shows "Select City". Re-picking the same country keeps the
                // state.
                if (!userInfo.country_id.equals(countryList.get(position).country_id)) {
                    userInfo.state_name = "";
                }
                userInfo.country_id = countryList.get(position).country_id;
                textView.setText(list.get(position));
                userInfo.country_name = textView.getText().toString();
                // A country pick fetches by the new country name and returns the view to country
                // mode when the response arrives.
                getConferenceTask(true);
            }
        });
    }


    private void getSearchConferenceTask() {
        try {
            final KProgressHUD hud = Util.showProgressHud(this, "");
            ApiInterface apiInterface = ApiClient.GetClient(this).create(ApiInterface.class);
            // The text is sent untrimmed; the trim in the editor listener is used only to decide
            // whether to search.
            Call<Json_Response> call = apiInterface.Get_Search(et_search_btn.getText().toString());
            call.enqueue(new Callback<Json_Response>() {
                @Override
                public void onResponse(Call<Json_Response> call, Response<Json_Response> response) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    Util.showLog("response : ", response.message() + " - " + response.code() + " - " + response.body().getResponseMsg() + " - " + response.body().getResponseCode());
                    Util.dismissProgress(hud);
                    // Non-200 search responses only dismiss the HUD and leave the list as it was.
                    if (response.body().getResponseCode() == 200) {
                        // Both lists receive the same results, so the search results show in
                        // whichever mode is active, and that mode is kept.
                        countryConferenceList = new ArrayList<>(Arrays.asList(response.body().getConferences()));
                        stateConferenceList = new ArrayList<>(Arrays.asList(response.body().getConferences()));
                        if (countryConferenceList != null && stateConferenceList != null) {
                            refershAdapter(isByCountry);
                        } else {
                            Util.showAlert(HomeActivity.this, "No record Found !");
                            countryConferenceList = new ArrayList<>();
                            stateConferenceList = new ArrayList<>();
                            refershAdapter(isByCountry);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Json_Response> call, Throwable t) {
                    Util.dismissProgress(hud);
                    Util.ReloadTask(HomeActivity.this, "Please Wait...", retryTask);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views are bound first because the click listeners and the adapter both need them.
     */
    private void init() {

        lv_conference = findViewById(R.id.lv_conference);
        iv_search = findViewById(R.id.iv_search);
        iv_refresh = findViewById(R.id.iv_refresh);
        iv_profile = findViewById(R.id.iv_profile);
        btn_conf_ind = findViewById(R.id.btn_conf_ind);
        btn_conf_state = findViewById(R.id.btn_conf_state);
        tv_cancel = findViewById(R.id.tv_cancel);
        et_search_btn = findViewById(R.id.et_search_btn);
        rl_top = findViewById(R.id.rl_top);
        rl_search = findViewById(R.id.rl_search);
        dd_country_state = findViewById(R.id.dd_country_state);

        setClickListner();
        setAdapter(isByCountry);
    }

    private void setAdapter(boolean isByCountry) {
        // An adapter is created only on the first call. At init both lists are still null, so this
        // adapter starts over a null list.
        if (conferenceListAdapter == null) {
            if (isByCountry) {
                conferenceListAdapter = new ConferenceListAdapter(this, countryConferenceList,mContext);
            } else {
                conferenceListAdapter = new ConferenceListAdapter(this, stateConferenceList,mContext);
            }
        }
        if (lv_conference != null)
            lv_conference.setAdapter(conferenceListAdapter);
    }

    private void refershAdapter(boolean isByCountry) {
        // Storing the mode here keeps refresh, the label tap and item taps in step with the list
        // the adapter now shows.
        this.isByCountry = isByCountry;
        if (isByCountry) {
            // A fresh adapter is built on every refresh rather than updating the old one.
            conferenceListAdapter = new ConferenceListAdapter(this, countryConferenceList,mContext);
        } else {
            conferenceListAdapter = new ConferenceListAdapter(this, stateConferenceList,mContext);
        }
        if (lv_conference != null)

            lv_conference.setAdapter(conferenceListAdapter);
    }

    private void setClickListner() {
        iv_search.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
        iv_profile.setOnClickListener(this);
        btn_conf_ind.setOnClickListener(this);
        btn_conf_state.setOnClickListener(this);
        lv_conference.setOnItemClickListener(this);
        tv_cancel.setOnClickListener(this);
        dd_country_state.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate. It picks up the application's current userInfo,
        // including a reference that onItemClick may have replaced.
        if (mContext.userInfo != null) {
            userInfo = mContext.userInfo;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                // Swaps the top bar for the search bar and starts from an empty query.
                rl_top.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
                et_search_btn.setText("");
                Util.showKeyBoard(et_search_btn, this);
                break;
            case R.id.iv_refresh:
                if (isByCountry) {
                    // Refreshing in country mode uses userInfo.country_name as it stands.
                    getConferenceTask(true);
                } else {
                    // In state mode with no city chosen, the prompt is shown instead of sending a
                    // request with the placeholder state.
                    if (dd_country_state.getText().toString().equals("Select City")) {
                        if (!isByCountry && dd_country_state.getText().toString().equals("Select City")) {
                            final DialogMessage dialogMessage = DialogMessage.showDialog(HomeActivity.this);
                            dialogMessage.setLeftButton("Ok", true);
                            dialogMessage.setRightButton("No", false);
                            dialogMessage.setMessage("Please select city  ");
                            dialogMessage.tv_left.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dialogMessage.dismiss();
                                }
                            });
                        }
                    } else {
                        getConferenceTask(false);
                    }
                }
                break;
            case R.id.iv_profile:
                // finish runs before the new activity starts, so this screen is not kept on the
                // back stack behind the profile screen.
                finish();
                startActivity(new Intent(this, ProfileActivity.class));
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                break;
            case R.id.btn_conf_ind:
                isByCountry = true;
                // The placeholder is shown first and then replaced by the stored country name when
                // one exists.
                dd_country_state.setText("Select Country");
                if (userInfo != null && !userInfo.country_name.equals("")) {
                    dd_country_state.setText(userInfo.country_name);
                }
                setSelectedButtonbackGround(R.id.btn_conf_ind);
                getConferenceTask(isByCountry);
                break;
            case R.id.btn_conf_state:
                isByCountry = false;
                // "Select City" is the same literal that refresh and getConferenceTask compare
                // against to detect that no city is chosen.
                dd_country_state.setText("Select City");
                if (userInfo != null && userInfo.state_name != null && !userInfo.state_name.equals("")) {
                    dd_country_state.setText(userInfo.state_name);
                }
                setSelectedButtonbackGround(R.id.btn_conf_state);
                getConferenceTask(isByCountry);
                break;
            // In country mode the popup is filled from the list already fetched at start-up; until
            // that request has succeeded, a tap does nothing. In state mode the state list is
            // fetched on every tap and the popup opens from that response.
            case R.id.dd_country_state:
                if (isByCountry && countryList != null) {
                    countryName = countryArrayListToStringArrayList();
                    setCountryPopUpAdapter(countryName, dd_country_state);
                }
                // The state list request needs a country id, so without one no state popup is
                // opened.
                if (userInfo.country_id != null) {
                    if (!isByCountry) {
                        getStateListTask();
                    }
                }

                break;
            case R.id.tv_cancel:
                // Cancelling only restores the top bar; the list keeps showing the search results
                // until another fetch replaces them.
                Util.hideKeyBoard(this);
                rl_search.setVisibility(View.GONE);
                rl_top.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void setSelectedButtonbackGround(int id) {
        switch (id) {
            // The chosen tab gets common_red_color and the other gets march_color.
            case R.id.btn_conf_ind:
                btn_conf_ind.setBackgroundColor(getResources().getColor(R.color.common_red_color));
                btn_conf_state.setBackgroundColor(getResources().getColor(R.color.march_color));
                btn_conf_ind.setSelected(true);
                break;
            case R.id.btn_conf_state:
                btn_conf_state.setBackgroundColor(getResources().getColor(R.color.common_red_color));
                btn_conf_ind.setBackgroundColor(getResources().getColor(R.color.march_color));
                btn_conf_state.setSelected(true);
                break;
            default:
                break;
        }
    }


    // Opens the details screen for the tapped conference

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // position indexes the list for the current mode, and the size check means nothing opens
        // while that list is empty or null.
        if (isByCountry) {
            if (countryConferenceList != null && countryConferenceList.size() > 0) {
                final Intent intentDetails = new Intent(HomeActivity.this, DetailsActivity.class);
                intentDetails.putExtra("ListDetailsKey", countryConferenceList.get(position));
                // This replaces the userInfo field with the "data" extra from this activity's
                // launch intent (null if absent), and that object is what the details screen
                // receives.
                userInfo = (UserInfo) getIntent().getSerializableExtra("data");
                Util.showLog("userInfo home", "" + userInfo);
                intentDetails.putExtra("data", userInfo);
                startActivity(intentDetails);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        } else {
            if (stateConferenceList != null && stateConferenceList.size() > 0) {
                final Intent intentDetails = new Intent(HomeActivity.this, DetailsActivity.class);
                intentDetails.putExtra("ListDetailsKey", stateConferenceList.get(position));
                userInfo = (UserInfo) getIntent().getSerializableExtra("data");
                intentDetails.putExtra("data", userInfo);
                startActivity(intentDetails);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        }
    }

    /**
     * Used by every failure handler; it repeats the country-list fetch whichever request failed.
     */
    Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            getCountryListTask();
        }
    };
}
