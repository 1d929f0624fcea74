/*
 * Pooled Artemis component with x and y velocity; reset zeroes both for reuse.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.PooledComponent;

public class Velocity extends PooledComponent {
    public float xVelocity;
    public float yVelocity;

    @Override
    public void reset() {
        xVelocity = 0;
        yVelocity = 0;
    }
}
