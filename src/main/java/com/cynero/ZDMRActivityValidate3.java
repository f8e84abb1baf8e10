package com.cynero;

import android.app.Activity;

public class ZDMRActivityValidate3 extends Activity {
}
