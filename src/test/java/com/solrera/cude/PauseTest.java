/*
 * Checks each way into the pause screen, the button, the SPACE key and the app pausing, that
 * bricks stay still while paused, and the ways out: the resume button, the BACK key, and the back
 * button, which leaves for the menu.
 */
package com.solrera.cude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class PauseTest {

	@Test
	public void thePauseButtonTheKeyAndTheAppPausingStopPlayUntilResumed() {
		TestGame game = TestGame.firstRun();
		// On the menu the app pausing must not open the pause screen.
		Globals.gamescreen.pause();
		assertFalse(Globals.pause_group.isVisible());
		game.click("play_button");
		game.click("start_game_after_helpscreen");

		game.click("pause_button");
		assertTrue(Globals.pause_group.isVisible() && Globals.PAUSE);
		assertEquals(1, Globals.SIDE);
		Actor brick = Globals.game_group.getChildren().first();
		float y = brick.getY();
		// Half a second of frames while paused must leave the brick where it was.
		game.frames(0.5f);
		assertEquals(y, brick.getY(), 0);
		game.click("resume_the_game_button");
		assertFalse(Globals.pause_group.isVisible() || Globals.PAUSE);
		assertTrue(Globals.gamescreen.button_pause.isVisible());

		game.key(Input.Keys.SPACE);
		assertTrue(Globals.pause_group.isVisible() && Globals.PAUSE);
		game.key(Input.Keys.BACK);
		assertFalse(Globals.pause_group.isVisible() || Globals.PAUSE);

		Globals.gamescreen.pause();
		assertTrue(Globals.pause_group.isVisible() && Globals.PAUSE);
		game.click("back_from_pause_button");
		assertTrue(Globals.main_menu_group.isVisible() && Globals.PAUSE);
		assertFalse(Globals.pause_group.isVisible());
		// Going back to the menu clears the count and the bricks without counting a game over.
		assertEquals(0, Globals.COUNT);
		assertEquals(0, Globals.game_group.getChildren().size);
		assertFalse(Globals.GAME_OVER);
	}
}
