/*
 * Artemis component with an energy level, its maximum and a per-second loss rate.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.Component;

public class Energy extends Component {
    public float energy;
    public float maxEnergy;
    public float energyLossPerSecond;
}
