/*
 * Checks the lecture and video behind an analysis screen, and that a lecture figure wider than the
 * screen is scaled without distortion.
 */
package com.renrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LectureTest extends Screens {
	@Test
	public void memberGetsLectureAndVideoOfTheExamPoint() throws Exception {
		signIn("demo@renrania.example", 1, 2);
		// Set 4 is fetched and stored as the "ZXqslist" response, which analyzeActivity opened
		// with action 1 reads.
		InputStream set = new URL("http://www.exam-portal.example/phone/get_special_questions/4.html").openStream();
		RuntimeEnvironment.getApplication().getSharedPreferences("ZXqslist", 0).edit()
				.putString("response", new String(set.readAllBytes(), StandardCharsets.UTF_8)).commit();
		Bundle extras = new Bundle();
		extras.putInt("action", 1);
		extras.putInt("tNum", 8);
		analyzeActivity analysis = start(analyzeActivity.class, extras);

		analysis.findViewById(R.id.jyBtn).performClick();
		// The first clicks run under failsOffline; both buttons are then clicked again for the
		// online checks.
		failsOffline(() -> follow(analysis, Handout.class));
		analysis.findViewById(R.id.spBtn).performClick();
		failsOffline(() -> follow(analysis, VideoView.class));

		analysis.findViewById(R.id.jyBtn).performClick();
		Handout handout = follow(analysis, Handout.class);
		TextView text = (TextView) handout.findViewById(R.id.handoutText);
		// The text arrives after the screen opens, so the test waits for the heading to appear.
		waitFor(() -> text.getText().toString().contains("实词辨析考点讲义"));

		analysis.findViewById(R.id.spBtn).performClick();
		VideoView video = follow(analysis, VideoView.class);
		WebView player = (WebView) video.findViewById(R.id.webviewCt);
		// Waits until the player has been given data through loadDataWithBaseURL, then checks that
		// it names the stream.
		waitFor(() -> shadowOf(player).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(player).getLastLoadDataWithBaseURL().data.contains("/hls/kd30.m3u8"));
	}

	@Test
	public void lectureFigureWiderThanTheScreenKeepsItsShape() throws Exception {
		Bundle extras = new Bundle();
		extras.putInt("jyid", 39);
		TextView text = (TextView) start(Handout.class, extras).findViewById(R.id.handoutText);
		// Waits for both a Spanned text and a figure with non-empty bounds, since the image is set
		// after the text.
		waitFor(() -> text.getText() instanceof Spanned && !figure(text).isEmpty());
		// 960x60 shrunk to fit the screen.
		assertEquals(16, figure(text).width() / figure(text).height());
	}

	private static Rect figure(TextView text) {
		Spanned lecture = (Spanned) text.getText();
		// Only the first ImageSpan is read; indexing [0] assumes at least one span exists.
		return lecture.getSpans(0, lecture.length(), ImageSpan.class)[0].getDrawable().getBounds();
	}
}
