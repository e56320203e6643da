/*
 * Starts from a first run and checks the menu's buttons and best score, that only the menu group
 * shows, that the sounds switch changes the click sound and the icon and is kept for the next
 * start, and that the rate, no-ads and leaderboard buttons reach the platform.
 */
package com.solrera.cude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.Batch;

public class MainMenuTest {

	TestGame game;

	@Before
	public void startOnAFirstRun() {
		game = TestGame.firstRun();
	}

	@Test
	public void startShowsTheMainMenu() {
		assertTrue(Globals.main_menu_group.isVisible());
		for (String name : new String[] { "play_button", "rate_button", "leaderboard",
				"sounds_button", "help_button", "theme_button", "noAds_button" })
			assertNotNull(name, TestGame.find(Globals.main_menu_group, name));
		assertEquals("BEST 0", ((TextButton) TestGame.find(Globals.main_menu_group, "best")).text);
		assertFalse(Globals.retry_group.isVisible() || Globals.pause_group.isVisible()
				|| Globals.help_group.isVisible() || Globals.first_help_group.isVisible()
				|| Globals.themes_group.isVisible());
		assertTrue(Globals.MAIN_SCREEN && !Globals.particle_background.isComplete());
	}

	@Test
	public void soundsButtonSwitchesTheClickSoundAndItsIconAndIsKept() {
		game.click("sounds_button");
		game.click("rate_button");
		// Drawing the button into a recording batch shows which region it chose.
		TestGame.find(Globals.main_menu_group, "sounds_button").draw(game.recorder(Batch.class), 1);
		assertFalse(game.calls.contains("play"));
		assertTrue(game.calls.contains("draw " + Globals.sound_off_region));

		// The next start reads the saved switch; turning it on again makes both clicks, its own
		// and the rate button's, play the sound.
		game = new TestGame().start();
		assertFalse(Globals.sounds);
		game.click("sounds_button");
		game.click("rate_button");
		assertEquals(2, Collections.frequency(game.calls, "play"));
	}

	@Test
	public void menuButtonsCallOutToThePlatform() {
		game.click("rate_button");
		game.click("noAds_button");
		game.click("leaderboard");
		// Signed out, the leaderboard asks for a login; signed in, it opens the leaderboard, so
		// the login is asked for just once.
		game.signedIn = true;
		game.click("leaderboard");
		assertTrue(game.calls.containsAll(Arrays.asList(
				"openURI https://play.google.com/store/apps/details?id=com.solrera.cude.android",
				"buy com.solrera.cude.noads", "loginGPGS", "getLeaderboardGPGS")));
		assertEquals(1, Collections.frequency(game.calls, "loginGPGS"));
	}
}
