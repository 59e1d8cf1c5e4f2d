/*
 * Exposes the custom permission name MIPUSH_RECEIVE as a constant for this application.
 */
package com.dalmedex.alian;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.dalmedex.alian.permission.MIPUSH_RECEIVE";
    }
}
