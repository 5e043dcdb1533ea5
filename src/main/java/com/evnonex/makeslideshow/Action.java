/*
 * Holds one public string constant that other classes can use as an action name.
 */
package com.evnonex.makeslideshow;

public class Action {
    public static final String ACTION_MULTIPLE_PICK = "luminous.ACTION_MULTIPLE_PICK";

}
