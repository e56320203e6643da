/*
 * Plays a first game and checks that bricks fall while the speed grows, that the ball wraps at the
 * screen's edge, that each passed brick adds 100 to COUNT and 1 to the shown count, and that a
 * touch turns the ball left.
 */
package com.solrera.cude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class PlayTest {

	@Test
	public void bricksFallFasterAndScoreWhileATouchFlipsTheBallThatWraps() {
		TestGame game = TestGame.firstRun();
		game.click("play_button");
		assertTrue(Globals.first_help_group.isVisible() && Globals.PAUSE);
		game.click("start_game_after_helpscreen");
		assertFalse(Globals.PAUSE || Globals.first_help_group.isVisible());

		Actor brick = Globals.game_group.getChildren().first();
		float y = brick.getY(), speed = Globals.SPEED;
		game.frames(0.5f);
		assertTrue(brick.getY() < y && Globals.SPEED > speed);

		boolean wrapped = false;
		// Within three seconds the ball must pass the edge and come back on the other side, seen
		// as a drop of more than 300 pixels in x in one frame.
		for (int i = 0; i < 90 && !wrapped; i++) {
			float x = Globals.spritePlayer.getX();
			Globals.gamescreen.render(1 / 30f);
			wrapped = Globals.spritePlayer.getX() < x - 300;
		}
		assertTrue(wrapped);

		int passed = 0;
		// Each brick the ball has passed has countused set, so 3 passed bricks give COUNT 300 and
		// the text 3.
		for (Actor barrier : Globals.game_group.getChildren())
			if (((Barrier) barrier).countused)
				passed++;
		assertTrue(passed > 0);
		assertEquals(passed * 100, Globals.COUNT);
		assertEquals("" + passed, Globals.gamescreen.text_count.text);

		// A touch low in the middle of the screen, away from every button, flips SIDE.
		Globals.stage.touchDown(270, 100, 0, 0);
		Globals.stage.touchUp(270, 100, 0, 0);
		assertEquals(-1, Globals.SIDE);
		boolean turnedLeft = false;
		for (int i = 0; i < 60 && !turnedLeft; i++) {
			float x = Globals.spritePlayer.getX();
			Globals.gamescreen.render(1 / 30f);
			turnedLeft = Globals.spritePlayer.getX() < x && Globals.spritePlayer.getX() > x - 300;
		}
		assertTrue(turnedLeft);
		assertFalse(Globals.GAME_OVER);

		// Bricks that scroll out go back to the pool: the world holds the ball and the bricks in
		// play or in the pool, and no more
		game.frames(3);
		// The 1 is the ball's body.
		assertEquals(Globals.game_group.getChildren().size + Globals.gamescreen.pool.getFree() + 1,
				Globals.world.getBodyCount());
	}
}
