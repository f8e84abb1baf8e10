package com.cynero;

import android.app.Activity;

public class ActivityPayRequestList extends Activity {
}
