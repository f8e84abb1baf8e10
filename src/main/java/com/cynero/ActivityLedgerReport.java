package com.cynero;

import android.app.Activity;

public class ActivityLedgerReport extends Activity {
}
