package com.cynero;

import android.app.Activity;

public class ActivityCustomerCare extends Activity {
}
