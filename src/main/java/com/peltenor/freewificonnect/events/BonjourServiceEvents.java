/*
 * A single-value enum used as an EventBus signal that carries no data.
 */
package com.peltenor.freewificonnect.events;

/**
 * Posted on EventBus when the discovered Bonjour services change.
 */
public enum BonjourServiceEvents {
    REFRESH
}
