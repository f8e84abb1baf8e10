package com.cynero;

import android.app.Activity;

public class ActivityPaytmwallet extends Activity {
}
