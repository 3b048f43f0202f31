/*
 * Stand-in for Facebook's SDK: the error a sign-in reports.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
}
