/*
 * Artemis component flagging whether a bee entity is eating.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.Component;

public class Bee extends Component {
    public boolean eating;
}
