package com.renrania;

import android.app.Activity;

public class SpecialList extends Activity {
}
