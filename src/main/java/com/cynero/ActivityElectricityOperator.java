package com.cynero;

import android.app.Activity;

public class ActivityElectricityOperator extends Activity {
}
