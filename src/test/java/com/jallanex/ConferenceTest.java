/*
 * Checks the conference screens reached after login under Robolectric, against the stub server's
 * data. Tests start from Screens.login or Screens.home, and home logs in and saves a country on
 * the profile. The private helpers here read the home list through its adapter and open the
 * details for a row. Many steps run once under serverError first, so a failed request is seen to
 * end in the retry dialog before the same step runs against the working server.
 */
package com.jallanex;

import static com.jallanex.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallanex.Utility.PreferenceUtility;
import com.jallanex.module.WebviewActivity;
import com.jallanex.module.category.DetailsActivity;
import com.jallanex.module.category.HomeActivity;
import com.jallanex.module.login.LoginActivity;
import com.jallanex.module.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConferenceTest {

    private static ListView list(HomeActivity home) {
        return home.findViewById(R.id.lv_conference);
    }

    /**
     * Each row is built with getView and a null convertView, so rows can be read without being
     * laid out on screen. Each name is followed by ';', giving for example "Berlin Solar Days;"
     * for one row and "" for none.
     */
    private static String names(HomeActivity home) {
        StringBuilder names = new StringBuilder();
        ListAdapter adapter = list(home).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            names.append(((TextView) adapter.getView(i, null, list(home)).findViewById(R.id.tv_category)).getText()).append(';');
        return names.toString();
    }

    private static DetailsActivity details(HomeActivity home, int row) {
        list(home).performItemClick(null, row, row);
        DetailsActivity details = follow(DetailsActivity.class);
        // The details are fetched after the screen opens, so the helper waits until the conference
        // name fills tv_text.
        await(() -> text(details, R.id.tv_text).length() > 0);
        return details;
    }

    @Test
    public void profilePickersSetCountryAndCity() {
        ProfileActivity profile = login("asha@example.com", "secret1");
        click(profile, R.id.dd_state);
        // The city picker asks for a country first.
        assertEquals("Please select Country", alert());
        serverError(() -> click(profile, R.id.dd_country));
        click(profile, R.id.dd_country);
        pick("Germany");
        assertEquals("Germany", text(profile, R.id.dd_country));
        // Picking a country also writes its id into the shared app user, not just the label on
        // screen.
        assertEquals("2", app().userInfo.country_id);
        serverError(() -> click(profile, R.id.dd_state));
        click(profile, R.id.dd_state);
        pick("Bavaria");
        assertEquals("Bavaria", text(profile, R.id.dd_state));
    }

    @Test
    public void saveOpensHomeForTheCountryAndStoresItUnlessVisitor() {
        ProfileActivity profile = login("asha@example.com", "secret1");
        click(profile, R.id.tv_save);
        // Saving without a country is refused with an alert.
        assertEquals("Please select Country first", alert());
        HomeActivity home = home("India");
        assertEquals("National Conference on Machine Learning;Symposium on Coastal Structures;", names(home));
        // A logged-in user's chosen country is saved in the stored user.
        assertEquals("India", storedUser().country_name);

        // Clearing the preferences removes the stored user from the earlier login, so the
        // assertNull below checks the visitor alone.
        PreferenceUtility.getAppPrefsEditor(app()).clear().commit();
        click(open(LoginActivity.class), R.id.tv_Skip);
        ProfileActivity visitor = follow(ProfileActivity.class);
        click(visitor, R.id.dd_country);
        pick("Germany");
        click(visitor, R.id.tv_save);
        HomeActivity visitorHome = follow(HomeActivity.class);
        await(() -> names(visitorHome).equals("Berlin Solar Days;"));
        // A visitor's home list loads for the chosen country, yet no user is stored.
        assertNull(storedUser());
        // The home icon on the profile also leads to the home screen.
        click(visitor, R.id.iv_home);
        follow(HomeActivity.class);
    }

    @Test
    public void homeListsByCountryAndByCity() {
        open(HomeActivity.class);
        // Home is opened with no country chosen. The test waits until no progress HUD is left, so
        // its requests settle before the next screen.
        awaitAnswers();
        HomeActivity home = home("India");
        click(home, R.id.btn_conf_state);
        assertEquals("Please select city", alert());
        // Listing by city needs a city first, and the refusal leaves the list empty.
        assertEquals(0, rows(home));
        serverError(() -> click(home, R.id.dd_country_state));
        click(home, R.id.dd_country_state);
        pick("Karnataka");
        // Karnataka lists one of India's two conferences.
        await(() -> names(home).equals("National Conference on Machine Learning;"));
        click(home, R.id.dd_country_state);
        pick("Goa");
        // Goa has no conferences, which brings an alert and clears the rows.
        assertEquals("No Conference found", alert());
        assertEquals(0, rows(home));

        click(home, R.id.btn_conf_ind);
        await(() -> rows(home) == 2);
        ListAdapter before = list(home).getAdapter();
        click(home, R.id.iv_refresh);
        // Refresh installs a new adapter, and that change is how the test knows the list was
        // reloaded.
        await(() -> list(home).getAdapter() != before);
        click(home, R.id.dd_country_state);
        pick("Nepal");
        assertEquals("No Conference found", alert());
        click(home, R.id.btn_conf_state);
        assertEquals("Please select city", alert());
        click(home, R.id.dd_country_state);
        // After the empty Nepal pick and another refusal for want of a city, the city picker
        // answers "State not found".
        assertEquals("State not found", alert());

        click(home, R.id.iv_profile);
        click(follow(ProfileActivity.class), R.id.tv_save);
        HomeActivity failed = serverError(() -> follow(HomeActivity.class));
        // Home opens with its list request failed, and its city picker must still take a click.
        click(failed, R.id.dd_country_state);
    }

    @Test
    public void searchListsMatchesAndBlankReloadsTheCountry() {
        HomeActivity home = home("India");
        click(home, R.id.iv_search);
        // Search hides the top bar while the search row is open.
        assertEquals(View.GONE, home.findViewById(R.id.rl_top).getVisibility());
        EditText search = home.findViewById(R.id.et_search_btn);
        search.setText("SOLAR");
        serverError(() -> search.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Upper-case "SOLAR" finds the German "Berlin Solar Days" even though home lists India, so
        // search is not limited to the chosen country.
        await(() -> names(home).equals("Berlin Solar Days;"));
        search.setText(" ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query of one space counts as blank and reloads India's two rows.
        await(() -> rows(home) == 2);
        click(home, R.id.tv_cancel);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_top).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_search).getVisibility());
    }

    @Test
    public void homeRowShowsDateNameCityAndOrganiser() {
        HomeActivity home = home("India");
        View row = list(home).getAdapter().getView(0, null, list(home));
        // The row splits the start date "2027-03-15" into "15 Mar" and a separate year.
        assertEquals("15 Mar", ((TextView) row.findViewById(R.id.tv_row_date)).getText().toString());
        assertEquals("2027", ((TextView) row.findViewById(R.id.tv_year)).getText().toString());
        assertEquals("National Conference on Machine Learning", ((TextView) row.findViewById(R.id.tv_category)).getText().toString());
        assertEquals("Bengaluru", ((TextView) row.findViewById(R.id.tv_row_city)).getText().toString());
        assertEquals("Indian Institute of Science", ((TextView) row.findViewById(R.id.tv_org)).getText().toString());
    }

    @Test
    public void detailsShowTheFetchedConference() {
        HomeActivity home = home("India");
        list(home).performItemClick(null, 0, 0);
        // The details request fails here, so the screen opens without a loaded conference.
        DetailsActivity unloaded = serverError(() -> follow(DetailsActivity.class));
        click(unloaded, R.id.tv_imp_date);
        click(unloaded, R.id.btn_facebook);
        click(unloaded, R.id.btn_website);
        // Without loaded details, neither the website button nor the Facebook button starts a
        // screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Row 0 is opened again, this time waiting until the loaded name is shown.
        DetailsActivity details = details(home, 0);
        assertEquals("National Conference on Machine Learning", text(details, R.id.tv_text));
        assertEquals("Three days of talks on learning systems.", text(details, R.id.tv_event_desc));
        assertEquals("15 Mar 2027", text(details, R.id.tv_conf_date1));
        assertEquals("20 Jan 2027", text(details, R.id.tv_sub_date1));
        assertEquals("Bengaluru", text(details, R.id.tv_venu1));
        assertEquals("Bengaluru", text(details, R.id.tv_city1));
        assertEquals("Karnataka", text(details, R.id.tv_state1));
        assertEquals("Indian Institute of Science", text(details, R.id.tv_organizer1));
        click(details, R.id.iv_home);
        // Home finishes the details screen and returns to the list rather than starting a new
        // home.
        assertTrue(details.isFinishing());
    }

    /**
     * Gives null for a hidden section, otherwise its two lines joined with " | ". One assert can
     * then check both visibility and text.
     */
    private static String section(DetailsActivity details, int id) {
        LinearLayout section = details.findViewById(id);
        if (section.getVisibility() != View.VISIBLE) return null;
        return ((TextView) section.findViewById(R.id.tv_impdate1)).getText() + " | "
                + ((TextView) section.findViewById(R.id.tv_impdate2)).getText();
    }

    @Test
    public void detailSectionsOpenOneAtATime() {
        DetailsActivity details = details(home("India"), 0);
        click(details, R.id.tv_imp_date);
        assertEquals("Start Date - 2027-03-15 | End Date - 2027-03-17", section(details, R.id.view_text1));
        click(details, R.id.tv_reg_fees);
        // Opening one section closes the section that was open, and tapping the open one again
        // closes it.
        assertNull(section(details, R.id.view_text1));
        assertEquals("B.Tech - Rs. 40000 | M.Tech - Rs. 50000", section(details, R.id.view_text2));
        click(details, R.id.tv_website);
        assertNull(section(details, R.id.view_text2));
        assertEquals("The Website button opens the conference site | Facebook shares it", section(details, R.id.view_text3));
        click(details, R.id.tv_website);
        assertNull(section(details, R.id.view_text3));

        // The fee currency follows the shared user's country when the section opens. Changing
        // country_name in memory is enough to switch from rupees to USD.
        app().userInfo.country_name = "Germany";
        click(details, R.id.tv_reg_fees);
        assertEquals("B.Tech - 200 USD | M.Tech - 400 USD", section(details, R.id.view_text2));
    }

    @Test
    public void websiteButtonOpensTheConferenceSite() {
        DetailsActivity details = details(home("Germany"), 0);
        click(details, R.id.btn_website);
        WebviewActivity web = follow(WebviewActivity.class);
        // The web screen's WebView is the only child of the content view, and its shadow records
        // the URL it loaded.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://solardays.example.com/", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void facebookButtonSharesNameAndLink() {
        DetailsActivity details = details(home("Germany"), 0);
        click(details, R.id.btn_facebook);
        // The started intent carries the ACTION_SEND intent in EXTRA_INTENT, as a chooser intent
        // does. Its text is the name and the link on two lines.
        Intent send = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Berlin Solar Days\nhttps://solardays.example.com/", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
