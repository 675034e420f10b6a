/*
 * Launches the activity the manifest names as launcher and checks the menu: a visible title image
 * that has a drawable, two buttons labelled Play and Website, and a Website button that hands a
 * web address to the system.
 */
package com.lannorel.royaldino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends GameRun {

	@Test
	public void launcherShowsTitleAndButtons() throws Exception {
		launch();
		ImageView title = menu.findViewById(R.id.game_name);
		assertEquals(View.VISIBLE, title.getVisibility());
		assertNotNull(title.getDrawable());
		assertEquals("Play", ((Button) menu.findViewById(R.id.b_play)).getText().toString());
		assertEquals("Website", ((Button) menu.findViewById(R.id.b_website)).getText().toString());
	}

	@Test
	public void websiteHandsTheStudioAddressToTheSystem() throws Exception {
		// The click opens no screen of the app; it starts an ACTION_VIEW intent, which the test
		// reads back with its data string.
		launch().findViewById(R.id.b_website).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://www.studio.example", started.getDataString());
	}
}
