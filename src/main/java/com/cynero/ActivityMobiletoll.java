package com.cynero;

import android.app.Activity;

public class ActivityMobiletoll extends Activity {
}
