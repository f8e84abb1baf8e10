package com.cynero;

import android.app.Activity;

public class ActivityWelcome extends Activity {
}
