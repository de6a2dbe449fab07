/*
 * Holds the app's custom permission name as a string constant under permission.
 */
package com.mm.motomanager;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.mm.motomanager.permission.C2D_MESSAGE";
    }
}
