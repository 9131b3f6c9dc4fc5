/*
 * Records three answers and checks Growup's percentages, overall and per module, then that the
 * slacc button opens Special for cid 5.
 */
package com.renrania;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.TextView;

import com.renrania.adapter.questionAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GrowupTest extends Screens {
	@Test
	public void accuracyOverallAndPerModule() {
		signIn("demo@renrania.example", 1, 1);
		questionAdapter questions = new questionAdapter(RuntimeEnvironment.getApplication());
		// Across the three recorded answers the expected figures are 66.67% overall, which is two
		// of three, and 100%, 50% and 0% for the three module buttons.
		questions.upCorrect(1, 1);
		questions.upCorrect(2, 2);
		questions.upCorrect(3, 1);
		Growup growup = start(Growup.class, null);
		assertEquals("66.67%", ((TextView) growup.findViewById(R.id.zhengque)).getText().toString());
		assertEquals("100%", ((Button) growup.findViewById(R.id.yyacc)).getText().toString());
		assertEquals("50%", ((Button) growup.findViewById(R.id.slacc)).getText().toString());
		assertEquals("0%", ((Button) growup.findViewById(R.id.csacc)).getText().toString());
		growup.findViewById(R.id.slacc).performClick();
		assertEquals(5, follow(growup, Special.class).getIntent().getExtras().getInt("cid"));
	}
}
