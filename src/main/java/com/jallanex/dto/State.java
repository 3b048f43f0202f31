/*
 * Holds one state name as a public string, which toString prints.
 */
package com.jallanex.dto;

import java.io.Serializable;

public class State implements Serializable {

    public String state_name;

    @Override
    public String toString() {
        return "State{" +
                "state_name='" + state_name + '\'' +
                '}';
    }
}
