/*
 * Installs a downloaded APK of this same app through a PackageInstaller session, as the body of a
 * coroutine that reads its context and preferences from an UpdateChecker. Without the
 * unknown-sources permission it stores a resume flag, opens the system settings screen and fails.
 * With the permission it clears the flag, streams the file into a new session, syncs it and
 * commits, and the outcome arrives as a broadcast to InstallReceiver. An exception while opening,
 * writing or committing abandons the session, and invokeSuspend rethrows whatever it caught
 * unchanged.
 */
package app.sync;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Build;

import com.drarito.drarito_field.R;
import com.drarito.drarito_field.nativebridge.InstallReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

/**
 * Keeps the repository, APK file and manifest so that create can build a new task carrying the
 * same inputs for each completion.
 */
public final class ApkInstallTask extends SuspendLambda implements Function2<Object, Object, Object> {
   public final UpdateChecker repository;

   public final File apkFile;

   public final JSONObject manifest;

   /**
    * The arity 2 matches the two-argument invoke.
    */
   public ApkInstallTask(UpdateChecker repository, File file, JSONObject jSONObject, Continuation continuation) {
      super(2, continuation);
      this.repository = repository;
      this.apkFile = file;
      this.manifest = jSONObject;
   }

   /**
    * Builds a fresh task through create and runs it once. It always returns Unit.
    */
   @Override
   public Object invoke(Object p1, Object p2) {
      ((ApkInstallTask)create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      UpdateChecker repository = this.repository;
      File file = this.apkFile;
      JSONObject jSONObject = this.manifest;
      // The incoming value is ignored; only the completion changes between copies.
      return new ApkInstallTask(repository, file, jSONObject, completion);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      try {
         ResultKt.throwOnFailure(obj);
         // version_code is read before anything else, so a manifest without it fails before any
         // permission or session work; the value later becomes the PendingIntent request code.
         int versionCode = this.manifest.getInt("version_code");
         SharedPreferences sharedPreferences = this.repository.prefs;
         Context context = this.repository.context;
         if (!context.getPackageManager().canRequestPackageInstalls()) {
            // The flag is written with commit, not apply, so it is on disk before the settings
            // screen takes over.
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("install_after_permission", true);
            edit.commit();
            // NEW_TASK lets the settings activity start from a context that need not be an
            // activity.
            context.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            String string = context.getString(R.string.error_install_permission);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            // Failing after opening settings means the install does not go ahead in this call; it
            // has to run again once permission is granted.
            throw new IllegalStateException(string.toString());
         }
         // Clearing the flag here marks that no install is waiting on permission any more.
         SharedPreferences.Editor edit2 = sharedPreferences.edit();
         edit2.remove("install_after_permission");
         edit2.commit();
         PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
         Intrinsics.checkNotNullExpressionValue(packageInstaller, "getPackageInstaller(...)");
         PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
         // The session is tied to this app's own package name, so an APK for another package does
         // not install.
         sessionParams.setAppPackageName(context.getPackageName());
         File file = this.apkFile;
         // Declaring the full length up front lets the installer check space before any bytes are
         // written.
         sessionParams.setSize(file.length());
         if (Build.VERSION.SDK_INT >= 31) {
            J1.F_2.q(sessionParams);
         }
         int sessionId = packageInstaller.createSession(sessionParams);
         PackageInstaller.Session session;
         try {
            session = packageInstaller.openSession(sessionId);
         } catch (Exception e) {
            // Without this abandon, a session whose open failed would stay allocated.
            packageInstaller.abandonSession(sessionId);
            throw e;
         }
         // Any failure while writing or committing abandons the session.
         try {
            try {
               // The whole file is written as one entry named base.apk, from offset 0 for its full
               // length.
               OutputStream output = session.openWrite("base.apk", 0L, file.length());
               try {
                  FileInputStream fileInputStream = new FileInputStream(file);
                  try {
                     Intrinsics.checkNotNull(output);
                     ByteStreamsKt.copyTo(fileInputStream, output, 8192);
                  } catch (Throwable th) {
                     // closeFinally closes the input while keeping the original exception as the
                     // one thrown.
                     CloseableKt.closeFinally(fileInputStream, th);
                     throw th;
                  }
                  fileInputStream.close();
                  // fsync runs before the stream is closed, so the bytes are on disk before
                  // commit.
                  session.fsync(output);
               } catch (Throwable th) {
                  CloseableKt.closeFinally(output, th);
                  throw th;
               }
               output.close();
               // From API 31 the PendingIntent must state its mutability; a mutable one lets the
               // installer add its status extras to the broadcast.
               int i2 = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
               // The request code is the version code and FLAG_UPDATE_CURRENT is set, so a
               // repeated commit for the same version reuses and updates one PendingIntent.
               session.commit(PendingIntent.getBroadcast(context, versionCode, new Intent(context, (Class<?>)InstallReceiver.class), i2 | PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender());
            } catch (Throwable th) {
               CloseableKt.closeFinally(session, th);
               throw th;
            }
            session.close();
         } catch (Exception e2) {
            // Abandoning on failure discards the partly written session instead of leaving it
            // open.
            packageInstaller.abandonSession(sessionId);
            throw e2;
         }
         return Unit.INSTANCE;
      } catch (Throwable undeclared) {
         // Lets checked exceptions pass through invokeSuspend, which declares none.
         throw rethrow(undeclared);
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
