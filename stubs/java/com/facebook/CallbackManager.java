/*
 * Stand-in for Facebook's SDK: the callback registry handed to LoginManager. It holds nothing,
 * since no sign-in happens.
 */
package com.facebook;

public interface CallbackManager {

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
