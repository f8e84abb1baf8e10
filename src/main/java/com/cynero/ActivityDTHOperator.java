package com.cynero;

import android.app.Activity;

public class ActivityDTHOperator extends Activity {
}
