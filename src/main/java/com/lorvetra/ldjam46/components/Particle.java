/*
 * Pooled Artemis marker component with no data; reset has nothing to clear.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.PooledComponent;

public class Particle extends PooledComponent {
    @Override
    public void reset() {

    }
}
