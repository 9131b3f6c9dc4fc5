package com.renrania;

import android.app.Activity;

public class Special extends Activity {
}
