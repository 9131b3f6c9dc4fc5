package com.renrania;

import android.app.Activity;

public class realActivity extends Activity {
}
