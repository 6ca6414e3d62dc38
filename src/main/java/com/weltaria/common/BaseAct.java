package com.weltaria.common;

import android.app.Activity;

/**
 * Base of the app's plain (non-engine) activities.
 */
public class BaseAct extends Activity {
}
