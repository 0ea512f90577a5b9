/*
 * Shared test setup: starts the stub OperatorServer at the app's api_url from the seed file and
 * signs a seed member in from the same file, so that member exists on the server. It also resets
 * androidx's cached view-model factory. waitFor drives the main looper until a condition holds,
 * which is how tests wait for replies delivered on it.
 */
package com.quasarix.otoreport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stub.OperatorServer;
import stub.SignIn;

/**
 * What the tests and the start share: the stub server at the app's api_url, the sign-in of a
 * seed member, and waiting for replies that come back through the main looper.
 */
public final class Harness {
    /**
     * A relative path, resolved against the working directory the tests run in.
     */
    public static final File SEED = new File("stubs/seed.json");

    private Harness() {
    }

    public static OperatorServer startServer() throws Exception {
        return OperatorServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_url), SEED);
    }

    /**
     * androidx keeps one AndroidViewModelFactory per process, holding the Application it was first
     * made with; Robolectric makes a new Application for each test, so a test forgets it first.
     */
    public static void forgetViewModelFactory() throws ReflectiveOperationException {
        // Reflection on the private static field; nulling it makes the next request build a
        // factory for the current Application.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    public static void signIn(String idMember) throws Exception {
        SignIn.signIn(RuntimeEnvironment.getApplication(), SEED, idMember);
    }

    /**
     * Runs the main looper until the condition holds; fails after 10 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses the wall clock because server replies arrive on real threads in real
        // time, not in looper time.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                // The short sleep lets worker threads make progress before the looper is idled
                // again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
