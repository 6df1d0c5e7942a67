/*
 * Turns a camera photo into a captioned, size-limited JPEG returned as Base64 inside a JSON
 * object. compressPhoto checks the path, file size and required metadata. It then decodes with
 * downsampling, applies the EXIF orientation and caps the longest side at 1280. It builds four
 * caption lines, then repeatedly stamps them with drawCaption onto a fresh copy and lowers the
 * JPEG quality, shrinking the image whenever no quality fits the byte limit. The separate method a
 * hands its argument to a one-thread background pool.
 */
package app.sync;

import Y1.G6;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Base64;

import com.drarito.drarito_field.MainActivity;
import com.drarito.drarito_field.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhotoCompressor implements t0.h_2 {
    public final Context context;

    public PhotoCompressor(MainActivity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Stores the application context instead of the given one, so this object holds no reference
     * to a shorter-lived context.
     */
    public PhotoCompressor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void a(G6 g6) {
        t0.a_2 threadFactory = new t0.a_2("EmojiCompatInitializer");
        // Core size 0, maximum 1 and core timeout allowed: at most one worker runs, extra tasks
        // wait in an unbounded deque, and the thread ends after 15 idle seconds.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The task receives the executor itself along with this object and the argument.
        threadPoolExecutor.execute(new G.a_2(this, g6, threadPoolExecutor, 15));
    }

    /**
     * Draws the lines in white bold text over a translucent black band at the bottom of the
     * bitmap, changing it in place, so the bitmap must be mutable.
     */
    public static void drawCaption(Bitmap bitmap, List list) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(1);
        paint.setColor(-1);
        // Text size is one forty-eighth of the width but at least 10: a 1280 px bitmap gets about
        // 26.7, a 300 px one gets 10 instead of 6.25.
        float width = bitmap.getWidth() / 48.0f;
        if (width < 10.0f) {
            width = 10.0f;
        }
        paint.setTextSize(width);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        ArrayList allLines = new ArrayList();
        Iterator it = list.iterator();
        
        while (it.hasNext()) {

            // Word-wrap each caption entry to the bitmap width.
            Iterable words = StringsKt.split(StringsKt.take((String) it.next(), 500), new String[]{" "}, false, 0);
            ArrayList wrapped = new ArrayList();
            Iterator it2 = words.iterator();
            String current = "";
            
            while (it2.hasNext()) {
                String word = (String) it2.next();
                // A word joins the current line if the result fits in width minus 16, matching the
                // 8 px left inset, or if the line is still empty, so a word wider than the bitmap
                // gets a line of its own.
                if (paint.measureText(current + " " + word) <= bitmap.getWidth() - 16 || current.length() <= 0) {
                    // trim removes the leading space that joining adds when the line was empty.
                    current = StringsKt.trim(current + " " + word).toString();
                } else {
                    wrapped.add(current);
                    current = word;
                }
            }
            // Adds the last partial line; an empty entry still adds one empty line.
            wrapped.add(current);
            CollectionsKt.addAll(allLines, wrapped);
        }

        
        // At most 10 wrapped lines are drawn; the rest are dropped.
        List shownLines = CollectionsKt.take(allLines, 10);
        // Line height is 1.35 times the text size: 26.7 gives about 36, so four lines need 144 and
        // the band starts 158 px above the bottom, clamped at 0 on short bitmaps.
        float textSize = paint.getTextSize() * 1.35f;
        float size = bitmap.getHeight() - (shownLines.size() * textSize) - 14;
        float floatValue = (size < 0.0f) ? 0.0f : size;

        float width2 = bitmap.getWidth();
        float height2 = bitmap.getHeight();
        Paint paint2 = new Paint();

        // Black at alpha 190 of 255 keeps the photo faintly visible behind the text.
        paint2.setColor(Color.argb(190, 0, 0, 0));
        canvas.drawRect(0f, floatValue, width2, height2, paint2);

        int index = 0;
        
        for (Object obj : shownLines) {
            int next = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // Line n, counting from 1, has its baseline at bandTop + 1 + n times the line height;
            // with a band top of 800 and height 36 the first baseline is at 837.
            canvas.drawText((String) obj, 8.0f, (textSize * next) + (5 + floatValue) - 4, paint);
            index = next;
        }
    }

    /**
     * Throws IllegalArgumentException for a bad path, size, metadata or dimensions, and
     * IllegalStateException when the image cannot be decoded or cannot fit.
     */
    public JSONObject compressPhoto(String filePath, JSONObject exifMetadata, int maxSizeKb, boolean isUrl) throws IOException, JSONException {
        // Canonical paths resolve .. and links before the prefix check, and Path.startsWith
        // compares whole name parts, so a sibling folder such as camera2 does not count as inside
        // camera.
        File photoFile = new File(filePath).getCanonicalFile();
        File cameraDir = new File(this.context.getCacheDir(), "camera").getCanonicalFile();
        // When isUrl is true, the path may point anywhere.
        if (!isUrl && !photoFile.toPath().startsWith(cameraDir.toPath())) {
            String string = this.context.getString(R.string.error_camera_path);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            throw new IllegalArgumentException(string.toString());
        }
        long length = photoFile.length();
        // Accepts 1 to 30,000,000 bytes; a missing or empty file reports length 0 and fails.
        if (1 > length || length >= 30000001) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        List requiredKeys = CollectionsKt.listOf(new String[]{"company", "job_number", "customer", "staff", "taken_at", "lat", "lng", "accuracy"});
        if (!requiredKeys.isEmpty()) {
            Iterator it = requiredKeys.iterator();
            
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String str = (String) it.next();

                // A JSON null lat or lng passes here because optString yields the text null; the
                // GPS line handles that case later.
                if (!exifMetadata.has(str) || StringsKt.isBlank(exifMetadata.optString(str))) {
                    String message = this.context.getString(R.string.error_metadata);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    throw new IllegalArgumentException(message.toString());
                }
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the dimensions without allocating pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(photoFile.getPath(), options);
        // The long multiply avoids int overflow in the 80 million pixel cap; unknown or oversized
        // dimensions end at the final throw.
        if (options.outWidth > 0 && options.outHeight > 0 && (long) options.outWidth * options.outHeight <= 80000000L) {
            BitmapFactory.Options options2 = new BitmapFactory.Options();

            int sampleSize = 1;
            // Doubles the sample size until the longest side is at most 2560: for 8000 px it tries
            // 1 and 2, then stops at 4, giving 2000.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > 2560) {
                sampleSize *= 2;
            }

            options2.inSampleSize = sampleSize;
            Bitmap decoded = BitmapFactory.decodeFile(photoFile.getPath(), options2);
            if (decoded == null) {
                throw new IllegalStateException("invalid_image");
            }
            w0.g_2 exif = new w0.g_2(photoFile);
            Matrix matrix = new Matrix();

            int orientation = exif.c(1, "Orientation");

            // Apply the EXIF orientation to the pixels.
            switch (orientation) {
                // Any other value, including 1, leaves the matrix as identity.
                case 2:
                    matrix.setScale(-1.0f, 1.0f);
                    break;
                case 3:
                    matrix.setRotate(180.0f);
                    break;
                case 4:
                    matrix.setScale(1.0f, -1.0f);
                    break;
                case 5:
                    matrix.setRotate(90.0f);
                    matrix.postScale(-1.0f, 1.0f);
                    break;
                case 6:
                    matrix.setRotate(90.0f);
                    break;
                case 7:
                    matrix.setRotate(-90.0f);
                    matrix.postScale(-1.0f, 1.0f);
                    break;
                case 8:
                    matrix.setRotate(-90.0f);
                    break;
            }

            Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);

            Intrinsics.checkNotNullExpressionValue(rotated, "createBitmap(...)");
            // An identity transform can hand back the source itself, so the source is recycled
            // only when a new bitmap was made.
            if (rotated != decoded) {
                decoded.recycle();
            }
            int iMax = Math.max(rotated.getWidth(), rotated.getHeight());
            if (iMax > 1280) {
                // Keeps the aspect ratio with integer math: 2000 x 1500 becomes 1280 x 960.
                Bitmap scaled = Bitmap.createScaledBitmap(rotated, (rotated.getWidth() * 1280) / iMax, (rotated.getHeight() * 1280) / iMax, true);
                Intrinsics.checkNotNullExpressionValue(scaled, "createScaledBitmap(...)");
                rotated.recycle();
                rotated = scaled;
            }
            Object formatted;
            try {
                // Expects an ISO timestamp with an offset and shows it in the device zone as
                // day.month.year hours:minutes.
                formatted = ZonedDateTime.parse(exifMetadata.getString("taken_at")).withZoneSameInstant(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"));
            } catch (Throwable th) {
                formatted = ResultKt.createFailure(th);
            }
            String takenAt = exifMetadata.getString("taken_at");
            // Fall back to the raw timestamp when it cannot be parsed.
            String timeLine = (String) (formatted instanceof Result.Failure ? takenAt : formatted);
            // Unknown coordinates show a fixed text, an estimated flag shows another, otherwise
            // the line reads lat, lng with five decimals and the accuracy rounded to whole metres
            // (12.6 becomes 13); Locale.US keeps the decimal point.
            String gpsLine = (exifMetadata.isNull("lat") || exifMetadata.isNull("lng"))
                    ? this.context.getString(R.string.gps_not_available)
                    : exifMetadata.optBoolean("estimated")
                    ? this.context.getString(R.string.gps_estimated_caption)
                    : String.format(Locale.US, "%.5f, %.5f ± %d m", Double.valueOf(exifMetadata.optDouble("lat")), Double.valueOf(exifMetadata.optDouble("lng")),
                    Long.valueOf(Math.round(exifMetadata.optDouble("accuracy", 0.0d))));

            List captionLines = CollectionsKt.listOf(new String[]{exifMetadata.getString("company") + " | " + exifMetadata.getString("job_number"),
                    exifMetadata.getString("customer") + " | " + exifMetadata.getString("staff"), timeLine, gpsLine});

            // A limit below 1 KB is raised to 1 KB.
            if (maxSizeKb < 1) {
                maxSizeKb = 1;
            }

            // bitmapCopy always holds the current uncaptioned image, and the finally block
            // recycles it on every exit.
            Bitmap bitmapCopy = rotated;
            try {
                // Lower the JPEG quality first, then shrink the image until it fits.
                while (Math.max(bitmapCopy.getWidth(), bitmapCopy.getHeight()) >= 240) {
                    // The caption goes on a fresh copy each round, so shrinking always starts from
                    // pixels without text.
                    Bitmap captioned = bitmapCopy.copy(Bitmap.Config.ARGB_8888, true);
                    Intrinsics.checkNotNull(captioned);
                    drawCaption(captioned, captionLines);
                    int quality = 90;
                    // The progression from 90 down by 5 ends at 25, so each size tries 14
                    // qualities: 90, 85 and so on down to 25.
                    int lowestQuality = ProgressionUtilKt.getProgressionLastElement(90, 25, -5);
                    if (lowestQuality <= 90) {
                        while (true) {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            captioned.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                            byte[] byteArray = byteArrayOutputStream.toByteArray();

                            // The limit is compared in bytes; the long multiply keeps a large
                            // maxSizeKb from overflowing.
                            if (byteArray.length <= ((long) maxSizeKb) * 1024) {
                                // Base64 flag 2 is NO_WRAP, so the data has no line breaks; lat
                                // and lng are copied as given, including JSON null.
                                JSONObject result = new JSONObject().put("data_base64", Base64.encodeToString(byteArray, 2)).put("mime", "image/jpeg")
                                        .put("bytes", byteArray.length).put("width", captioned.getWidth()).put("height", captioned.getHeight())
                                        .put("taken_at", exifMetadata.getString("taken_at")).put("lat", exifMetadata.get("lat"))
                                        .put("lng", exifMetadata.get("lng"));
                                captioned.recycle();
                                Intrinsics.checkNotNull(result);
                                return result;
                            }
                            if (quality == lowestQuality) {
                                break;
                            } else {
                                quality += -5;
                            }
                        }
                    }
                    captioned.recycle();
                    // Each round scales both sides to 80 percent, never below 1: 1280, 1024, 819
                    // and so on.
                    int newWidth = (int) (bitmapCopy.getWidth() * 0.8d);
                    if (newWidth < 1) {
                        newWidth = 1;
                    }
                    int newHeight = (int) (bitmapCopy.getHeight() * 0.8d);
                    if (newHeight < 1) {
                        newHeight = 1;
                    }
                    Bitmap smaller = Bitmap.createScaledBitmap(bitmapCopy, newWidth, newHeight, true);
                    Intrinsics.checkNotNullExpressionValue(smaller, "createScaledBitmap(...)");
                    bitmapCopy.recycle();
                    bitmapCopy = smaller;
                }
                String message = this.context.getString(R.string.error_photo_too_large);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                throw new IllegalStateException(message.toString());
            } finally {
                bitmapCopy.recycle();
            }
        }
        // Reached when the bounds decode gave no size or too many pixels.
        throw new IllegalArgumentException("Failed requirement.");
    }
}
