/*
 * Bundles many small callbacks into one class: each instance pairs an integer kind with a delegate
 * object, and each interface method either switches on kind or uses the delegate as one fixed
 * type. The paths include buffering or discarding camera frames, barcode scanning of frames with
 * cleanup on each outcome, supplying a surface to a Flutter texture, a gzip JSON POST that turns
 * transport failures into status codes, completer wiring for camera shutdown futures, and the
 * Flutter method channel for photo capture, gallery picking and permission requests. A caller must
 * pair each kind with a delegate of the type that the invoked method casts to.
 */
package app.capture;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import A.D_2;
import A.F0_2;
import A.M0_2;
import A.N0_2;
import A.h0;
import A.n0_2;
import A.s0_2;
import A.v0_2;

import Y1.I4;
import Y1.N6;
import Y1.a0_2;
import Y1.e0_2;
import Y1.z5;

import app.bridge.NativeCallJob;
import app.sync.JsonBridge;
import app.sync.ShiftManager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.Image;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.google.mlkit.vision.common.InputImage;
import com.drarito.drarito_field.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance mainly serves the interface its kind was built for; methods such as c,
 * sendRequest, f, apply, i, onFailure, setZoom and onMethodCall ignore kind and cast the delegate
 * to a single fixed type.
 */
public final class TaskDispatcher implements Z.j_2, G.l0_2, C2.e_2, g2.e_2, L.a_2, j.a_2, MethodChannel.MethodCallHandler, g2.g_2, K0.e_2, v0_2, g2.f_2, ZoomSuggestionOptions.ZoomCallback, q3.b_2 {

    // Selects which of the bundled behaviours this instance performs.
    public final int kind;
    /**
     * The target of the selected behaviour; each method casts it to the type its kind expects, so
     * pairing a kind with the wrong delegate fails with a ClassCastException when that method
     * runs.
     */
    public final Object delegate;

    /**
     * The caller chooses kind so that the branch taken later matches the delegate's real type.
     */
    public TaskDispatcher(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Builds the kind 17 instance whose delegate is the surface producer that c later sizes and
     * hands to a surface request.
     */
    public TaskDispatcher(c3.o_2 scanner, TextureRegistry.SurfaceProducer producer) {
        this.kind = 17;
        this.delegate = producer;
    }

    /**
     * The kind picks one of three reactions to a ready image: counting and forwarding to a gate,
     * draining a stray image, or buffering a settled frame.
     */
    @Override
    public void a(G.m0_2 reader) {
        switch (this.kind) {
            case 2: {
                s0_2 gate = (s0_2) this.delegate;
                synchronized (gate.S) {
                    // U is incremented while holding S, so concurrent callbacks cannot lose an
                    // increment; g then receives the reader outside the lock.
                    gate.U++;
                }
                gate.g(reader);
                return;
            }
            case 4: {
                ((k1.s_2) this.delegate).getClass();
                try {
                    // An image acquired here is logged and closed immediately rather than kept,
                    // and an IllegalStateException from the reader is swallowed.
                    n0_2 image = reader.acquireLatestImage();
                    K.i_2.a("CaptureNode", "OnImageAvailableListener: mCurrentRequest ID = null, image.isNull = " + (image == null));
                    if (image != null) {
                        a0_2.a();
                        K.i_2.f("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: " + image);
                        image.close();
                    }
                } catch (IllegalStateException ignored) {
                }
                return;
            }
            default: {
                l.S_2 frameReader = (l.S_2) this.delegate;
                Intrinsics.checkNotNullParameter(reader, "reader");
                try {
                    // A null image leaves the buffer untouched.
                    n0_2 image = reader.acquireLatestImage();
                    if (image != null) {
                        k1.s_2 buffer = frameReader.c;
                        buffer.getClass();
                        h0 info = image.v();
                        Object evicted = null;
                        // Capture metadata exists only when the image info is an M.b_2; any other
                        // info type leaves captureResult null, so that frame is closed rather than
                        // buffered.
                        G.x_2 captureResult = info instanceof M.b_2 ? ((M.b_2) info).a : null;
                        // Only frames with settled focus, exposure and white balance are buffered.
                        if (captureResult == null || (captureResult.g() != G.u_2.LOCKED_FOCUSED && captureResult.g() != G.u_2.PASSIVE_FOCUSED
                                || (captureResult.d() != G.t_2.CONVERGED || captureResult.e() != G.v_2.CONVERGED))) {
                            ((N0_2) buffer.U).getClass();
                            image.close();
                        } else {
                            // Eviction and insertion share the buffer.T lock, so the size check
                            // and addFirst cannot interleave with another caller holding that
                            // lock; the newest frame goes to the front.
                            synchronized (buffer.T) {
                                // Once three frames are queued, the next settled frame makes
                                // buffer.n() pick one to evict before the new frame is added.
                                if (((ArrayDeque) buffer.S).size() >= 3) {
                                    evicted = buffer.n();
                                }
                                ((ArrayDeque) buffer.S).addFirst(image);
                            }
                            // The evicted frame is closed after the lock is released, and only
                            // when both buffer.U and an evicted frame are non-null.
                            if ((N0_2) buffer.U != null && evicted != null) {
                                ((n0_2) evicted).close();
                            }
                        }
                    }
                } catch (IllegalStateException e) {
                    // Acquisition failures are logged only if K.i_2.e permits the error level 6
                    // for the CXCP tag; the frame is simply skipped.
                    if (K.i_2.e(6, "CXCP")) {
                        Log.e("CXCP", "Failed to acquire latest image");
                    }
                }
                return;
            }
        }
    }

    /**
     * Kind 1 forwards to the nested dispatcher; every other kind treats the delegate as the
     * scanner and runs one frame through barcode detection.
     */
    public void onImageProxy(F0_2 frame) {
        switch (this.kind) {
            case 1:
                ((TaskDispatcher) this.delegate).onImageProxy(frame);
                return;
            default: {
                h0 info = frame.W;
                c3.o_2 scanner = (c3.o_2) this.delegate;
                // Without an underlying media image there is nothing to scan, so the frame is
                // closed and dropped.
                Image image = frame.T.N();
                if (image == null) {
                    frame.close();
                } else {
                    d3.c_2 speed = scanner.s;
                    c3.r_2 callback = scanner.d;
                    d3.c_2 normalSpeed = d3.c_2.NORMAL;
                    // In NORMAL speed a set scanner.n closes this frame unscanned; other speeds
                    // never skip here.
                    if (speed == normalSpeed && scanner.n) {
                        frame.close();
                    } else {
                        if (speed == normalSpeed) {
                            // The first NORMAL frame sets n and posts RunnableDispatcher(15,
                            // scanner) to the main looper after scanner.t milliseconds, for
                            // example 500 ms when t is 500.
                            scanner.n = true;
                            new Handler(Looper.getMainLooper()).postDelayed(new RunnableDispatcher(15, scanner), scanner.t);
                        }
                        // The same bitmapRef and closed flag go to c3.o_2.a and to every task
                        // listener, so each outcome sees the converted bitmap and the frame's
                        // closed state.
                        Ref.ObjectRef bitmapRef = new Ref.ObjectRef();
                        AtomicBoolean closed = new AtomicBoolean(false);
                        InputImage inputImage;
                        try {
                            if (scanner.r) {
                                // In the bitmap path the frame is rendered to a bitmap and z5.a
                                // derives the bitmap that is scanned; the intermediate bitmap is
                                // recycled in finally even if z5.a throws.
                                Bitmap bitmap = Y1.m0_2.a(frame);
                                try {
                                    bitmapRef.element = z5.a(bitmap);
                                } finally {
                                    bitmap.recycle();
                                }
                                inputImage = InputImage.fromBitmap((Bitmap) bitmapRef.element, info.d());
                            } else {
                                // Otherwise scanner.g converts the media image directly; in both
                                // branches info.d() is passed as the rotation in degrees.
                                inputImage = (InputImage) scanner.g.g(image, info.d());
                            }
                        } catch (Exception e) {
                            // A conversion failure releases the frame and bitmap through c3.o_2.a
                            // and reports the localized message to callback.h, or toString when
                            // there is no message.
                            c3.o_2.a(closed, bitmapRef, frame);
                            String localizedMessage = e.getLocalizedMessage();
                            callback.h(localizedMessage == null ? e.toString() : localizedMessage);
                            return;
                        }
                        Intrinsics.checkNotNull(inputImage);
                        BarcodeScanner barcodeScanner = scanner.l;
                        // With no scanner instance the frame is released and nothing is reported.
                        if (barcodeScanner == null) {
                            c3.o_2.a(closed, bitmapRef, frame);
                        } else {
                            try {
                                g2.k_2 task = barcodeScanner.process(inputImage);
                                c3.i_2 onSuccess = new c3.i_2(scanner, frame, inputImage, closed, bitmapRef);
                                // Wrapping c3.i_2 as kind 18 lets e() route the task's result to
                                // c3.i_2.h.
                                TaskDispatcher successListener = new TaskDispatcher(18, onSuccess);
                                g2.t_2 scanTask = (g2.t_2) task;
                                scanTask.getClass();
                                // All three listeners are registered on g2.m_2.a: d gets the
                                // success wrapper, c gets c3.j_2 and a gets U2.n_2, each holding
                                // the shared cleanup state.
                                K.g_2 mainExecutor = g2.m_2.a;
                                scanTask.d(mainExecutor, successListener);
                                scanTask.c(mainExecutor, new c3.j_2(scanner, closed, bitmapRef, frame));
                                scanTask.a(mainExecutor, new U2.n_2(closed, bitmapRef, frame, 2));
                            } catch (Exception e) {
                                c3.o_2.a(closed, bitmapRef, frame);
                                String localizedMessage = e.getLocalizedMessage();
                                callback.h(localizedMessage == null ? e.toString() : localizedMessage);
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * The callback is attached and the size set before getSurface, so the surface is fetched only
     * after the producer has the requested width and height.
     */
    @Override
    public void c(M0_2 request) {
        TextureRegistry.SurfaceProducer surfaceProducer = (TextureRegistry.SurfaceProducer) this.delegate;
        Intrinsics.checkNotNullParameter(request, "request");
        surfaceProducer.setCallback(new CallbackDispatcher(23, request));
        Size size = request.b;
        surfaceProducer.setSize(size.getWidth(), size.getHeight());
        Surface surface = surfaceProducer.getSurface();
        Intrinsics.checkNotNullExpressionValue(surface, "getSurface(...)");
        // Each request gets a new single-thread executor for its result listener, F.c_2(3,
        // surface).
        request.a(surface, Executors.newSingleThreadExecutor(), new F.c_2(3, surface));
    }

    /**
     * Returns the stored delegate unchanged, whatever container is passed, so every call yields
     * the same instance.
     */
    @Override
    public Object create(C2.c_2 container) {
        return this.delegate;
    }

    /**
     * Sends one gzip-compressed JSON POST and reduces the outcome to a G.N_2 holding the status
     * code, an optional redirect URL and a long parsed from a successful body; connection and
     * encoding failures while writing become synthetic 500 and 400 results instead of exceptions.
     */
    public G.N_2 sendRequest(k1.m_2 request) throws IOException {
        q1.b_2 backend = (q1.b_2) this.delegate;
        URL url = (URL) request.T_3;
        String tag = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30000 ms, while the read timeout comes from backend.g.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.g);
        connection.setDoOutput(true);
        // Turning off redirect following is what lets 301, 302 and 307 responses reach the
        // Location check below.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", new Object[]{"3.1.9"}));
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        // request.V is optional; the API key header is sent only when it is non-null.
        String apiKey = (String) request.V;
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Resources close in reverse order, so the gzip stream writes its trailer before the
        // underlying output stream closes, which completes the body before the response code is
        // read.
        try (OutputStream outputStream = connection.getOutputStream();
             GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream)) {
            // The encoder is built from the I2.d configuration held by backend.a; after a() writes
            // the body, c() runs and encoder.b is flushed so buffered characters reach the gzip
            // stream before it closes.
            CallbackDispatcher encoderHolder = backend.a;
            r1.j_2 body = (r1.j_2) request.U;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipStream));
            I2.d config = (I2.d) encoderHolder.delegate;
            I2.e_2 encoder = new I2.e_2(writer, config.S, config.T, config.U, config.V);
            encoder.a(body);
            encoder.c();
            encoder.b.flush();
        } catch (ConnectException | UnknownHostException e) {
            N6.b("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new G.N_2(500, null, 0L);
        } catch (G2.b_2 | IOException e) {
            N6.b("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new G.N_2(400, null, 0L);
        }
        // Failures from here on, such as an IOException while reading the status or body, are not
        // mapped and propagate out of the method.
        int responseCode = connection.getResponseCode();
        Integer statusCode = responseCode;
        String statusTag = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", statusCode));
        }
        N6.a("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        N6.a("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        // Redirects are returned to the caller instead of being followed.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new G.N_2(responseCode, new URL(connection.getHeaderField("Location")), 0L);
        }
        // Any other non-200 code, for example 404 or 503, is returned with no URL and 0.
        if (responseCode != 200) {
            return new G.N_2(responseCode, null, 0L);
        }
        // The body is gunzipped only when the response declares gzip Content-Encoding; otherwise
        // the raw stream is parsed.
        try (InputStream inputStream = connection.getInputStream();
             InputStream responseStream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                     ? new GZIPInputStream(inputStream) : inputStream) {
            // r1.n_2.a parses the body, and its field a becomes the third value of the result.
            long nextRequestMillis = r1.n_2.a(new BufferedReader(new InputStreamReader(responseStream))).a;
            return new G.N_2(responseCode, null, nextRequestMillis);
        }
    }

    /**
     * The kind selects the receiver: 15 goes to W.c_2, 18 to c3.i_2 as set up in onImageProxy, and
     * any other kind to c3.h_2.
     */
    @Override
    public void e(Object value) {
        switch (this.kind) {
            case 15:
                ((W.c_2) this.delegate).h(value);
                return;
            case 18:
                ((c3.i_2) this.delegate).h(value);
                return;
            default:
                ((c3.h_2) this.delegate).h(value);
                return;
        }
    }

    /**
     * Both null and empty names are rejected before L0.i_2 is built with its two boolean flags set
     * to true.
     */
    @Override
    public K0.f_2 f(K0.d configuration) {
        Context context = (Context) this.delegate;
        String name = configuration.b;
        K0.c_2 callback = configuration.c;
        Intrinsics.checkNotNullParameter(callback, "callback");
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new L0.i_2(context, name, callback, true, true);
    }

    /**
     * Applies the A0.b_2 function and casts its result to j2.a_2; a result of any other type
     * throws ClassCastException.
     */
    @Override
    public j2.a_2 apply(Object input) {
        return (j2.a_2) ((A0.b_2) this.delegate).invoke(input);
    }

    /**
     * The cast to Void succeeds only when W.c_2.h returns null, so this returns null or throws
     * ClassCastException.
     */
    @Override
    public Object apply_2(Object input) {
        return (Void) ((W.c_2) this.delegate).h(input);
    }

    /**
     * handled stays false when the reply is null or its handled field is missing or cannot be read
     * as a boolean; the value then goes to the F.f_2 held by the nested dispatcher's delegate.
     */
    @Override
    public void i(Object obj) {
        JSONObject reply = (JSONObject) obj;
        boolean handled = false;
        if (reply != null) {
            try {
                handled = reply.getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((F.f_2) ((TaskDispatcher) this.delegate).delegate).d(handled);
    }

    /**
     * Each branch stores or wires up the completer of a future and returns a label string
     * describing that future.
     */
    @Override
    public Object m(Z.i_2 completer) {
        switch (this.kind) {
            case 0: {
                D_2 cameraX = (D_2) this.delegate;
                cameraX.n.f();
                if (cameraX.o.a()) {
                    // The holder is reset under its own lock, so the helper, map and state change
                    // together for any code that also synchronizes on holder.lock.
                    CameraStateHolder holder = (CameraStateHolder) cameraX.o.getValue();
                    synchronized (holder.lock) {
                        holder.helper.disable();
                        holder.entries.clear();
                        holder.state = -1;
                    }
                }
                G.Q_2 repository = cameraX.a;
                j2.a_2 deinitFuture;
                // Under repository.a an empty camera map reuses any existing deinit future or
                // falls back to L.h_2.U; otherwise one future is created and cached in
                // repository.d, so repeated shutdowns share it.
                synchronized (repository.a) {
                    if (repository.b.isEmpty()) {
                        deinitFuture = repository.d;
                        if (deinitFuture == null) {
                            deinitFuture = L.h_2.U;
                        }
                    } else {
                        deinitFuture = repository.d;
                        if (deinitFuture == null) {
                            // The kind 5 dispatcher stores this future's completer in
                            // repository.e.
                            deinitFuture = I4.a(new TaskDispatcher(5, repository));
                            repository.d = deinitFuture;
                        }
                        // Each camera is copied into c before its release starts, and b is cleared
                        // only after the loop, since clearing it while iterating its values view
                        // would break the iteration.
                        repository.c.addAll(repository.b.values());
                        for (G.G_2 camera : (Collection<G.G_2>) repository.b.values()) {
                            camera.release().a(new PairDispatcher(13, repository, camera), e0_2.a());
                        }
                        repository.b.clear();
                    }
                }
                // When the deinit future finishes, PairDispatcher(1, cameraX, completer) runs on
                // cameraX.d; the completer is not completed directly in this branch.
                deinitFuture.a(new PairDispatcher(1, cameraX, completer), cameraX.d);
                return "CameraX shutdownInternal";
            }
            case 5: {
                G.Q_2 repository = (G.Q_2) this.delegate;
                synchronized (repository.a) {
                    repository.e = completer;
                }
                return "CameraRepository-deinit";
            }
            case 6: {
                j2.a_2 future = (j2.a_2) this.delegate;
                L.f_2.e(false, future, completer, e0_2.a());
                return "nonCancellationPropagating[" + future + "]";
            }
            case 7: {
                // Cases 7 and 8 only store the completer in a field of the delegate; the label for
                // case 7 includes the delegate's hash code.
                Q.k_2 settable = (Q.k_2) this.delegate;
                settable.o = completer;
                return "SettableFuture hashCode: " + settable.hashCode();
            }
            case 8:
                ((Q.m_2) this.delegate).d0 = completer;
                return "SurfaceOutputImpl close future complete";
            case 25:
                ((U3.o0_2) this.delegate).H(new A0.b_2(9, completer));
                return "Job.asListenableFuture";
            default: {
                l.F_2 fetch = (l.F_2) this.delegate;
                // Any unlisted kind hands the completer to an l.B_2 coroutine launched in fetch.g
                // with default start.
                BuildersKt.launch(fetch.g, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new l.B_2(fetch, completer, null));
                return "FetchData for PipeCameraPresence0";
            }
        }
    }

    /**
     * Kind 9 passes the intent to U2.D_2.b, 10 calls d(null) on the delegate's b, 11 cancels a
     * scheduled future without interrupting it if it is running, and any other kind closes the
     * barcode scanner.
     */
    @Override
    public void onComplete(g2.k_2 task) {
        switch (this.kind) {
            case 9:
                U2.D_2.b((Intent) this.delegate);
                return;
            case 10:
                ((U2.F_2) this.delegate).b.d(null);
                return;
            case 11:
                ((ScheduledFuture) this.delegate).cancel(false);
                return;
            default: {
                BarcodeScanner scanner = (BarcodeScanner) this.delegate;
                Intrinsics.checkNotNullParameter(task, "it");
                scanner.close();
                return;
            }
        }
    }

    /**
     * Reports the failure to the Function1 delegate as the localized message, or as toString when
     * that message is null.
     */
    @Override
    public void onFailure(Exception exc) {
        Function1 callback = (Function1) this.delegate;
        String localizedMessage = exc.getLocalizedMessage();
        callback.invoke(localizedMessage == null ? exc.toString() : localizedMessage);
    }

    /**
     * Returns false only when c3.z_2 is thrown because the scanner has no camera; a null camera
     * control still returns true without zooming, and a null plugin.c0 makes checkNotNull throw
     * instead of returning false.
     */
    @Override
    public boolean setZoom(float f) {
        c3.t_2 plugin = (c3.t_2) this.delegate;
        try {
            c3.o_2 scanner = plugin.c0;
            Intrinsics.checkNotNull(scanner);
            double d = f;
            W.b_2 camera = scanner.i;
            if (camera == null) {
                throw new c3.z_2();
            }
            G.D_2 cameraControl = camera.p();
            if (cameraControl != null) {
                ((G.c_2) cameraControl).h((float) d);
            }
            return true;
        } catch (c3.z_2 e) {
            return false;
        }
    }

    /**
     * Three method names are handled inline on the activity; all other calls go to the coroutine
     * at the end.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) throws JSONException {
        MainActivity activity = (MainActivity) this.delegate;
        Intrinsics.checkNotNullParameter(call, "call");
        Object arguments = call.arguments;
        String method = call.method;
        Map map = null;
        if (method != null) {
            // The hash only narrows the choice, and equals confirms the name; on a mismatch the
            // switch is left through break, so the call falls through to NativeCallJob.
            switch (method.hashCode()) {
                case -1695281573:
                    if (method.equals("choosePhoto")) {
                        Map options = arguments instanceof Map ? (Map) arguments : null;
                        activity.getClass();
                        ShiftManager.Companion companion = ShiftManager.Companion;
                        // Gallery access depends on allow_gallery_photos in the stored settings
                        // JSON, which defaults to false, with an empty object used when no
                        // settings are stored; malformed JSON throws JSONException out of the
                        // method.
                        String string = companion.getInstance(activity).prefs.getString("settings", "{}");
                        Intrinsics.checkNotNull(string);
                        if (!new JSONObject(string).optBoolean("allow_gallery_photos", false)) {
                            result.error("gallery_disabled", null, null);
                            return;
                        } else if (activity.galleryCallback != null) {
                            result.error("busy", null, null);
                            return;
                        } else {
                            SharedPreferences.Editor edit = companion.getInstance(activity).prefs.edit();
                            Map galleryContext = options == null ? MapsKt.emptyMap() : options;
                            // commit writes synchronously, so gallery_context, an empty object
                            // when no options came, is saved before the picker opens; media_resume
                            // is saved only when the options carry draft_id.
                            edit.putString("gallery_context", new JSONObject(galleryContext).toString()).commit();
                            if (options != null && options.containsKey("draft_id")) {
                                companion.getInstance(activity).prefs.edit().putString("media_resume", new JSONObject(options).toString()).commit();
                            }
                            // galleryCallback is set before launching and reset if launching
                            // throws, so a failed launch does not leave later calls blocked by the
                            // busy check.
                            activity.galleryCallback = result;
                            try {
                                activity.startActivityForResult(new Intent("android.intent.action.GET_CONTENT").setType("image/*").addCategory("android.intent.category.OPENABLE"), MainActivity.GALLERY_REQUEST_CODE);
                                return;
                            } catch (Exception e) {
                                activity.galleryCallback = null;
                                result.error("gallery_error", e.getMessage(), null);
                                return;
                            }
                        }
                    }
                    break;
                case 752886412:
                    if (method.equals("capturePhoto")) {
                        // map is always null here, so non-map arguments reach openCamera as null
                        // options.
                        activity.openCamera(result, arguments instanceof Map ? (Map) arguments : map);
                        return;
                    }
                    break;
                case 1669188213:
                    if (method.equals("requestPermissions")) {
                        // A stored locationCallback blocks a second request with busy.
                        if (activity.locationCallback != null) {
                            result.error("busy", null, null);
                            return;
                        }
                        ArrayList list = new ArrayList<>();
                        // A missing fine location permission requests coarse and fine together;
                        // notifications are added only on API 33 and above.
                        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                            list.addAll(CollectionsKt.listOf(new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}));
                        }
                        int sdkInt = Build.VERSION.SDK_INT;
                        if (sdkInt >= 33 && ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                            list.add("android.permission.POST_NOTIFICATIONS");
                        }
                        // If anything is missing, the result is parked in locationCallback and no
                        // reply is sent from this method.
                        if (!list.isEmpty()) {
                            activity.locationCallback = result;
                            ActivityCompat.requestPermissions(activity, (String[]) list.toArray(new String[0]), MainActivity.LOCATION_PERMISSION_REQUEST_CODE);
                            return;
                        }
                        // With nothing missing, the reply comes at once when background location
                        // is granted too, or when the device is below API 29, where background
                        // location is not checked.
                        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                                && (sdkInt < 29 || ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
                            result.success(JsonBridge.toChannelValue(activity.buildPermissionsJson()));
                            return;
                        }
                        // Background location needs a separate request on API 29 and the settings screen later.
                        if (sdkInt == 29) {
                            activity.locationCallback = result;
                            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, MainActivity.LOCATION_PERMISSION_REQUEST_CODE);
                        } else {
                            Uri uri = Uri.parse("package:" + activity.getPackageName());
                            activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri));
                        }
                        // Only the settings branch leaves locationCallback null, so it replies
                        // now; for example, on API 31 with fine location granted but background
                        // location not granted, the settings screen opens and the reply is built
                        // before the user changes anything there.
                        if (activity.locationCallback == null) {
                            result.success(JsonBridge.toChannelValue(activity.buildPermissionsJson()));
                        }
                        return;
                    }
                    break;
            }
        }
        // NativeCallJob receives the original call and result and runs in activity.scope with
        // default start.
        BuildersKt.launch(activity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NativeCallJob(result, activity, call, null));
    }
}
