package com.cynero;

import android.app.Activity;

public class ActivityPostpaidOperator extends Activity {
}
