/*
 * After a crash in a first game, checks that share and leaderboard reach the platform with the
 * shown score, that retry starts a clean game, and that the back button returns to the menu
 * paused.
 */
package com.solrera.cude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class RetryTest {

	@Test
	public void retryScreenStartsAgainSharesTheBestAndLeadsBackToTheMenu() {
		TestGame game = TestGame.firstGame();
		game.frames(1);
		int best = Globals.COUNT / 100;
		game.crash();
		game.click("button_share");
		game.click("leaderboard");
		assertTrue(game.calls.containsAll(Arrays.asList("shareScore " + best, "loginGPGS")));

		game.click("retry_button");
		assertFalse(Globals.retry_group.isVisible() || Globals.PAUSE || Globals.GAME_OVER);
		assertEquals(0, Globals.COUNT);
		assertEquals("0", Globals.gamescreen.text_count.text);
		// A crash right after the retry scores 0, which must leave the earlier best in place.
		game.crash();
		assertEquals(best * 100, Globals.HIGHSCORE);
		assertEquals("BEST " + best, ((TextButton) TestGame.find(Globals.retry_group, "best")).text);

		game.click("back_to_menu_button");
		assertTrue(Globals.main_menu_group.isVisible() && Globals.PAUSE && Globals.MAIN_SCREEN);
		assertFalse(Globals.retry_group.isVisible());
	}
}
