/*
 * Artemis component pairing an entity's current health with its maximum.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.Component;

public class Health extends Component {
    public float currentHealth;
    public float maxHealth;
}
