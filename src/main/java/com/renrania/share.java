package com.renrania;

import android.app.Activity;

public class share extends Activity {
}
