package com.cynero;

import android.app.Activity;

public class ActivityChangePassword extends Activity {
}
