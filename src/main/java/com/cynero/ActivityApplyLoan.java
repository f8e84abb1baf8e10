package com.cynero;

import android.app.Activity;

public class ActivityApplyLoan extends Activity {
}
