package com.cynero;

import android.app.Activity;

public class ActivityMobileOperatorProceed extends Activity {
}
