package com.cynero;

import android.app.Activity;

public class ActivityGASOperatorProceed extends Activity {
}
