package com.chat.goapps.messenger;

/** How often an app was launched from the statistics page, and when last (0 when never). */
public class LaunchRecord {
    private final String packageName;
    private final int launchCount;
    private final long lastLaunchTime;

    public LaunchRecord(String packageName, int launchCount, long lastLaunchTime) {
        this.packageName = packageName;
        this.launchCount = launchCount;
        this.lastLaunchTime = lastLaunchTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public long getLastLaunchTime() {
        return lastLaunchTime;
    }
}
