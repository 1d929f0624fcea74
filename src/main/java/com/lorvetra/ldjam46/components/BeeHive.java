/*
 * Artemis component storing a bee hive's integer visitor count.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.Component;

public class BeeHive extends Component {
    public int visitors;
}
