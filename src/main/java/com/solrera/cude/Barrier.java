package com.solrera.cude;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The Barrier class, contains the physics body of the barrier and keeps it
 * in sync with the actor's position when drawn
 */
public class Barrier extends Actor {
	public Body body;
	public boolean countused = false;
	public TextureRegion texture;

	/**
	 * Stores itself as the body's user data so physics contacts can find the actor that owns the
	 * body.
	 */
	public Barrier(Body pBody, TextureRegion pTexture) {
		body = pBody;
		texture = pTexture;
		body.setUserData(this);
	}

	/**
	 * Moves the physics body to the actor's position (converted to physics
	 * units) and draws the texture centered on that position
	 * 
	 * @batch The spritebatch used to draw things
	 * @parentAlpha The parent alpha layer, used mostly in group's actor.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		batch.setColor(getColor());
		// The actor position is in pixels, the body in physics units, so it is divided by PPM; the
		// body follows the actor, never the other way.
		body.setTransform(new Vector2(getX() / Globals.PPM,
				getY() / Globals.PPM), body.getAngle());
		// Integer halves of the region size center the texture on the actor position, e.g. a
		// 128x64 region draws from x-64, y-32.
		batch.draw(texture, getX() - texture.getRegionWidth() / 2, getY()
				- texture.getRegionHeight() / 2);
	}

	/** return physics body */
	public Body getBody() {
		return body;
	}

	/** prepare to free */
	public void dispose() {
		// Destroys the body in the shared world, so the barrier must not be drawn or pooled again
		// after this.
		Globals.world.destroyBody(body);
		texture = null;
		remove();
	}
}
