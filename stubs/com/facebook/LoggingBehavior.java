package com.facebook;

/** Stand-in for the Facebook SDK's LoggingBehavior (Facebook's SDK is not part of this project). */
public enum LoggingBehavior {
    APP_EVENTS
}
