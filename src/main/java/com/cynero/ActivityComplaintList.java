package com.cynero;

import android.app.Activity;

public class ActivityComplaintList extends Activity {
}
