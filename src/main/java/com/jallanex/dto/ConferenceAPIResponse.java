/*
 * Wraps a response code and response data, both strings, inside one nested object.
 */
package com.jallanex.dto;

import java.io.Serializable;

public class ConferenceAPIResponse implements Serializable {

    public API_response confarence_api_response;

    public class API_response implements Serializable {

        public String api_response_code, api_response_data;
    }
}
