/*
 * Stand-in for Facebook's SDK: the listener of a sign-in's outcome.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
