package com.renrania.login;

import android.app.Activity;

public class LoginTab extends Activity {
}
