package com.cynero;

import android.app.Activity;

public class ActivityRechargeReportDownline extends Activity {
}
