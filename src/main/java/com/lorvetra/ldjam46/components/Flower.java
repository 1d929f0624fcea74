/*
 * Artemis component holding a flower's stored nutrition and water with caps, per-second rates and
 * a visitor count.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.Component;

public class Flower extends Component {
    public float storedNutrition;
    public float maxStoredNutrition;
    public float nutritionPerSecond;
    public float energyFromSunPerSecond;
    public float waterFromGroundPerSecond;
    public float storedWater;
    public float maxStoredWater;
    public int visitors;
}
