package com.fenravo.labour.event;

/**
 * Posted on EventBus when a face clock-in succeeds.
 */
public class ClockInSuccessEvent {
}
