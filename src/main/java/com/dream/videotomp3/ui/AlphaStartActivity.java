/*
 * The first screen. onCreate wires the four buttons, copies the ffmpeg binary out of the assets if
 * it is absent, and starts a background download of the promoted-app JSON. It then asks for both
 * storage permissions if either is missing. The downloaded list is put into the static appList and
 * into SharedPreferences on the UI thread, and loadAppList reads that stored copy back. Each tool
 * button opens VideoGalleryActivity, or MyCreationActivity for My Creation, with two flags that
 * say which tool was chosen.
 */
package com.dream.videotomp3.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.widget.Toast;

import com.AppInfo;
import com.PermissionActivity;
import com.PermissionCallback;
import com.StreamFileWriter;
import com.dream.videotomp3.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The start screen: asks for storage, installs ffmpeg, fetches the promoted apps and offers the
 * app's four tools.
 */
public class AlphaStartActivity extends PermissionActivity implements View.OnClickListener {
    /**
     * Static, so it outlives this activity and any class can read it. It is replaced only on the
     * UI thread.
     */
    public static ArrayList<AppInfo> appList = new ArrayList<>();
    public static ArrayList<AppInfo> initialAppList = new ArrayList<>();
    /** The key the fetched list is stored under in the app's SharedPreferences. */
    public static final String appListKey = "appList";
    /**
     * The name of the private SharedPreferences file that both loadAppList and fetchAppList use.
     */
    private static final String PREFERENCES = "videotomp3";

    /** The stored list, or null when none is stored. */
    public static ArrayList<AppInfo> loadAppList(Context context, String key) {
        String json = context.getSharedPreferences(PREFERENCES, MODE_PRIVATE).getString(key, null);
        if (json == null) {
            return null;
        }
        // A stored string that fails to parse is treated like no stored string, so callers only
        // need to handle null.
        try {
            return parseAppList(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Expects a JSON array of objects. optString gives an empty string for a missing field, so an
     * entry without a url or iconUrl still becomes an AppInfo. An element that is not an object
     * makes getJSONObject throw JSONException.
     */
    private static ArrayList<AppInfo> parseAppList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            AppInfo app = new AppInfo();
            app.packageName = item.optString("packageName");
            app.title = item.optString("title");
            app.iconUrl = item.optString("iconUrl");
            app.url = item.optString("url");
            apps.add(app);
        }
        return apps;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alpha_start);
        findViewById(R.id.btnVideoToMp3).setOnClickListener(this);
        findViewById(R.id.btnVideoCutter).setOnClickListener(this);
        findViewById(R.id.btnAudioVideoMix).setOnClickListener(this);
        findViewById(R.id.btnMyCreation).setOnClickListener(this);
        // Both run before the permission request. installFfmpeg writes only inside the app's own
        // data folder, which needs no storage permission.
        installFfmpeg();
        fetchAppList();

        permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        callback = new PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                Toast.makeText(AlphaStartActivity.this, "Storage permission is needed for your videos", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNeverAskAgain() {
                Snackbar.make(findViewById(android.R.id.content), "Go to Setting Allow Permission!", Snackbar.LENGTH_LONG).setAction("Setting", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                }).show();
            }
        };
        // One request covers both permissions as soon as either is missing, and the loop stops
        // after asking once.
        for (String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(this, permission) != PermissionChecker.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                break;
            }
        }
    }

    /** Copies the libffmpeg asset to where FfmpegUtils runs it, once. */
    private void installFfmpeg() {
        File ffmpeg = new File("/data/data/" + getPackageName() + "/libffmpeg");
        // Once this file exists, the copy is skipped on every later start.
        if (ffmpeg.exists()) {
            return;
        }
        try {
            InputStream input = getAssets().open("libffmpeg");
            new StreamFileWriter(input, ffmpeg.getPath()).writeToFile();
            input.close();
            // The file is marked executable so it can be started as a process.
            ffmpeg.setExecutable(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Fetches the promoted apps in the background; a failed fetch changes nothing. */
    private void fetchAppList() {
        final String address = getString(R.string.app_list_url);
        // The download runs on a new thread because Android does not allow network access on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream input = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = input.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // Parsing happens before the switch to the UI thread, so bad JSON lands in the
                    // catch below and leaves both the list and the stored copy unchanged.
                    final String json = body.toString("UTF-8");
                    final ArrayList<AppInfo> apps = parseAppList(json);
                    // The list is changed on the UI thread, where the views that read it run. The
                    // stored JSON lets loadAppList still return the last good list after a later
                    // fetch fails.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            appList.clear();
                            appList.addAll(apps);
                            getSharedPreferences(PREFERENCES, MODE_PRIVATE).edit().putString(appListKey, json).apply();
                        }
                    });
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // For example, Video Cutter opens VideoGalleryActivity with isVideoCutter true and
        // isVideoMix false, and Video To Mp3 sends both flags as false.
        Intent intent = new Intent(this, v.getId() == R.id.btnMyCreation ? MyCreationActivity.class : VideoGalleryActivity.class);
        intent.putExtra("isVideoCutter", v.getId() == R.id.btnVideoCutter);
        intent.putExtra("isVideoMix", v.getId() == R.id.btnAudioVideoMix);
        startActivity(intent);
    }
}
