package com.renrania;

import android.app.Activity;

public class QuestionActivity extends Activity {
}
