/*
 * Artemis component tracking rain, a just-started flag and its duration.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.Component;

public class Rain extends Component {
    public boolean isRaining;
    public boolean justStartedRaining;
    public float duration;
}
