/*
 * Artemis component giving the energy value of bird food.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.Component;

public class BirdFood extends Component {
    public float energyValue;
}
