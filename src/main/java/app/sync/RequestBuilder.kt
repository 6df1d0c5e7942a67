/*
 * Serves several unrelated roles from one mutable object whose five untyped fields each method
 * casts to what its role needs, so a method only works on an instance filled for that role, and a
 * mismatched field throws ClassCastException. As a dependency container it checks each request
 * against a declared key set before delegating. As a factory it assembles a TransportScheduler,
 * and as builders it produces output configurations and HTTP requests. Most methods are suspending
 * reads and writes on the queue database in the first field, covering the outbox, GPS queue, inbox
 * and sync metadata. The companion drives a channel-fed batch drain and creates a
 * preference-backed topic queue.
 */
package app.sync

import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import app.tracking.CameraExecutors
import app.tracking.Checks
import app.tracking.DatabaseRunner
import app.tracking.HeaderValidation
import app.tracking.HttpMethods
import app.tracking.QueryText
import app.tracking.RequestPayload
import app.tracking.Threads
import backend.BackendLookup
import camera.ColorRange
import camera.SurfaceTransform
import camera2.CameraConfig
import camera2.CameraMetadata
import camera2.ThreadConfig
import capture.CaptureSession
import capture.SessionController
import capture.SessionFactoryConfig
import com.drarito.drarito_field.nativebridge.QueueDatabase_Impl
import components.DependencyContainer
import components.DependencyKey
import components.MissingDependencyException
import components.RestrictedEventPublisher
import dual.DualOutConfig
import events.EventPublisher
import futures.FutureCallbackRunner
import futures.FutureOps
import graph.GraphListener
import guard.SyncGuard
import headers.HeaderListBuilder
import http.Url
import http.UrlBuilder
import inject.ValueProvider
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor
import kotlinx.coroutines.channels.Channel
import logging.Logs
import net.HttpRequest
import ops.DaoCall
import org.json.JSONObject
import pipeline.BatchProcessor
import pipeline.PipelineEvent
import pipeline.SurfaceTracker
import processing.OutputSurfaceFactory
import processing.ProcessingEdge
import providers.InstanceProvider
import queue.BoundStatement
import runtime.QueryLambda
import scheduling.TransportScheduler
import store.EventDatabase
import support.LazyInstance
import support.LinkCallback
import surface.CameraHandle
import surface.DeferredSurface
import surface.OutputConfig
import text.IdLookup
import wiring.InstanceFactory
import work.JobScheduling

/**
 * Holds five values whose meaning depends on the role the instance is used in
 * (HTTP request, output configuration, dependency container, queue, ...).
 */
class RequestBuilder : DependencyContainer, InstanceFactory {
    /**
     * Container role: keys allowed for plain get. HTTP role: the Url. Output config: the surface.
     * Database calls: the QueueDatabase_Impl. Drain role: the callback that receives leftover
     * items. Topic queue: the SharedPreferences.
     */
    @JvmField
    var first: Any? = null

    /**
     * Container role: keys allowed for setOfProvider. HTTP role: the body. Output config: the
     * surface group id. Drain role: the Channel. Topic queue: the in-memory deque of items.
     */
    @JvmField
    var second: Any? = null

    /**
     * Container role: the delegate that every checked call goes to. HTTP role: the tag map. Output
     * config: the dynamic range. Drain role: the buffer deque. Topic queue: the executor.
     */
    @JvmField
    var third: Any? = null

    /**
     * Container role: keys allowed for getProvider. HTTP role: the method, GET by default. Output
     * config: the shared surfaces. Drain role: the BatchProcessor. Topic queue: the preference
     * key.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Container role: keys allowed for setOf. HTTP role: the header builder. Output config: the
     * mirror mode. Topic queue: the item separator.
     */
    @JvmField
    var fifth: Any? = null

    /**
     * Prepares the HTTP request role with an empty tag map, GET and a header builder. The url and
     * body stay null until setUrl and setMethod fill them.
     */
    constructor() {
        third = LinkedHashMap<Any?, Any?>()
        fourth = "GET"
        fifth = HeaderListBuilder(1)
    }

    /**
     * Leaves every field null, so a factory such as createTopicQueue can fill them for its own
     * role. The marker value is not read.
     */
    constructor(marker: Int)

    /**
     * A type passes only if its key is in the first set. The value then comes from the delegate in
     * the third field. For an EventPublisher request, the delegate is still queried, but the
     * caller receives a new RestrictedEventPublisher instead of the delegate's publisher.
     */
    override fun get(type: Class<*>): Any? {
        if (!(first as Set<*>).contains(DependencyKey.of(type))) {
            val message = "Attempting to request an undeclared dependency $type."
            throw MissingDependencyException(message, 0)
        }
        val value = (third as DependencyContainer).get(type)
        if (type != EventPublisher::class.java) {
            return value
        }
        // This cast only asserts that the delegate returned an EventPublisher. That instance is
        // never handed out.
        value as EventPublisher
        return RestrictedEventPublisher()
    }

    /**
     * Provider lookups are checked against the fourth set, which is separate from the plain-get
     * set. A key may therefore be gettable directly but refused as a provider.
     */
    override fun getProvider(key: DependencyKey): ValueProvider {
        if (!(fourth as Set<*>).contains(key)) {
            throw MissingDependencyException("Attempting to request an undeclared dependency Provider<$key>.", 0)
        }
        return (third as DependencyContainer).getProvider(key)
    }

    /**
     * Wraps the class in a key, so the same fourth-set check applies.
     */
    override fun getProvider(type: Class<*>): ValueProvider {
        return getProvider(DependencyKey.of(type))
    }

    /**
     * Set providers have their own allowed set, held in the second field.
     */
    override fun setOfProvider(key: DependencyKey): ValueProvider {
        if (!(second as Set<*>).contains(key)) {
            throw MissingDependencyException("Attempting to request an undeclared dependency Provider<Set<$key>>.", 0)
        }
        return (third as DependencyContainer).setOfProvider(key)
    }

    /**
     * The key form of get does no EventPublisher substitution. It returns whatever the delegate
     * gives for any allowed key.
     */
    override fun get(key: DependencyKey): Any? {
        if (!(first as Set<*>).contains(key)) {
            throw MissingDependencyException("Attempting to request an undeclared dependency $key.", 0)
        }
        return (third as DependencyContainer).get(key)
    }

    /**
     * Plain set lookups are checked against the fifth field.
     */
    override fun setOf(key: DependencyKey): Set<*> {
        if (!(fifth as Set<*>).contains(key)) {
            throw MissingDependencyException("Attempting to request an undeclared dependency Set<$key>.", 0)
        }
        return (third as DependencyContainer).setOf(key)
    }

    /**
     * Factory role. Each call pulls fresh values from the providers held in first, fourth, second
     * and third, and reads the fifth through LazyInstance. It then builds a new TransportScheduler
     * from them.
     */
    override fun get(): Any {
        val executor = (first as InstanceProvider).get() as Executor
        val backends = (fourth as InstanceProvider).get() as BackendLookup
        val jobScheduling = (fifth as LazyInstance).get() as JobScheduling
        val eventDatabase = (second as InstanceProvider).get() as EventDatabase
        val syncGuard = (third as InstanceProvider).get() as SyncGuard
        return TransportScheduler(executor, backends, jobScheduling, eventDatabase, syncGuard)
    }

    /**
     * Collects the name of every null property before failing, so the message lists all gaps at
     * once. For example, with only surface and mirrorMode set, the message reads "Missing required
     * properties: sharedSurfaces surfaceGroupId dynamicRange".
     */
    fun buildOutputConfig(): OutputConfig {
        var missing = if (first as DeferredSurface? == null) " surface" else ""
        if (fourth as List<*>? == null) {
            missing = missing + " sharedSurfaces"
        }
        if (fifth as Int? == null) {
            missing = missing + " mirrorMode"
        }
        if (second as Int? == null) {
            missing = missing + " surfaceGroupId"
        }
        if (third as ColorRange? == null) {
            missing = missing + " dynamicRange"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return OutputConfig(first as DeferredSurface?, fourth as List<*>?, fifth as Int?, second as Int?, third as ColorRange?)
    }

    /**
     * Only the url is required. Method, headers and body are taken as set, and a method string is
     * always present because the default constructor puts GET.
     */
    fun build(): HttpRequest {
        val url = first as Url? ?: throw IllegalStateException("url == null")
        val method = fourth as String
        val headers = (fifth as HeaderListBuilder).build()
        val body = second as RequestPayload?
        val tags = third as LinkedHashMap<Any?, Any?>
        // An empty tag map becomes the shared empty map. Otherwise the map is copied before
        // wrapping, so later tag changes on this builder do not reach the built request.
        val immutableTags: Map<Any?, Any?> = if (tags.isEmpty()) {
            emptyMap()
        } else {
            Collections.unmodifiableMap(LinkedHashMap(tags))
        }
        return HttpRequest(url, method, headers, body, immutableTags)
    }

    /**
     * Session role: first holds the listener, fourth the camera config, fifth the surface tracker,
     * third the thread config and second the factory config.
     */
    fun createSession(
        session: CaptureSession,
        streamToSurfaceMap: Map<*, *>,
        outputToSurfaceMap: Map<*, *>
    ): SessionController {
        val listener = first as GraphListener
        val config = fourth as CameraConfig
        val sessionMode = config.sessionMode
        val tracker = fifth as SurfaceTracker
        val threads = third as ThreadConfig
        val factoryConfig = second as SessionFactoryConfig
        // Metadata is looked up by the config's camera id and passed only through the needsQuirk
        // check to the controller.
        val metadata = factoryConfig.metadataSource.metadataFor(config.cameraId)
        val needsQuirk = CameraMetadata.needsQuirk(metadata)
        return SessionController(session, listener, sessionMode, streamToSurfaceMap, outputToSurfaceMap, tracker, threads, needsQuirk)
    }

    /**
     * Handles one entry of the dual-output map. It builds one SurfaceTransform per camera from
     * that input's resolution and the entry key's crop, rotation and mirroring, and then links the
     * output edge asynchronously.
     */
    fun linkOutput(
        primaryCamera: CameraHandle,
        secondaryCamera: CameraHandle,
        primaryInput: ProcessingEdge,
        secondaryInput: ProcessingEdge,
        entry: Map.Entry<*, *>
    ) {
        val value = entry.value as ProcessingEdge
        Logs.debug("DualSurfaceProcessorNode", "     -> outputEdge = $value")
        val primaryResolution = primaryInput.streamSpec.resolution
        val primaryCrop = (entry.key as DualOutConfig).primary.cropRect
        // The camera is passed only when that input carries a camera transform; otherwise the
        // transform gets null.
        val primaryTransformCamera = if (primaryInput.hasCameraTransform) primaryCamera else null
        val primaryRotation = (entry.key as DualOutConfig).primary.rotationDegrees
        val primaryMirroring = (entry.key as DualOutConfig).primary.mirroring
        val primaryTransform = SurfaceTransform(primaryResolution, primaryCrop, primaryTransformCamera, primaryRotation, primaryMirroring)
        val secondaryResolution = secondaryInput.streamSpec.resolution
        val secondaryCrop = (entry.key as DualOutConfig).secondary.cropRect
        val secondaryTransformCamera = if (secondaryInput.hasCameraTransform) secondaryCamera else null
        val secondaryRotation = (entry.key as DualOutConfig).secondary.rotationDegrees
        val secondaryMirroring = (entry.key as DualOutConfig).secondary.mirroring
        val secondaryTransform = SurfaceTransform(secondaryResolution, secondaryCrop, secondaryTransformCamera, secondaryRotation, secondaryMirroring)
        // Only the primary side's format is used for the output surface.
        val format = (entry.key as DualOutConfig).primary.format
        // The call must run on the main thread, on an edge that is not closed, and an edge accepts
        // a consumer only once. The flag is set before the async work starts, so a second call
        // fails even while the first is still pending.
        Threads.checkMainThread()
        value.checkNotClosed()
        Checks.checkState("Consumer can only be linked once.", !value.consumerLinked)
        value.consumerLinked = true
        val surface = value.surface
        // Once the edge's surface future completes, OutputSurfaceFactory builds the output surface
        // from both transforms. Both the transform step and the completion listener run on the
        // main-thread executor.
        val future = FutureOps.transformAsync(
            surface.surfaceFuture(),
            OutputSurfaceFactory(value, surface, format, primaryTransform, secondaryTransform),
            CameraExecutors.mainThreadExecutor()
        )
        val callback = LinkCallback(7, this, value)
        val executor = CameraExecutors.mainThreadExecutor()
        future.addListener(FutureCallbackRunner(0, future, callback), executor)
    }

    /**
     * The IN list gets one placeholder per id. The error text and the ids go to BoundStatement
     * together with the SQL.
     */
    suspend fun markFailed(ids: ArrayList<*>, error: String): Any? {
        val builder = StringBuilder()
        builder.append("UPDATE gps_queue SET state='failed',error=? WHERE id IN (")
        QueryText.appendPlaceholders(ids.size, builder)
        val sql = builder.append(")").toString()
        return DatabaseRunner.run(first as QueueDatabase_Impl, BoundStatement(sql, error, ids, 2), false, true)
    }

    /**
     * Validates the name and value, then removes every existing header with that name, so the new
     * value replaces earlier ones rather than adding to them.
     */
    fun putHeader(name: String, value: String) {
        val builder = fifth as HeaderListBuilder
        HeaderValidation.checkName(name)
        HeaderValidation.checkValue(value, name)
        builder.removeAll(name)
        builder.addUnchecked(name, value)
    }

    /**
     * The result is cast to a nullable row, so a null result passes through as no match.
     */
    suspend fun loadById(id: String): OutboxRow? {
        return DatabaseRunner.run(first as QueueDatabase_Impl, IdLookup(id, 2), true, false) as OutboxRow?
    }

    /**
     * An empty method is rejected. POST, PUT, PATCH, PROPPATCH and REPORT require a body, while
     * any other method may have a null body. With a body, the method must pass permitsRequestBody.
     * The fields change only after both checks pass, so a failing call leaves the builder as it
     * was.
     */
    fun setMethod(method: String, body: RequestPayload?) {
        if (method.length <= 0) {
            throw IllegalArgumentException("method.isEmpty() == true")
        }
        if (body == null) {
            if (method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH" ||
                method == "REPORT"
            ) {
                throw IllegalArgumentException("method $method must have a request body.")
            }
        } else if (!HttpMethods.permitsRequestBody(method)) {
            throw IllegalArgumentException("method $method must not have a request body.")
        }
        fourth = method
        second = body
    }

    /**
     * Runs QueryLambda(10) as a read and returns its result cast to Int.
     */
    suspend fun loadAll(): Int {
        return DatabaseRunner.run(first as QueueDatabase_Impl, QueryLambda(10), true, false) as Int
    }

    /**
     * Writes through DaoCall 4, which is the same call reportDropped uses for its overflow event.
     */
    suspend fun insert(row: OutboxRow): Any? =
        DatabaseRunner.run(first as QueueDatabase_Impl, DaoCall(4, this, row), false, true)

    /** Queues a fix and trims the queue to 200000 rows, in one transaction. */
    suspend fun insert(row: GpsRow): Any? = DatabaseRunner.transaction(first as QueueDatabase_Impl, GpsQueueStep(this, row, 0))

    /**
     * Reads one sync_meta value by key and yields null when no matching row is read. The column is
     * backquoted because key is an SQL keyword.
     */
    suspend fun getValue(key: String): String? = DatabaseRunner.run(first as QueueDatabase_Impl, { connection: J0.a_2 ->
        connection.s0("SELECT value FROM sync_meta WHERE `key` = ?").use { if (it.run { S(1, key); i0() }) it.r(0) else null }
    }, true, false) as String?

    /** Puts a row back to pending for an immediate resend. */
    suspend fun retry(clientId: String): Any? = DatabaseRunner.run(first as QueueDatabase_Impl, { connection: J0.a_2 ->
        connection.s0("UPDATE outbox SET state='pending',attempts=0,nextAttemptAt=0,error=NULL WHERE clientId = ?").use { it.S(1, clientId); it.i0() }
    }, false, true)

    /**
     * Removes the outbox row for the client id whatever its state.
     */
    suspend fun delete(clientId: String): Any? = DatabaseRunner.run(first as QueueDatabase_Impl, { connection: J0.a_2 ->
        connection.s0("DELETE FROM outbox WHERE clientId = ?").use { it.S(1, clientId); it.i0() }
    }, false, true)

    /**
     * Returns every outbox row in seq order, whether pending or failed.
     */
    suspend fun all(): List<OutboxRow> = outboxRows("SELECT * FROM outbox ORDER BY seq")

    /** Pending rows whose next attempt is due, oldest first. */
    suspend fun due(now: Long): List<OutboxRow> =
        outboxRows("SELECT * FROM outbox WHERE state='pending' AND nextAttemptAt <= ? ORDER BY seq") { it.d(now, 1) }

    /**
     * Shared reader for outbox queries. The bind callback runs before any row is read, and its
     * default does nothing for parameterless queries. Rows are converted with IdLookup.read, and
     * the sequence ends at the first null.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun outboxRows(sql: String, bind: (J0.c_2) -> Unit = {}): List<OutboxRow> =
        DatabaseRunner.run(first as QueueDatabase_Impl, { connection: J0.a_2 ->
            connection.s0(sql).use { bind(it); generateSequence { if (it.i0()) IdLookup.read(it) else null }.toList() }
        }, true, false) as List<OutboxRow>

    /** Counts the attempt, sets the next attempt time and the error; a row refused for good is also marked failed. */
    suspend fun backoff(clientId: String, nextAttemptAt: Long, error: String?, failed: Boolean): Any? {
        // The attempt update always runs. The failed state is written by a second, separate call
        // only when failed is true; otherwise the method returns null.
        DatabaseRunner.run(first as QueueDatabase_Impl, UpdateOutboxStep(nextAttemptAt, clientId, error, 0), false, true)
        if (!failed) return null
        return DatabaseRunner.run(first as QueueDatabase_Impl, { connection: J0.a_2 ->
            connection.s0("UPDATE outbox SET state='failed' WHERE clientId = ?").use { it.S(1, clientId); it.i0() }
        }, false, true)
    }

    /**
     * Passes the limit to QueueOperation as a read and casts the result to GPS rows.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun pendingGps(limit: Int): List<GpsRow> =
        DatabaseRunner.run(first as QueueDatabase_Impl, QueueOperation(limit, 1), true, false) as List<GpsRow>

    /**
     * Deletes the given GPS queue rows by id.
     */
    suspend fun deleteGps(ids: List<Long>): Any? = deleteByIds("gps_queue", ids)

    /**
     * Returns inbox rows in id order. InboxRow takes type, id, json, which is why column 1 comes
     * before column 0.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun inbox(): List<InboxRow> = DatabaseRunner.run(first as QueueDatabase_Impl, { connection: J0.a_2 ->
        connection.s0("SELECT id, type, json FROM inbox ORDER BY id").use {
            generateSequence { if (it.i0()) InboxRow(it.r(1), it.getLong(0), it.r(2)) else null }.toList()
        }
    }, true, false) as List<InboxRow>

    /**
     * Deletes the given inbox rows by id.
     */
    suspend fun deleteInbox(ids: List<Long>): Any? = deleteByIds("inbox", ids)

    /** Stores a pulled inbox event and, with it, the next cursor, in one transaction. */
    suspend fun receive(type: String, json: String, cursor: String?): Long =
        DatabaseRunner.transaction(first as QueueDatabase_Impl, EnqueueStep(this, type, json, cursor)) as Long

    /**
     * The table name is placed directly into the SQL. Being private, this method is only reached
     * from deleteGps and deleteInbox with fixed names. Each id is passed with its 1-based
     * position, in list order.
     */
    private suspend fun deleteByIds(table: String, ids: List<Long>): Any? {
        val sql = StringBuilder("DELETE FROM $table WHERE id IN (")
        QueryText.appendPlaceholders(ids.size, sql)
        return DatabaseRunner.run(first as QueueDatabase_Impl, { connection: J0.a_2 ->
            connection.s0(sql.append(")").toString()).use { statement -> ids.forEachIndexed { i, id -> statement.d(id, i + 1) }; statement.i0() }
        }, false, true)
    }

    /** Closes the channel and hands everything still buffered or pending to the callback. */
    fun restoreOnFailure(e: Throwable) {
        // Only the call that actually closes the channel does anything, so leftovers are handed
        // over once. Items still in the channel are appended after those already in the buffer.
        // The callback receives a copy of the buffer before it is cleared.
        val buffer = third as ArrayDeque<Any?>
        val channel = second as Channel<Any?>
        if (channel.close(e)) {
            var result = channel.tryReceive()
            while (result.isSuccess) {
                buffer.addLast(result.getOrThrow())
                result = channel.tryReceive()
            }
            if (!buffer.isEmpty()) {
                (first as (List<Any?>) -> Unit).invoke(buffer.toList())
                buffer.clear()
            }
        }
    }

    /**
     * Writes the meta row through DaoCall 5. insertEvent uses this to store the cursor.
     */
    suspend fun saveCursor(meta: SyncMeta): Any? {
        return DatabaseRunner.run(first as QueueDatabase_Impl, DaoCall(5, this, meta), false, true)
    }

    /**
     * Offers the event to the channel without suspending. It returns false when the channel is
     * full or closed and true when the event was accepted.
     */
    fun hasItem(event: PipelineEvent): Boolean {
        return (second as Channel<Any?>).trySend(event).isSuccess
    }

    fun setUrl(url: String) {
        var target = url
        if (target.startsWith("ws:", ignoreCase = true)) {
            target = "http:" + target.substring(3)
        } else if (target.startsWith("wss:", ignoreCase = true)) {
            target = "https:" + target.substring(4)
        }
        val builder = UrlBuilder()
        builder.parse(null, target)
        first = builder.build()
    }

    companion object {
        /** Receives items into the buffer and passes it to the batch processor until it stops shrinking. */
        @JvmStatic
        suspend fun drainQueue(builder: RequestBuilder) {
            val channel = builder.second as Channel<Any?>
            val buffer = builder.third as ArrayDeque<Any?>
            try {
                while (true) {
                    buffer.addLast(channel.receive())
                    while (!buffer.isEmpty()) {
                        var result = channel.tryReceive()
                        while (result.isSuccess) {
                            buffer.addLast(result.getOrThrow())
                            result = channel.tryReceive()
                        }
                        val sizeBefore = buffer.size
                        (builder.fourth as BatchProcessor).process(buffer)
                        if (sizeBefore == buffer.size) {
                            break
                        }
                    }
                }
            } catch (e: Throwable) {
                builder.restoreOnFailure(e)
                throw e
            }
        }

        @JvmStatic
        fun createTopicQueue(preferences: SharedPreferences, executor: ScheduledThreadPoolExecutor): RequestBuilder {
            val queue = RequestBuilder(0)
            queue.second = java.util.ArrayDeque<String>()
            queue.first = preferences
            queue.fourth = "topic_operation_queue"
            queue.fifth = ","
            queue.third = executor
            // The deque is cleared and refilled while holding its own monitor.
            synchronized(queue.second as java.util.ArrayDeque<String>) {
                (queue.second as java.util.ArrayDeque<String>).clear()
                val stored = (queue.first as SharedPreferences).getString(queue.fourth as String, "")
                // Nothing is loaded unless the stored string contains the separator. For example,
                // "a,b," loads a and b, while "a" alone loads nothing.
                if (TextUtils.isEmpty(stored) || !stored!!.contains(queue.fifth as String)) {
                    return queue
                }
                val items = stored.split((queue.fifth as String).toRegex())
                if (items.isEmpty()) {
                    Log.e(
                        "FirebaseMessaging",
                        "Corrupted queue. Please check the queue contents and item separator provided"
                    )
                }
                // Splitting "a,b," yields a trailing empty string, which this filter skips.
                for (item in items) {
                    if (!TextUtils.isEmpty(item)) {
                        (queue.second as java.util.ArrayDeque<String>).add(item)
                    }
                }
            }
            return queue
        }

        /** Trims the queue to [limit] entries and records how many were dropped. */
        @JvmStatic
        suspend fun reportDropped(builder: RequestBuilder, context: GpsRow, limit: Int): Int {
            DatabaseRunner.run(builder.first as QueueDatabase_Impl, GpsQueueStep(builder, context, 1), false, true)
            val count = DatabaseRunner.run(builder.first as QueueDatabase_Impl, QueryLambda(14), true, false)
            var dropped = (count as Number).toInt() - limit
            if (dropped < 0) {
                dropped = 0
            }
            if (dropped > 0) {
                DatabaseRunner.run(builder.first as QueueDatabase_Impl, QueueOperation(dropped, 0), false, true)
                // The same UUID is used as the outbox row id and as the JSON event id.
                val id = UUID.randomUUID().toString()
                val json = JSONObject().put("id", id).put("type", "gps.queue_overflow").put("client_ts", context.deviceTs)
                    .put("payload", JSONObject().put("dropped", dropped)).toString()
                val entry = OutboxRow(id, "event", "/mobile/events/batch", json)
                DatabaseRunner.run(builder.first as QueueDatabase_Impl, DaoCall(4, builder, entry), false, true)
            }
            return dropped
        }

        @JvmStatic
        suspend fun insertEvent(builder: RequestBuilder, type: String, payloadJson: String, cursor: String?): Long {
            val event = InboxRow(type, 0L, payloadJson)
            val rowId = (DatabaseRunner.run(builder.first as QueueDatabase_Impl, DaoCall(3, builder, event), false, true) as Number).toLong()
            if (cursor != null) {
                builder.saveCursor(SyncMeta("cursor", cursor))
            }
            return rowId
        }
    }
}
