/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.fenravo.labour;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.fenravo.labour.permission.JPUSH_MESSAGE";
    }
}
