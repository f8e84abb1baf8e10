package com.cynero;

import android.app.Activity;

public class ActivityCommingsoon extends Activity {
}
