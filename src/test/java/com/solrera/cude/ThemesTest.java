/*
 * Drives the themes screen from a first run: buying colours with bricks from a finished purchase,
 * choosing them and seeing the fonts recoloured and the choice kept across a start, the dialogs
 * for too few bricks and for saying no, and the buy-more packs, which only ask the platform until
 * a purchase finishes.
 */
package com.solrera.cude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** The tests here buy different colours, since ThemeChanger keeps its preferences for the run */
public class ThemesTest {

	TestGame game;

	@Before
	public void startOnAFirstRunOnTheThemesScreen() {
		game = TestGame.firstRun();
		game.click("theme_button");
	}

	@Test
	public void boughtColoursApplyAndStayBoughtAndChosen() {
		assertTrue(Globals.themes_group.isVisible());
		assertFalse(Globals.main_menu_group.isVisible());
		// Each row has one free colour, so six of the nine pickers are locked at first.
		assertEquals(6, locks());
		// Calls the purchase callback directly, as the platform would after a purchase, adding the
		// pack's 500 bricks.
		game.game.purchaseFinished("com.solrera.cude.billing.500goldenbricks");
		assertEquals("500", Globals.goldencount.text);

		buy("colorChangerButton2");
		buy("colorPlayerChangerButton1");
		buy("colorChangerBrickButton2");
		buy("colorPlayerChangerButton0");
		// The four buys above spend the 500 bricks exactly.
		assertEquals(0, Globals.GOLDENBRICKS);
		assertEquals("0", Globals.goldencount.text);
		// Left locked: the blue theme and the blue brick.
		assertEquals(2, locks());

		game.click("colorChangerButton2");
		game.click("colorPlayerChangerButton1");
		game.click("colorChangerBrickButton2");
		// The chosen colours reach the fonts, each size coloured apart.
		assertColor(1.0f, 0.541f, 0.0f, Globals.font175);
		assertColor(0.376f, 0.835f, 0.914f, Globals.font40);

		// A start without firstRun keeps the saved data, so the bricks, the chosen indices and the
		// locks all come back.
		game = new TestGame().start();
		assertEquals(0, Globals.GOLDENBRICKS);
		assertEquals(Arrays.asList(2, 1, 2), Arrays.asList(ThemeChanger.ColorIndex,
				ThemeChanger.ColorPlayerIndex, ThemeChanger.ColorBrickIndex));
		assertEquals(2, locks());
		assertColor(1.0f, 0.541f, 0.0f, Globals.font175);
	}

	@Test
	public void tooFewBricksOpenTheNotEnoughDialogAndNoClosesTheBuyDialog() {
		// With 0 bricks, yes on the blue theme opens a dialog with an ok button instead of buying.
		game.click("colorChangerButton1");
		game.click("yes_button");
		assertFalse(ThemeChanger.isBlueOpen);
		assertNull(TestGame.find(Globals.themes_group, "yes_button"));
		game.click("ok_button");
		assertNull(TestGame.find(Globals.themes_group, "ok_button"));

		game.click("colorChangerBrickButton1");
		// No closes the dialog and leaves the brick colour locked and unchosen.
		game.click("no_button");
		assertNull(TestGame.find(Globals.themes_group, "no_button"));
		assertFalse(ThemeChanger.isBlueBrickOpen);
		assertEquals(0, ThemeChanger.ColorBrickIndex);
	}

	@Test
	public void buyMoreAsksThePlatformForEachPackAndPurchasesAddUp() {
		game.click("buyMore_button");
		game.click("buy_psot_button");
		game.click("buy_tis_button");
		game.click("buy_dvepsot_button");
		assertTrue(game.calls.containsAll(Arrays.asList("buy com.solrera.cude.billing.500goldenbricks",
				"buy com.solrera.cude.billing.1000goldenbricks",
				"buy com.solrera.cude.billing.2500goldenbricks")));
		// Asking to buy adds no bricks; only purchaseFinished does.
		assertEquals(0, Globals.GOLDENBRICKS);
		game.click("close_button");
		assertNull(TestGame.find(Globals.themes_group, "buy_psot_button"));

		// The first three packs add 500 + 1000 + 2500 = 4000; the 5000 name adds nothing, as the
		// total after the restart shows.
		for (String pack : new String[] { "500", "1000", "2500", "5000" })
			game.game.purchaseFinished("com.solrera.cude.billing." + pack + "goldenbricks");
		game = new TestGame().start();
		assertEquals(4000, Globals.GOLDENBRICKS);
	}

	/** The font keeps its colour packed into one float */
	private static void assertColor(float r, float g, float b, BitmapFont font) {
		// Comparing the packed bits checks all four channels at once with no tolerance.
		assertEquals(new Color(r, g, b, 1f).toFloatBits(), font.getColor().toFloatBits(), 0);
	}

	/** Opens the buy dialog of the locked picker and says yes */
	private void buy(String picker) {
		game.click(picker);
		assertNotNull(TestGame.find(Globals.themes_group, "no_button"));
		game.click("yes_button");
	}

	/** How many locks the themes screen draws */
	private int locks() {
		// Cleared first so that only the draws below are counted.
		game.calls.clear();
		for (Actor actor : Globals.themes_group.getChildren())
			if ("locked".equals(actor.getName()))
				actor.draw(game.recorder(Batch.class), 1);
		return Collections.frequency(game.calls, "draw " + Globals.locked_tRegion);
	}
}
