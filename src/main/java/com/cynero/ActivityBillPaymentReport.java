package com.cynero;

import android.app.Activity;

public class ActivityBillPaymentReport extends Activity {
}
