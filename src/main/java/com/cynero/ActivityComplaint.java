package com.cynero;

import android.app.Activity;

public class ActivityComplaint extends Activity {
}
