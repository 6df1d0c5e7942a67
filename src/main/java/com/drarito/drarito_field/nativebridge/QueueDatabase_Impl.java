/*
 * Gives a database base class its table names, schema callback and DAO map, and lazily builds one
 * shared RequestBuilder queue DAO. That DAO is bound to this database and to four EntityInserter
 * instances, numbered 0 to 3. The four table names gps_queue, outbox, inbox and sync_meta go to
 * k_2 together with two empty maps.
 */
package com.drarito.drarito_field.nativebridge;

import A0.G_2;
import A0.k_2;

import app.sync.EntityInserter;
import app.sync.RequestBuilder;
import app.sync.GpsQueueSchemaCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class QueueDatabase_Impl extends QueueDatabase
{
    public volatile RequestBuilder instance;

    @Override
    public final k_2 e() {
        final HashMap hashMap = new HashMap(0);
        final HashMap hashMap2 = new HashMap(0);
        return new k_2(this, hashMap, hashMap2, "gps_queue", "outbox", "inbox", "sync_meta");
    }

    @Override
    public final G_2 f() {
        return new GpsQueueSchemaCallback(this);
    }

    @Override
    public final List h(final LinkedHashMap linkedHashMap) {
        return new ArrayList();
    }

    @Override
    public final Set k() {
        return new HashSet();
    }

    @Override
    public final Map l() {
        final HashMap hashMap = new HashMap();
        // The queue DAO is the only key, and it maps to an empty list.
        hashMap.put(RequestBuilder.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final RequestBuilder gpsEventQueue() {
        // The fast path reads the volatile field without locking. The second null check inside the
        // lock stops two threads from each building an instance.
        if (this.instance != null) {
            return this.instance;
        }
        synchronized (this) {
            if (this.instance == null) {
                final RequestBuilder queue = new RequestBuilder(0);
                queue.first = this;
                queue.second = new EntityInserter(0);
                queue.third = new EntityInserter(1);
                queue.fourth = new EntityInserter(2);
                queue.fifth = new EntityInserter(3);
                // The field is published only after all five fields are set, so readers of the
                // volatile field never see a partly wired queue.
                this.instance = queue;
            }
            return this.instance;
        }
    }
}
