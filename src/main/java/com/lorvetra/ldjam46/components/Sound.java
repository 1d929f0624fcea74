/*
 * Artemis component naming which of four sound types an entity uses.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.Component;

public class Sound extends Component {
    public enum SoundType {
        Caterpillar,
        Bee,
        Bird,
        Rain
    }

    public SoundType soundType;
}
