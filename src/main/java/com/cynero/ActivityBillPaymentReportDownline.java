package com.cynero;

import android.app.Activity;

public class ActivityBillPaymentReportDownline extends Activity {
}
