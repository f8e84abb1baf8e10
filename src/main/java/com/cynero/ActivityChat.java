package com.cynero;

import android.app.Activity;

public class ActivityChat extends Activity {
}
