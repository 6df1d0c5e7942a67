package com.drarito.drarito_field.nativebridge;

import A0.B_2;

import app.sync.RequestBuilder;

/**
 * Abstract; its only member, eventQueue(), gives access to the GpsEventQueue.
 */
public abstract class QueueDatabase extends B_2 {
    public abstract RequestBuilder gpsEventQueue();
}
