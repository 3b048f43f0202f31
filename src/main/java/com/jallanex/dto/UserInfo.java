/*
 * Holds a user's id, email, name, country, state and error message as public strings.
 */
package com.jallanex.dto;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * The last four fields start as empty strings rather than null, so DetailsActivity's
     * country_name.equals check works unless something later assigns null.
     */
    public String user_id, email, name, country_id = "", country_name = "", state_name = "", error_msg = "";

    @Override
    public String toString() {
        return "UserInfo{" +
                "user_id='" + user_id + '\'' +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", country_id='" + country_id + '\'' +
                ", country_name='" + country_name + '\'' +
                ", state_name='" + state_name + '\'' +
                ", error_msg='" + error_msg + '\'' +
                '}';
    }
}
