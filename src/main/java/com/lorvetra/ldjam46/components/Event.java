package com.lorvetra.ldjam46.components;

import com.artemis.Component;

import java.util.List;

/**
 * A message with optional values, handed to an EventHandler. The values list is raw, so any
 * element type can be passed.
 */
public class Event extends Component {
    private String message;
    private List values;

    public Event() {
    }

    public Event(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List getValues() {
        return values;
    }

    public void setValues(List values) {
        this.values = values;
    }
}
