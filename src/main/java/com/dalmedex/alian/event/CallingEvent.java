package com.dalmedex.alian.event;

/**
 * 通话计时eventbus: the formatted duration and the seconds it counts.
 */
public class CallingEvent {

    private String time;
    private int second;

    public CallingEvent(String time, int second) {
        this.time = time;
        this.second = second;
    }

    public String getTime() {
        return time;
    }

    public int getSecond() {
        return second;
    }
}
