/*
 * Carries one decoded API answer as plain fields with getters and setters. Every payload field
 * starts as null, and responseCode starts as 0, until a setter fills it. A reader must therefore
 * allow for null on any payload the answer did not carry.
 */
package com.jallanex.webservice;

import com.jallanex.dto.Conference;
import com.jallanex.dto.ConferenceDtel;
import com.jallanex.dto.Country;
import com.jallanex.dto.Password;
import com.jallanex.dto.State;
import com.jallanex.dto.UserInfo;

/**
 * One unwrapped API answer: its response code and whichever payloads
 * ApiClient.ArrayObjectDualityDeserializer could read from its data.
 */
public class Json_Response {

    /**
     * An int cannot be null, so 0 is what a reader sees when no code was set.
     */
    private int responseCode;
    private String responseMsg;
    /**
     * The getters hand back the stored array itself, so a change made through a returned array
     * also shows here.
     */
    private Country[] countries;
    private Conference[] conferences;
    private State[] states;
    private UserInfo userInfo;
    /**
     * Single-object payloads stay null unless their setter is called.
     */
    private ConferenceDtel conferenceDtel;
    private Password password;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public Country[] getCountries() {
        return countries;
    }

    public void setCountries(Country[] countries) {
        this.countries = countries;
    }

    public Conference[] getConferences() {
        return conferences;
    }

    public void setConferences(Conference[] conferences) {
        this.conferences = conferences;
    }

    public State[] getStates() {
        return states;
    }

    public void setStates(State[] states) {
        this.states = states;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ConferenceDtel getConferenceDtel() {
        return conferenceDtel;
    }

    public void setConferenceDtel(ConferenceDtel conferenceDtel) {
        this.conferenceDtel = conferenceDtel;
    }

    public Password getPassword() {
        return password;
    }

    public void setPassword(Password password) {
        this.password = password;
    }
}
