/*
 * Compile-time flags for logging and the free version, plus the saved-session directory name.
 */
package com.alnovel.coloruplite;

public class ConstantHolder {

    //change to true for logs
    public static final boolean LOGGING_ON = false;

    public static final boolean IS_FREE_VERSION = false;

    public static final String SAVED_SESSION_DIR = ".com_alnovel_coloruptemp";
    
}
