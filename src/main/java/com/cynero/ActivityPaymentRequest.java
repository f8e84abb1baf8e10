package com.cynero;

import android.app.Activity;

public class ActivityPaymentRequest extends Activity {
}
