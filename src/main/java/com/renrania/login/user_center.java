package com.renrania.login;

import android.app.Activity;

public class user_center extends Activity {
}
