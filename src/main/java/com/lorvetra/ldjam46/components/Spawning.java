/*
 * Pooled Artemis marker component with no data; reset is empty.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.PooledComponent;

public class Spawning extends PooledComponent {

    @Override
    public void reset() {

    }
}
