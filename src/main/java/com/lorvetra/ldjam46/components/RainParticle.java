/*
 * Empty Artemis marker component tagging an entity as a rain particle.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.Component;

public class RainParticle extends Component {
}
