/*
 * Holds the app-specific permission name as a compile-time string constant.
 */
package com.zenlerel.fxh;

public final class Manifest {

    public final static class permission {

        public final static String JPUSH_MESSAGE = "com.zenlerel.fxh.permission.JPUSH_MESSAGE";
    }
}
