package com;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.util.List;

import server.AppListServer;

import static org.junit.Assert.assertEquals;

/**
 * What the phone and its host give the app: the data folder, media files made with ffmpeg, the
 * MediaStore and contacts providers (in-memory SQLite) and the promoted-app server.
 */
public final class TestHost {
    public static final String DATA_DIR = "/data/data/com.dream.videotomp3";
    private static HttpServer server;

    private TestHost() {
    }

    /** Makes the app's data folder, as the phone does at install. */
    public static void installApp() {
        new File(DATA_DIR).mkdirs();
        // Animations end on their first frame: the clock does not reach their end otherwise.
        org.robolectric.util.ReflectionHelpers.callStaticMethod(android.animation.ValueAnimator.class, "setDurationScale",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(float.class, 0f));
    }

    public static void startAppListServer() throws IOException {
        if (server == null) {
            try {
                server = AppListServer.start(new File("stubs/applist"), 8765);
            } catch (BindException alreadyServed) {
                // the start command's server is up
            }
        }
    }

    public static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, 0, process.waitFor());
    }

    /** A video with picture and AAC sound, made with Debian's ffmpeg. */
    public static File video(String name, int seconds) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        run("ffmpeg", "-nostdin", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:v", "libx264", "-g", "5", "-c:a", "aac",
                "-shortest", file.getPath());
        return file;
    }

    /** An audio file of the given length and container, made with Debian's ffmpeg. */
    public static File audio(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-nostdin", "-y", "-f", "lavfi", "-i", "sine=frequency=660:duration=" + seconds, "-c:a", "aac", "-f", "adts", file.getPath());
        return file;
    }

    /** What ffprobe reads of the entries, such as "stream=codec_name". */
    public static String probe(String entries, File file) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries,
                "-of", "default=noprint_wrappers=1:nokey=1", file.getPath()).start();
        String output = new String(process.getInputStream().readAllBytes()).trim();
        process.waitFor();
        return output;
    }

    /** The length in seconds that ffprobe reads. */
    public static double duration(File file) throws Exception {
        return Double.parseDouble(probe("format=duration", file));
    }

    /** The codec types of the file's streams, such as "video" and "audio". */
    public static List<String> streams(File file) throws Exception {
        return List.of(probe("stream=codec_type", file).split("\\s+"));
    }

    /** Whether a TextView under root shows the text, after the main looper has run. */
    public static boolean shows(View root, String text) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 600 && !met; i++) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            met = condition.getAsBoolean();
        }
        org.junit.Assert.assertTrue("condition not met within 30 s", met);
    }

    /** A file of the given size, for the screens that show names and sizes. */
    public static File sized(File file, long bytes) throws Exception {
        try (java.io.RandomAccessFile out = new java.io.RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        return file;
    }

    /** What MediaMetadataRetriever reads from the file, as the phone's media framework would. */
    public static void mediaLength(File file, long millis) {
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(
                org.robolectric.shadows.util.DataSource.toDataSource(org.robolectric.RuntimeEnvironment.getApplication(), android.net.Uri.parse(file.getPath())),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
    }

    public static Provider mediaStore() {
        return Robolectric.setupContentProvider(Provider.class, "media");
    }

    public static Provider contacts() {
        return Robolectric.setupContentProvider(Provider.class, "com.android.contacts");
    }

    /**
     * The MediaStore's video and audio tables and the contacts table, in SQLite; the table is the
     * uri's "video", "audio" or first path segment, and a trailing number selects that _id.
     */
    public static final class Provider extends ContentProvider {
        public SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size TEXT, duration TEXT, datetaken TEXT)");
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER, date_added INTEGER,"
                    + " mime_type TEXT, title TEXT, artist TEXT, duration INTEGER, is_ringtone INTEGER)");
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, custom_ringtone TEXT)");
            return true;
        }

        private static String table(Uri uri) {
            List<String> segments = uri.getPathSegments();
            return segments.contains("video") ? "video" : segments.contains("audio") ? "audio" : segments.get(0);
        }

        private static String where(Uri uri, String selection) {
            String last = uri.getLastPathSegment();
            return last != null && last.matches("\\d+") ? "_id=" + last : selection;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query(table(uri), projection, where(uri, selection), args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), where(uri, selection), args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, where(uri, selection), args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
