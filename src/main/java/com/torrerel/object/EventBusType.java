/*
 * Holds one boolean flag, set at construction and changeable later through setEventMessage.
 */
package com.torrerel.object;

public class EventBusType {
    private boolean eventMessage;

    public EventBusType(boolean eventMessage) {
        this.eventMessage = eventMessage;
    }

    public boolean getEventMessage() {
        return eventMessage;
    }

    public void setEventMessage(boolean eventMessage) {
        this.eventMessage = eventMessage;
    }
}
