package com.renrania;

import android.app.Activity;

public class WrongView extends Activity {
}
