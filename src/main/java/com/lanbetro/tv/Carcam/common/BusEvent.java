/*
 * Event that carries one fixed text, such as a refresh signal.
 */
package com.lanbetro.tv.Carcam.common;

public class BusEvent {
    private final String text;

    public BusEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
