package com.pro.call.videocall.videoutil;

/**
 * Posted by Connection after its camera preview is up; starts the call's clip.
 */
public class DelayedStartTask implements Runnable {
    private final Connection connection;

    public DelayedStartTask(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.startVideo();
    }
}
