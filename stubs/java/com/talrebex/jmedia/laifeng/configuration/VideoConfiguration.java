/*
 * Stand-in for the streaming library's video settings: size, frame rate, the bitrate range in
 * kbps and the key-frame interval in seconds.
 */
package com.talrebex.jmedia.laifeng.configuration;

public final class VideoConfiguration {

    public final int width;
    public final int height;
    public final int fps;
    public final int minBps;
    public final int maxBps;
    public final int ifi;

    private VideoConfiguration(Builder builder) {
        width = builder.width;
        height = builder.height;
        fps = builder.fps;
        minBps = builder.minBps;
        maxBps = builder.maxBps;
        ifi = builder.ifi;
    }

    public static class Builder {
        private int width = 480;
        private int height = 360;
        private int fps = 15;
        private int minBps = 300;
        private int maxBps = 800;
        private int ifi = 2;

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public Builder setBps(int minBps, int maxBps) {
            this.minBps = minBps;
            this.maxBps = maxBps;
            return this;
        }

        public Builder setIfi(int ifi) {
            this.ifi = ifi;
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration(this);
        }
    }
}
