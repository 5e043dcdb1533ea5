/*
 * Declares an abstract Activity subclass that adds no fields or methods.
 */
package com.evnonex.makeslideshow;

import android.app.Activity;

public abstract class BaseActivity extends Activity {


}
