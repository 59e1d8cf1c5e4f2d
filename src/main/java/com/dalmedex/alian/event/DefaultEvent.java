/*
 * Carries no data, so only its type can mean anything to a receiver.
 */
package com.dalmedex.alian.event;

public class DefaultEvent {

    public DefaultEvent() {
    }

}
