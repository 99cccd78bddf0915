/*
 * Stand-in for the com.devyk.ffmpeglib library (FFmpegLib by DevYK), which no registry serves.
 * Instead of a bundled native ffmpeg it hands the command on to Debian's /usr/bin/ffmpeg: the
 * process runs off the main thread with the command's arguments, and its output lines, its
 * progress (ffmpeg's own "time=" against the duration given) and its end are reported to the
 * callback on the main thread, as the library does.
 */
package com.devyk.ffmpeglib.ffmpeg;

import android.os.Handler;
import android.os.Looper;

import com.devyk.ffmpeglib.callback.ExecuteCallback;
import com.devyk.ffmpeglib.entity.LogMessage;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpeg {
    private static final String FFMPEG_BINARY = "/usr/bin/ffmpeg";
    private static final AtomicLong EXECUTION_IDS = new AtomicLong(3000);
    private static final Pattern TIME = Pattern.compile("time=\\s*(-?)(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * Runs ffmpeg with the given arguments (without the program name). durationUs is the expected
     * length of the output in microseconds, against which onProgress reports percent done.
     * Returns the execution id the callbacks carry.
     */
    public static long executeAsync(final String[] command, final long durationUs, final ExecuteCallback callback) {
        final long executionId = EXECUTION_IDS.incrementAndGet();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(executionId);
            }
        });
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                execute(executionId, command, durationUs, callback, mainHandler);
            }
        }, "ffmpeg-" + executionId);
        worker.setDaemon(true);
        worker.start();
        return executionId;
    }

    private static void execute(final long executionId, String[] command, long durationUs,
                                final ExecuteCallback callback, Handler mainHandler) {
        List<String> args = new ArrayList<>();
        args.add(FFMPEG_BINARY);
        args.addAll(Arrays.asList(command));
        ProcessBuilder builder = new ProcessBuilder(args);
        builder.redirectErrorStream(true);
        // ffmpeg reads its keyboard commands from stdin; give it none.
        builder.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
        final String lastLine;
        final int exitCode;
        try {
            Process process = builder.start();
            Reader reader = new InputStreamReader(process.getInputStream(), "UTF-8");
            StringBuilder line = new StringBuilder();
            String last = "";
            int c;
            // ffmpeg ends its progress lines with '\r', its other lines with '\n'.
            while ((c = reader.read()) != -1) {
                if (c == '\r' || c == '\n') {
                    if (line.length() > 0) {
                        last = line.toString();
                        report(executionId, last, durationUs, callback, mainHandler);
                        line.setLength(0);
                    }
                } else {
                    line.append((char) c);
                }
            }
            if (line.length() > 0) {
                last = line.toString();
                report(executionId, last, durationUs, callback, mainHandler);
            }
            reader.close();
            exitCode = process.waitFor();
            lastLine = last;
        } catch (final IOException | InterruptedException e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(executionId, String.valueOf(e));
                }
            });
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (exitCode == 0) {
                    callback.onSuccess(executionId);
                } else {
                    callback.onFailure(executionId, "ffmpeg exited with code " + exitCode + ": " + lastLine);
                }
            }
        });
    }

    private static void report(final long executionId, final String text, long durationUs,
                               final ExecuteCallback callback, Handler mainHandler) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFFmpegExecutionMessage(new LogMessage(executionId, text));
            }
        });
        Matcher matcher = TIME.matcher(text);
        if (matcher.find() && durationUs > 0) {
            long timeUs = 0;
            if (matcher.group(1).isEmpty()) {
                timeUs = (long) ((Long.parseLong(matcher.group(2)) * 3600 + Long.parseLong(matcher.group(3)) * 60
                        + Double.parseDouble(matcher.group(4))) * 1000000);
            }
            final float percent = Math.min(100f, timeUs * 100f / durationUs);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(percent);
                }
            });
        }
    }
}
