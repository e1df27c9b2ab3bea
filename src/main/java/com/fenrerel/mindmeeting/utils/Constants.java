package com.fenrerel.mindmeeting.utils;

/**
 * App-wide switches.
 */
public class Constants {
    /** Turns on debug-only behaviour such as HTTP logging. */
    public static final boolean DEBUG = false;
}
