/*
 * Artemis component holding the amount of ground water.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.Component;

public class Water extends Component {
    public float groundWater;
}
