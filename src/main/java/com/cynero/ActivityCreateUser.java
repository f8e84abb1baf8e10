package com.cynero;

import android.app.Activity;

public class ActivityCreateUser extends Activity {
}
