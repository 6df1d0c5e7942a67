package app.sync;

import java.io.File;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.json.JSONObject;

public final class ApkDownloadContinuation extends ContinuationImpl {

    public int retries;

    public Object result;

    public int stateBits;

    public File file;
    public String mimeType;

    public File tempFile;

    public JSONObject payload;

    public int stepIndex;

    public String clientId;
    
    public String kind;

    public final UpdateChecker owner;

    

    public ApkDownloadContinuation(UpdateChecker updateChecker, ContinuationImpl continuationArg) {
        super(continuationArg);
        this.owner = updateChecker;
    }

    /**
     * Stores the result and sets the top bit of stateBits, then re-enters the owner's downloadApk with null
     * and this object.
     */
    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.downloadApk(null, this);
    }
}
