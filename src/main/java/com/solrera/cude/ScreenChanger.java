package com.solrera.cude;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Simple class, that applies automatically to correct art effects
 * when user changes the theme of the game
 */
public class ScreenChanger {

	ParticleEffect particle_screen;
	boolean loaded = false;

	public ScreenChanger(int ColorIndex) {
		applyNewTexture(ColorIndex);

	}

	/**
	 * Update the art effects: draw this effects above all
	 * textures and actors
	 * 
	 * @param batch
	 *            the spritebatch used to draw effect on the screen
	 * @param delta
	 *            the time between two iterations
	 */
	public void update(SpriteBatch batch, float delta) {
		// Draws nothing until show sets loaded after its half-second delay.
		if (loaded)
			particle_screen.draw(batch, delta);
	}

	// starting new particle
	public void startParticleStarting() {

		particle_screen.start();

	}

	// does nothing
	public void startParticleEnding() {

	}

	/**
	 * Load textures based on theme and position the particle
	 * 
	 * @param ColorIndex
	 *            the index of the theme (0 - green, 1 - blue, 2 - orange)
	 */
	public void applyNewTexture(int ColorIndex) {
		// Disposes the old effect before loading a new one so its resources are freed.
		if(particle_screen != null)
			particle_screen.dispose();
		// Only 0, 1 and 2 load an effect; any other index leaves the disposed effect in place.
		switch (ColorIndex) {
		case 0:
			particle_screen = new ParticleEffect();
			particle_screen.load(
					Gdx.files.internal("particle_effects/screen/particle_screen.p"),
					Gdx.files.internal("textures/green/"));
			// Every theme uses the same effect file at -400, 400 and differs only in its texture
			// folder.
			particle_screen.setPosition(-400, 400);
			break;
		case 1:
			particle_screen = new ParticleEffect();
			particle_screen.load(
					Gdx.files.internal("particle_effects/screen/particle_screen.p"),
					Gdx.files.internal("textures/blue/"));
			particle_screen.setPosition(-400, 400);
			break;
		case 2:
			particle_screen = new ParticleEffect();
			particle_screen.load(
					Gdx.files.internal("particle_effects/screen/particle_screen.p"),
					Gdx.files.internal("textures/orange/"));
			particle_screen.setPosition(-400, 400);
			break;
		}

	}
}
