package com.cynero;

import android.app.Activity;

public class ActivityMyCommission extends Activity {
}
