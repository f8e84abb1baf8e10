package com.cynero;

import android.app.Activity;

public class ActivityDthtoll extends Activity {
}
