package com.cynero;

import android.app.Activity;

public class ActivityPostpaidOperatorProceed extends Activity {
}
