/*
 * Pooled Artemis component holding a button's event message; reset nulls it so a reused instance
 * carries no stale message.
 */
package com.lorvetra.ldjam46.components;

import com.artemis.PooledComponent;

public class Button extends PooledComponent {

    private String eventMessage;

    @Override
    public void reset() {
        eventMessage = null;
    }

    public String getEventMessage() {
        return eventMessage;
    }

    public void setEventMessage(String eventMessage) {
        this.eventMessage = eventMessage;
    }
}
