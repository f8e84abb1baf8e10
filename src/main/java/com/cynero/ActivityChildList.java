package com.cynero;

import android.app.Activity;

public class ActivityChildList extends Activity {
}
