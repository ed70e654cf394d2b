package com.galbeto.flirting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.parse.Parse;
import com.parse.ParseUser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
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
