package com.renrania;

import android.app.Activity;

public class UserBuy extends Activity {
}
