package com;

import java.io.File;

/**
 * The song picked in MusicEditActivity for the audio video mix.
 */
public final class SelectedMusic {
    public static String musicName;
    public static File musicFile;
}
