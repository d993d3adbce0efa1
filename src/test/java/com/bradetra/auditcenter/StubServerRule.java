package com.bradetra.auditcenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bradetra.auditcenter.service.RestHelper;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import auditserver.AuditServerStub;

/**
 * Starts the audit server stand-in on a free loopback port and points the app's base address at it.
 */
public class StubServerRule extends ExternalResource {

    public AuditServerStub server;

    @Override
    protected void before() throws Throwable {
        server = new AuditServerStub(0);
        System.setProperty(RestHelper.BASE_URL_SETTING, "http://127.0.0.1:" + server.port());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(RestHelper.BASE_URL_SETTING);
    }

    /** Runs the main looper until the app's worker threads have brought about the condition. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
