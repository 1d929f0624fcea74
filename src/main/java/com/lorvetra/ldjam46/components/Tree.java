/*
 * Artemis component counting bird and caterpillar visitors to a tree.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.Component;

public class Tree extends Component {
    public int birdVisitors;
    public int caterpillarVisitors;
}
