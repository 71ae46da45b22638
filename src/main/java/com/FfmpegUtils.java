/*
 * Runs an ffmpeg binary from the app's data folder for three jobs: cutting sound, trimming a file
 * by stream copy, and joining the video of one file with the sound of another. Each method builds
 * its argument array, starts the process and reads the merged output line by line until it closes.
 * For each parsable "time=" position it reports a whole percentage to the listener, then destroys
 * the process and returns the array. lastFfmpegLine is static and holds the latest output line.
 * totalDurationMs must be set before muxAudioVideo runs.
 */
package com;

import android.content.Context;
import android.util.Log;
import android.util.TimeFormatException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FfmpegUtils {

    public static long totalDurationMs;
    public static String lastFfmpegLine;

    /**
     * Turns "HH:MM:SS.ss" into milliseconds and truncates the fraction; for example, "00:01:30.50"
     * gives 0 + 60000 + 30500 = 90500. Fewer than three fields, or a field that is not a number,
     * throws a RuntimeException, which the callers catch.
     */
    private static long parseTimeToMillis(String time) {
        String[] fields = time.split(":");

        double hoursDouble = Double.parseDouble(fields[0].trim()) * 60.0 * 60.0 * 1000.0;
        double minuteDouble = Double.parseDouble(fields[1].trim()) * 60.0 * 1000.0;
        double secondsDouble = Double.parseDouble(fields[2].trim()) * 1000.0;
        return (long) (hoursDouble + minuteDouble + secondsDouble);
    }

    public static String[] extractAudio(Context context, float startTime, float endTime, String file, String rate, String result, ProgressListener listener)
    {
        // The floats are appended as text, so 12.5f becomes "12.5", and ffmpeg reads a bare number
        // as seconds. Because -ss comes before -i, it seeks the input. The sound is copied as it
        // is, except into .mp3, .wav and .m4a, which take it encoded as MP3 at the rate, as PCM or
        // as AAC at the rate, so a ringtone can be cut from any of the extracted formats.
        String codec = result.endsWith(".mp3") ? "libmp3lame" : result.endsWith(".wav") ? "pcm_s16le" : result.endsWith(".m4a") ? "aac" : "copy";
        // -t takes a length, not an end time: startTime 10.0 and endTime 25.5 give "15.5". -vn
        // leaves any video out of the result.
        String CMD[] = new String[]{ "/data/data/" + context.getPackageName() + "/"+"libffmpeg", "-y", "-ss", startTime + "", "-t", (endTime - startTime) + "", "-i", file, "-y","-vn","-acodec",codec,"-strict","experimental" ,"-b:a", rate,"-preset", "ultrafast",result};
        // ffmpeg writes its log and progress to stderr. Merging stderr into stdout lets one reader
        // see the "time=" lines, and reading until null also drains the pipe.
        ProcessBuilder ffmpegBuilder = new ProcessBuilder(CMD).redirectErrorStream(true);
        Process ffmpegProcess = null;

        try{
            ffmpegProcess = ffmpegBuilder.start();

            ffmpegProcess.getOutputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(ffmpegProcess.getInputStream()));

            String line;
            Log.v("Ads", "---Starting FFMPEG---");

            while ((line = reader.readLine()) != null) {
                lastFfmpegLine = line;
                System.out.println("DD->"+lastFfmpegLine);
                try {
                    // Takes the 11 characters after the last "time=", which is the length of
                    // "HH:MM:SS.ss". Without "time=", lastIndexOf gives -1 and the slice runs from
                    // index 4 to 15. A shorter line throws StringIndexOutOfBoundsException, and
                    // text that does not parse throws as well; both are caught below, so the loop
                    // goes on.
                    String time = line.substring(line.lastIndexOf("time=") + 5, line.lastIndexOf("time=") + 16);
                    long timeMs = parseTimeToMillis(time);
                    // For example, timeMs 90500 and a TimeConstants.duration of 181 give 90500 /
                    // 181 / 1000 * 100 = 50, which is sent as "50%". The int cast truncates, so
                    // 49.9 becomes "49%".
                    double percentage = ((double) timeMs/TimeConstants.duration/1000) * 100;
                    listener.onProgress((int) percentage+"%");
                }catch (StringIndexOutOfBoundsException err){
                    err.printStackTrace();
                }catch (TimeFormatException err) {
                    err.printStackTrace();
                }catch (RuntimeException err){
                    err.printStackTrace();
                }
                System.out.println("DD->"+lastFfmpegLine);
            }
            Log.v("Ads", "---Ending FFMPEG---");
        }catch(IOException e){
            e.printStackTrace();
        }

        if(ffmpegProcess != null){
            // Reached after the output ends or after an IOException; if the start fails, the
            // process is still null. Errors are only printed, and the array is returned either
            // way.
            ffmpegProcess.destroy();
        }

        return CMD;
    }

    public static String[] trimMedia(Context context, float startTime, float endTime, String file, String rate, String result, ProgressListener listener)
    {

        // -c copy copies each selected stream as it is, so only the -ss and -t range changes
        // between input and result.
        String CMD[] = new String[]
                { "/data/data/" + context.getPackageName() + "/"+"libffmpeg", "-y", "-ss", startTime + "", "-t", (endTime - startTime) + "", "-i", file, "-c","copy","-b:a",  rate,"-preset", "ultrafast",result};

        ProcessBuilder ffmpegBuilder = new ProcessBuilder(CMD).redirectErrorStream(true);
        Process ffmpegProcess = null;

        try{
            ffmpegProcess = ffmpegBuilder.start();

            ffmpegProcess.getOutputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(ffmpegProcess.getInputStream()));

            String line;
            Log.v("Ads", "---Starting FFMPEG---");

            while ((line = reader.readLine()) != null) {
                lastFfmpegLine = line;
                System.out.println("DD->"+lastFfmpegLine);
                try {
                    String time = line.substring(line.lastIndexOf("time=") + 5, line.lastIndexOf("time=") + 16);
                    long timeMs = parseTimeToMillis(time);
                    double percentage = ((double) timeMs/TimeConstants.duration/1000) * 100;
                    listener.onProgress((int) percentage+"%");
                }catch (StringIndexOutOfBoundsException err){
                    err.printStackTrace();
                }catch (TimeFormatException err) {
                    err.printStackTrace();
                }catch (RuntimeException err){
                    err.printStackTrace();
                }
                System.out.println("DD->"+lastFfmpegLine);
            }
            Log.v("Ads", "---Ending FFMPEG---");
        }catch(IOException e){
            e.printStackTrace();
        }

        if(ffmpegProcess != null){
            ffmpegProcess.destroy();
        }

        return CMD;
    }

    public static String[] muxAudioVideo(Context context, float startTime, float endTime, String videoFile, String audioFile, String result, ProgressListener listener) {
        // Options before the first -i apply only to that input, so -ss and -t trim videoFile while
        // audioFile is read from its start. -map 0:0 and -map 1:0 take the first stream of each
        // file, both copied unchanged, and -shortest ends the result with the shorter stream.
        String CMD[] = new String[]{"/data/data/" + context.getPackageName() + "/" + "libffmpeg", "-y", "-ss", startTime + "", "-t", (endTime - startTime) + "", "-i",  videoFile, "-i",  audioFile, "-map", "0:0", "-map", "1:0", "-acodec", "copy", "-vcodec", "copy", "-shortest", "-preset", "ultrafast","-strict","-2", result};
        ProcessBuilder ffmpegBuilder = new ProcessBuilder(CMD).redirectErrorStream(true);
        Process ffmpegProcess = null;

        try {
            ffmpegProcess = ffmpegBuilder.start();

            ffmpegProcess.getOutputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(ffmpegProcess.getInputStream()));

            String line;
            Log.v("Ads", "---Starting FFMPEG---");

            while ((line = reader.readLine()) != null) {
                lastFfmpegLine = line;
                try {
                    String time = line.substring(line.lastIndexOf("time=") + 5, line.lastIndexOf("time=") + 16);
                    long timeMs = parseTimeToMillis(time);
                    // Unlike the other two methods, progress here is measured against
                    // totalDurationMs rather than TimeConstants.duration.
                    double percentage = ((double) timeMs/ totalDurationMs) * 100;
                    // If totalDurationMs is still 0, the division gives Infinity, or NaN at time
                    // 0, and the int cast turns these into 2147483647 and 0.
                    listener.onProgress((int) percentage+"%");
                }catch (StringIndexOutOfBoundsException err){
                    err.printStackTrace();
                }catch (TimeFormatException err) {
                    err.printStackTrace();
                }catch (RuntimeException err){
                    err.printStackTrace();
                }
                System.out.println("DD->"+lastFfmpegLine);
            }
            Log.v("Ads", "---Ending FFMPEG---");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (ffmpegProcess != null) {
            ffmpegProcess.destroy();
        }
        return CMD;
    }


    /**
     * Called on the thread that runs the ffmpeg method, once for each output line whose time
     * parses, with text such as "50%".
     */
    public interface ProgressListener{
        void onProgress(String value);
    }
}
