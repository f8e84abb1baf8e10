package com.cynero;

import android.app.Activity;

public class ActivityRechargeReport extends Activity {
}
