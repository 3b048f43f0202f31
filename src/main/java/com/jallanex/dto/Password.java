/*
 * Carries a single error message string, which toString prints inside Password{...}.
 */
package com.jallanex.dto;

import java.io.Serializable;

public class Password implements Serializable {

    public String error_msg;

    @Override
    public String toString() {
        return "Password{" +
                "error_msg='" + error_msg + '\'' +
                '}';
    }
}
