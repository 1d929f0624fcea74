package com.lorvetra.ldjam46.components;

import com.artemis.Component;

/**
 * Marker component with no fields; it is only mapped.
 */
public class Score extends Component {
}
