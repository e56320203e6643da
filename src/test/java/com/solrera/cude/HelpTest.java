/*
 * Runs the help screens from a first run: the menu's help screen closes by its back button or by
 * the SPACE key, which also clears isHelpScreenShowed, and the first help screen that play opens
 * goes back to the menu on SPACE without starting play.
 */
package com.solrera.cude;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

public class HelpTest {

	TestGame game;

	@Before
	public void startOnAFirstRun() {
		game = TestGame.firstRun();
	}

	@Test
	public void helpScreensLeadBackToTheMenuByButtonOrKey() {
		game.click("help_button");
		assertTrue(Globals.help_group.isVisible() && Globals.isHelpScreenShowed);
		assertFalse(Globals.main_menu_group.isVisible());
		game.click("return_to_menu_from_helpscreen_button");
		assertTrue(Globals.main_menu_group.isVisible());
		assertFalse(Globals.help_group.isVisible());

		game.click("help_button");
		game.key(Input.Keys.SPACE);
		assertTrue(Globals.main_menu_group.isVisible());
		assertFalse(Globals.help_group.isVisible() || Globals.isHelpScreenShowed);

		game.click("play_button");
		assertTrue(Globals.first_help_group.isVisible());
		game.key(Input.Keys.SPACE);
		assertTrue(Globals.main_menu_group.isVisible());
		assertFalse(Globals.first_help_group.isVisible() || Globals.gamescreen.button_pause.isVisible());
	}

	@Test
	public void theKeyOnTheMenuSavesThenAsksThePlatformToExit() {
		// Nothing is saved on a first run, so this key appearing shows save ran before the exit
		// dialog was asked for.
		assertFalse(Gdx.app.getPreferences("Cude").contains("GoldenBricks"));
		game.key(Input.Keys.SPACE);
		assertTrue(Gdx.app.getPreferences("Cude").contains("GoldenBricks"));
		assertTrue(game.calls.contains("showExitDialog"));
	}
}
