package com;

/**
 * Text helpers for file paths.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * The text after the last open up to the close that follows it, or to the end when no close
     * follows: a path's file name without its extension.
     */
    public static String extractName(String text, String open, String close) {
        int openAt = text.lastIndexOf(open);
        int start = openAt < 0 ? 0 : openAt + open.length();
        int end = text.indexOf(close, start);
        return end < 0 ? text.substring(start) : text.substring(start, end);
    }
}
