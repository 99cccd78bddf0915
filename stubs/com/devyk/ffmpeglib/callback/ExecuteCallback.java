/*
 * Stand-in for the com.devyk.ffmpeglib library (FFmpegLib by DevYK), which no registry serves:
 * the callback interface FFmpeg.executeAsync reports to, on the main thread.
 */
package com.devyk.ffmpeglib.callback;

import com.devyk.ffmpeglib.entity.LogMessage;

public interface ExecuteCallback {
    void onStart(Long executionId);

    void onFFmpegExecutionMessage(LogMessage logMessage);

    void onSuccess(long executionId);

    void onFailure(long executionId, String error);

    void onCancel(long executionId);

    /** Percent done (0 to 100) of the duration handed to executeAsync. */
    void onProgress(float progress);
}
