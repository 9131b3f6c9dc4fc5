package com.renrania;

import android.app.Activity;

public class realTab extends Activity {
}
