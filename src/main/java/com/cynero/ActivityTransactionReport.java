package com.cynero;

import android.app.Activity;

public class ActivityTransactionReport extends Activity {
}
