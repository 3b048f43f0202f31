package com.jallanex.base;

import android.app.Application;

import com.jallanex.dto.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Holds the session shared by every screen: the signed-in (or visitor) user and its flags. Also
 * turns the API's dates (yyyy-MM-dd) into the texts the screens show.
 */
public class ConferenceApplication extends Application {

    public boolean isSkiped, isLogdin;
    public UserInfo userInfo;

    /**
     * "2027-03-15" gives "15 Mar".
     */
    public String getdateMonth(String date) {
        return format(date, "dd MMM");
    }

    public String getYear(String date) {
        return format(date, "yyyy");
    }

    /**
     * "2027-03-15" gives "15 Mar 2027".
     */
    public String getDate(String date) {
        return format(date, "dd MMM yyyy");
    }

    /**
     * A date the API sends in another form is shown as it came.
     */
    private String format(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
