package com.cynero;

import android.app.Activity;

public class ActivityCrcardpayment extends Activity {
}
