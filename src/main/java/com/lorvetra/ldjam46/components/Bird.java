/*
 * Artemis component with two independent bird flags, resting and hunting.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.Component;

public class Bird extends Component {
    public boolean resting;
    public boolean hunting;
}
