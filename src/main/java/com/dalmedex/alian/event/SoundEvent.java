/*
 * Carries a single stop flag, which is false when built with the no-argument constructor.
 */
package com.dalmedex.alian.event;

/**
 * 开启震动和声音eventbus
 */
public class SoundEvent {

    private boolean isStop;

    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    public SoundEvent() {
    }

    public SoundEvent(boolean isStop) {

        this.isStop = isStop;
    }
}
