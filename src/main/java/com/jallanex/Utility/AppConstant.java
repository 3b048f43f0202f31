/*
 * Holds app-wide constants: the database version and file name, and a loading message.
 */
package com.jallanex.Utility;

public class AppConstant {
    public static final int DATABASE_VERSION = 1;
    public static final String LOADING_TEXT = "Please Wait...";
    public static final String DATA_BASE_NAME = "SimplifiedInfomatics.db";
}
