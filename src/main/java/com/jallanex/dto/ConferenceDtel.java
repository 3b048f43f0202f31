/*
 * Holds the full details of one event as public strings. DetailsActivity fills its screen from an
 * instance and passes the whole object to WebviewActivity as a serializable extra named "details".
 */
package com.jallanex.dto;

import java.io.Serializable;

public class ConferenceDtel implements Serializable {

    public String event_name, country, state, city, web_url,
            event_start_date, event_end_date, abstract_deadline, orginiser_name, short_desc, conference_topic;

    /**
     * Lists all eleven fields as name='value' pairs; a null field prints as null.
     */
    @Override
    public String toString() {
        return "ConferenceDtel{" +
                "event_name='" + event_name + '\'' +
                ", country='" + country + '\'' +
                ", state='" + state + '\'' +
                ", city='" + city + '\'' +
                ", web_url='" + web_url + '\'' +
                ", event_start_date='" + event_start_date + '\'' +
                ", event_end_date='" + event_end_date + '\'' +
                ", abstract_deadline='" + abstract_deadline + '\'' +
                ", orginiser_name='" + orginiser_name + '\'' +
                ", short_desc='" + short_desc + '\'' +
                ", conference_topic='" + conference_topic + '\'' +
                '}';
    }
}
