package com.cynero;

import android.app.Activity;

public class ZDMRActivityValidate extends Activity {
}
