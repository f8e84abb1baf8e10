package com.cynero;

import android.app.Activity;

public class ActivityTransferReport extends Activity {
}
