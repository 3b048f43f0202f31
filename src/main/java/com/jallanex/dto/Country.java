/*
 * Pairs a country's id with its name as public strings, with a toString printing both.
 */
package com.jallanex.dto;

import java.io.Serializable;

public class Country implements Serializable {

    public String country_id, country_name;

    @Override
    public String toString() {
        return "Country{" +
                "country_id='" + country_id + '\'' +
                ", country_name='" + country_name + '\'' +
                '}';
    }
}
