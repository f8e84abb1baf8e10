package com.cynero;

import android.app.Activity;

public class ActivityDTHOperatorProceed extends Activity {
}
