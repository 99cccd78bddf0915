/*
 * Stand-in for the com.devyk.ffmpeglib library (FFmpegLib by DevYK), which no registry serves:
 * one line of ffmpeg's output, handed to ExecuteCallback.onFFmpegExecutionMessage.
 */
package com.devyk.ffmpeglib.entity;

public class LogMessage {
    private final long executionId;
    private final String text;

    public LogMessage(long executionId, String text) {
        this.executionId = executionId;
        this.text = text;
    }

    @Override
    public String toString() {
        return "LogMessage{executionId=" + executionId + ", text='" + text + "'}";
    }
}
