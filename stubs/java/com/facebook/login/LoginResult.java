/*
 * Stand-in for Facebook's SDK: a sign-in's result, never produced since no sign-in happens.
 */
package com.facebook.login;

public class LoginResult {
}
