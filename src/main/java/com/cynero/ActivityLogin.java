package com.cynero;

import android.app.Activity;

public class ActivityLogin extends Activity {
}
