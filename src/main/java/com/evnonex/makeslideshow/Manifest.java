/*
 * Exposes the package's custom permission name as a string constant in a nested class.
 */
package com.evnonex.makeslideshow;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.evnonex.makeslideshow.permission.C2D_MESSAGE";
    }
}
