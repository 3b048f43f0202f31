/*
 * Carries one conference's listing fields as public strings. It is serializable, so a whole
 * instance can travel as an Intent extra. DetailsActivity receives one under "ListDetailsKey" and
 * uses only its conference_id to request the full details.
 */
package com.jallanex.dto;

import java.io.Serializable;

public class Conference implements Serializable {

    /**
     * Every field, dates included, is a plain string with no default, so any field that nothing
     * assigns reads null.
     */
    public String conference_id, conference_topic, conference_name, country, state, city, org_society, conference_contact_person, conference_enq_email, conference_start_date,
            conference_end_date, abstract_deadline, orginiser_name;

    @Override
    public String toString() {
        return "Conference{" +
                "conference_id='" + conference_id + '\'' +
                ", conference_topic='" + conference_topic + '\'' +
                ", conference_name='" + conference_name + '\'' +
                ", country='" + country + '\'' +
                ", state='" + state + '\'' +
                ", city='" + city + '\'' +
                ", org_society='" + org_society + '\'' +
                ", conference_contact_person='" + conference_contact_person + '\'' +
                ", conference_enq_email='" + conference_enq_email + '\'' +
                ", conference_start_date='" + conference_start_date + '\'' +
                ", conference_end_date='" + conference_end_date + '\'' +
                ", abstract_deadline='" + abstract_deadline + '\'' +
                ", orginiser_name='" + orginiser_name + '\'' +
                '}';
    }
}
