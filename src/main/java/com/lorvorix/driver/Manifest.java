/*
 * Holds two custom permission names as string constants, each prefixed with the app package.
 */
package com.lorvorix.driver;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lorvorix.driver.permission.C2D_MESSAGE";

        public static final String MAPS_RECEIVE = "com.lorvorix.driver.permission.MAPS_RECEIVE";
    }
}
