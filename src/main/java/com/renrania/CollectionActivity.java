package com.renrania;

import android.app.Activity;

public class CollectionActivity extends Activity {
}
