package com;

/**
 * The range chosen on the timeline, in seconds; duration is its length, endTime - startTime.
 */
public final class TimeConstants {
    public static float startTime, endTime, duration;
}
