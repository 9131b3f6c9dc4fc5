package com.renrania;

import android.app.Activity;

public class TagetChange extends Activity {
}
