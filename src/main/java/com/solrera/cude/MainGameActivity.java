/*
 * Game entry point. It stores the platform ActionResolver in a static field that other classes
 * use, loads the no-ads texture with linear filtering, and opens the GameScreen. It also credits
 * golden bricks after a purchase.
 */
package com.solrera.cude;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class  MainGameActivity extends Game {
	public static ActionResolver actionResolver;

	public MainGameActivity(ActionResolver resolver) {
		actionResolver = resolver;
	}

	@Override
	public void create() {
		Globals.noAds_texture = new TextureRegion(new Texture(
				"textures/noAds.png"));
		Globals.noAds_texture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		this.setScreen(new GameScreen());
		Globals.activity = this;
	}

	@Override
	public void dispose() {
		Globals.gamescreen.dispose();
	}

	/**
	 * Adds 500, 1000 or 2500 bricks for the three matching product ids and saves; any other id
	 * changes nothing.
	 */
	public void purchaseFinished(String productID) {
		if (productID.equals("com.solrera.cude.billing.500goldenbricks")) {
			Globals.GOLDENBRICKS += 500;
			Globals.save();
		} else if (productID.equals("com.solrera.cude.billing.1000goldenbricks")) {
			Globals.GOLDENBRICKS += 1000;
			Globals.save();
		} else if (productID.equals("com.solrera.cude.billing.2500goldenbricks")) {
			Globals.GOLDENBRICKS += 2500;
			Globals.save();
			
		}
	}

}
