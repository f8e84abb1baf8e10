package com.cynero;

import android.app.Activity;

public class ActivityLedgerReportDist extends Activity {
}
