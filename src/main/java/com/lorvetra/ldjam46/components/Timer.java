/*
 * Pooled Artemis component that accumulates elapsed time toward a duration and carries a flag for
 * deletion once time is up.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.PooledComponent;

public class Timer extends PooledComponent {

    private float currentTime = 0;
    private float duration = 0;
    private boolean deleteWhenTimeIsUp = false;

    @Override
    public void reset() {
        deleteWhenTimeIsUp = false;
        currentTime = 0;
        duration = 0;
    }

    public float getTime() {
        return currentTime;
    }

    /**
     * Adds the frame delta, so three calls with 0.5 give 1.5. It neither compares against duration
     * nor clamps the total.
     */
    public void updateTime(float tpf) {
        currentTime += tpf;
    }

    /**
     * Zeroes the elapsed time only; the duration and the delete flag are kept.
     */
    public void resetTime() {
        currentTime = 0;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public boolean deleteWhenTimeIsUp() {
        return this.deleteWhenTimeIsUp;
    }

    public void setDeleteWhenTimeIsUp(boolean deleteWhenTimeIsUp) {
        this.deleteWhenTimeIsUp = deleteWhenTimeIsUp;
    }
}
