/*
 * Runner that keeps the ServerStandIn classes out of Robolectric's instrumented class loader, so
 * the static server field and the tests see the same object. It starts that server on first use.
 * Before each test it sets the static instance field of each listed class to null inside the
 * sandbox, then runs the normal setup.
 */
package com.veldafen.smp;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import stubserver.ServerStandIn;

/**
 * Robolectric with the server stand-in: one server per JVM, shared by the runner and the tests (its
 * package is loaded outside the sandbox), and the app pointed at it through smp.server. Before each
 * test builds App, the app's singletons are cleared, as a new process would have them.
 */
public class AppTestRunner extends RobolectricTestRunner {

    /**
     * Each named class must declare a static field called instance, or getDeclaredField throws and
     * the test fails before it starts.
     */
    private static final String[] SINGLETONS = {"com.veldafen.preferences.AppPreferences",
            "com.veldafen.file.ApiClient", "com.veldafen.components.bus.EventBus", "com.veldafen.util.ActivityTracker"};

    private static ServerStandIn server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * Synchronized so that concurrent callers start only one server. A failed start is rethrown
     * unchecked, so the method can be used in static initializers such as FeedbackTest's STORE.
     */
    public static synchronized ServerStandIn server() {
        if (server == null) {
            try {
                server = ServerStandIn.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("smp.server", server.url());
        }
        return server;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Without these exclusions the sandbox would load its own copy of these classes, giving a
        // second, separate static server field.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver.").doNotAcquireClass(AppTestRunner.class).build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Makes sure smp.server is set before super.beforeTest builds the app.
        server();
        for (String name : SINGLETONS) {
            // bootstrappedClass returns the sandbox's copy of the class, which is the one the app
            // code uses, not the runner's copy.
            Field field = sandbox.bootstrappedClass(Class.forName(name)).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
