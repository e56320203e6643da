/*
 * Checks the path gameOver takes after one second of a first game: the three flags, the hidden
 * game ui, the collision effect on the ball and the stopped track, and the score sent to the
 * platform and shown on the retry screen. It then starts again on the saved data to check that the
 * score is kept as the best and that play begins without the first help screen.
 */
package com.solrera.cude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

public class GameOverTest {

	@Test
	public void touchingABrickEndsTheGameAndABetterScoreStaysTheBest() {
		TestGame game = TestGame.firstGame();
		game.frames(1);
		int score = Globals.COUNT / 100;
		assertTrue(score > 0);
		float ballX = Globals.spritePlayer.getX() + Globals.spritePlayer.getWidth() / 2;
		game.crash();

		assertTrue(Globals.GAME_OVER && Globals.PAUSE && Globals.playerDead);
		assertTrue(Globals.retry_group.isVisible());
		assertFalse(Globals.gamescreen.button_pause.isVisible()
				|| Globals.gamescreen.text_count.isVisible());
		ParticleEmitter collision = Globals.particle_collision.getEmitters().first();
		assertEquals(ballX, collision.getX(), 1);
		assertFalse(Globals.particle_track_player.findEmitter("track").isContinuous());
		assertTrue(game.calls.contains("submitScoreGPGS " + score));
		assertEquals("" + score, ((TextButton) TestGame.find(Globals.retry_group, "score")).text);
		assertEquals("BEST " + score, ((TextButton) TestGame.find(Globals.retry_group, "best")).text);

		game = new TestGame().start();
		assertEquals(score * 100, Globals.HIGHSCORE);
		assertEquals("BEST " + score, ((TextButton) TestGame.find(Globals.main_menu_group, "best")).text);
		game.click("play_button");
		assertFalse(Globals.first_help_group.isVisible() || Globals.PAUSE);
	}
}
