package com.galbeto.flirting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.parse.Parse;
import com.parse.ParseUser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.*;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in before the app's start and lets background work arrive on the main looper. */
public abstract class TestSupport {
    protected static backend.Server server;

    @BeforeClass
    public static void startBackend() {
        server = backend.Server.start(Integer.getInteger("backend.port", 1337), new File("stubs/server/seed.json"));
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** Loops the main looper with short sleeps until the condition holds; one idle() is not enough for other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no Parse call is under way and the main looper is idle. */
    public static void settle() {
        waitUntil(() -> Parse.pendingOperations() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in as a user of the seed, as becomeInBackground does after can_go. */
    public static ParseUser signIn(String objectId) {
        ParseUser.becomeInBackground(server.newSession(objectId), (user, e) -> { });
        waitUntil(() -> ParseUser.getCurrentUser() != null);
        return ParseUser.getCurrentUser();
    }

    /** Answers the gallery request the screen made with a 40 x 20 JPEG that a camera marked as turned 90 degrees. */
    public static void pickPortraitPhoto(Activity activity) {
        try {
            File file = File.createTempFile("portrait", ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 20, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
            exif.saveAttributes();
            Uri uri = Uri.parse("content://media/" + file.getName());
            shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(Files.readAllBytes(file.toPath())));
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().setData(uri));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The size of the picture the avatar view shows, as "width x height". */
    public static String avatarSize(Activity activity) {
        Bitmap b = ((RoundedDrawable) ((ImageView) activity.findViewById(R.id.riv_avatar)).getDrawable()).getSourceBitmap();
        return b.getWidth() + "x" + b.getHeight();
    }

    /** Builds and starts the activity the app asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
