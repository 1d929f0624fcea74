package com.lorvetra.ldjam46;

import com.lorvetra.ldjam46.components.Event;

/**
 * Interface that all classes that wants to handle events must implement.
 */
public interface EventHandler {
    /**
     * Receives an Event component, such as one built by EntityFactory.createEvent.
     */
    void handleEvent(Event event);
}
