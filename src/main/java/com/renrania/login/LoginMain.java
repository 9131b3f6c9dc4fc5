package com.renrania.login;

import android.app.Activity;

public class LoginMain extends Activity {
}
