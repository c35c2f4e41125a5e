package com.peltemex.notams;

import com.peltemex.notams.db.DBAdapter;
import com.peltemex.notams.utils.AppPreference;

import java.lang.reflect.Field;

import notamservice.NotamService;

/**
 * Shared test set-up. Robolectric keeps static state from test to test while each test gets a new
 * application, so the app's singletons are dropped before each test. The NOTAM service
 * replacement runs on a free local port, and the app is pointed at it before any app class reads
 * the address.
 */
public final class TestSupport {
    private static NotamService notamService;

    private TestSupport() {
    }

    /** Call from each test's @Before. */
    public static void reset() throws Exception {
        setStatic(AppPreference.class, "instance", null);
        setStatic(DBAdapter.class, "dbAdapter", null);
        setStatic(DBAdapter.class, "db", null);
        setStatic(DBAdapter.class, "DB_PATH", null);
        startNotamService();
    }

    /** Starts the replacement, on the port the app already points at if it was stopped. */
    public static void startNotamService() throws Exception {
        if (notamService != null) {
            return;
        }
        String url = System.getProperty("notams.url");
        int port = url == null ? 0 : Integer.parseInt(url.replaceAll("^http://127\\.0\\.0\\.1:(\\d+)/.*$", "$1"));
        notamService = NotamService.start(port, "stubs/notams.txt");
        System.setProperty("notams.url", "http://127.0.0.1:" + notamService.getPort() + "/views/notams?locations=");
    }

    /** Leaves nothing listening at the app's NOTAM address until the next reset. */
    public static void stopNotamService() {
        if (notamService != null) {
            notamService.stop();
            notamService = null;
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
