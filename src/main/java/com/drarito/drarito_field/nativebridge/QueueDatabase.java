package com.drarito.drarito_field.nativebridge;

import A0.B_2;

import app.sync.RequestBuilder;

/**
 * Abstract; its only member, gpsEventQueue(), gives access to the GPS event queue.
 */
public abstract class QueueDatabase extends B_2 {
    public abstract RequestBuilder gpsEventQueue();
}
