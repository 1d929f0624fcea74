/*
 * Artemis component holding the current sunlight level.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.Component;

public class Sun extends Component {
    public float sunLightLevel;
}
