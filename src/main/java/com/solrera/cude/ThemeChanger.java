/*
 * Keeps the chosen colour themes for the interface, the player and the bricks, and swaps the
 * matching textures, particle effects and font colours into the shared Globals fields. Theme
 * indexes and unlock flags live in static fields. loadTextureColor fills them from the "CudePrefs"
 * preferences and saveTextureColor writes them back. loadFirst builds the interface atlas and
 * background effect when nothing exists yet, while applyTextureColor disposes the current ones
 * before loading replacements and then saves every setting. applyPlayerTexture and
 * applyBrickTexture each replace their own resources; in every switch, index 0 picks the green
 * folder, 1 blue and 2 orange.
 */
package com.solrera.cude;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ThemeChanger {

	/**
	 * Resolved when the class is first initialised, so Gdx.app must already be set up before any
	 * member of this class is touched; the same Preferences object backs every load and save
	 * below.
	 */
	static Preferences prefs = Gdx.app.getPreferences("CudePrefs");
	/**
	 * Theme index for the interface atlas, in the 0 to 2 range the switch statements handle;
	 * ColorPlayerIndex and ColorBrickIndex use the same numbering.
	 */
	public static int ColorIndex = 0;
	public static int ColorPlayerIndex = 0;
	public static int ColorBrickIndex = 0;
	/**
	 * These unlock flags are only read from and written to the preferences here; no method in this
	 * class changes them.
	 */
	static boolean isBlueOpen = false;
	static boolean isOrangeOpen = false;
	static boolean isGreenPlayerOpen = false;
	static boolean isBluePlayerOpen = false;
	static boolean isOrangeBrickOpen = false;
	static boolean isBlueBrickOpen = false;


	/**
	 * Each read has a fallback for a key that was never saved, so a fresh install gets index 0
	 * (green) for the interface and bricks, index 2 (orange) for the player, and every flag false.
	 */
	static void loadTextureColor() {			

		ColorIndex = prefs.getInteger("ColorIndex",0);
		ColorPlayerIndex = prefs.getInteger("ColorPlayerIndex",2);
		ColorBrickIndex = prefs.getInteger("ColorBrickIndex",0);
		isBlueOpen = prefs.getBoolean("BlueOpen", false);
		isOrangeOpen = prefs.getBoolean("OrangeOpen", false);
		isGreenPlayerOpen = prefs.getBoolean("GreenPlayerOpen", false);
		isBluePlayerOpen = prefs.getBoolean("BluePlayerOpen", false);
		isOrangeBrickOpen = prefs.getBoolean("OrangeBrickOpen", false);
		isBlueBrickOpen = prefs.getBoolean("BlueBrickOpen", false);

	}

	/**
	 * Writes the static fields exactly as they stand; the puts are buffered until flush, which
	 * commits them to storage in one step.
	 */
	static void saveTextureColor() {

		prefs.putInteger("ColorIndex", ColorIndex);
		prefs.putInteger("ColorBrickIndex", ColorBrickIndex);
		prefs.putInteger("ColorPlayerIndex", ColorPlayerIndex);
		prefs.putBoolean("BlueOpen", isBlueOpen);
		prefs.putBoolean("OrangeOpen", isOrangeOpen);
		prefs.putBoolean("GreenPlayerOpen", isGreenPlayerOpen);
		prefs.putBoolean("BluePlayerOpen", isBluePlayerOpen);
		prefs.putBoolean("OrangeBrickOpen", isOrangeBrickOpen);
		prefs.putBoolean("BlueBrickOpen", isBlueBrickOpen);
		prefs.flush();

	}
	/**
	 * Swaps the interface theme at run time. The old atlas and background effect are disposed
	 * first because both hold textures that would otherwise stay allocated, then replacements are
	 * loaded from the chosen colour folder. loadFirst must have run so both objects exist to
	 * dispose. With an index other than 0, 1 or 2 no case runs, the existing atlas stays, and the
	 * regions below are looked up again in it.
	 */
	static void applyTextureColor(int pColorIndex) {

		switch (pColorIndex) {

		case 0: 	
			//			GREEN

			Globals.textureAtlas.dispose(); 
			Globals.particle_background.dispose();
			Globals.textureAtlas = new TextureAtlas("textures/green/pack");

			Globals.particle_background = new ParticleEffect();
			Globals.particle_background.load(Gdx.files.internal("particle_effects/background/background.p"), Gdx.files.internal("textures/green/"));
			Globals.particle_background.setPosition(270, 0);

			// Font colours are RGBA components in the 0 to 1 range; alpha 1 keeps the text fully
			// opaque.
			Globals.font175.setColor(0.461f, 0.652f, 0.414f, 1f);			
			Globals.font80.setColor(0.498f, 0.769f, 0.341f, 1f);
			Globals.font140.setColor(0.461f, 0.652f, 0.414f, 1f);


			break;


		case 1:
			//			BLUE


			Globals.textureAtlas.dispose(); 
			Globals.particle_background.dispose();
			Globals.textureAtlas = new TextureAtlas("textures/blue/pack");

			Globals.particle_background = new ParticleEffect();
			Globals.particle_background.load(Gdx.files.internal("particle_effects/background/background.p"), Gdx.files.internal("textures/blue/"));
			Globals.particle_background.setPosition(270, 0);

			Globals.font175.setColor(0.176f, 0.643f, 0.757f, 1f);			
			Globals.font80.setColor(0.365f, 0.757f, 0.881f, 1f);
			Globals.font140.setColor(0.176f, 0.643f, 0.757f, 1f);

			break;


		case 2:
			//			ORANGE


			Globals.textureAtlas.dispose(); 
			Globals.particle_background.dispose();
			Globals.textureAtlas = new TextureAtlas("textures/orange/pack");

			Globals.particle_background = new ParticleEffect();
			Globals.particle_background.load(Gdx.files.internal("particle_effects/background/background.p"), Gdx.files.internal("textures/orange/"));
			Globals.particle_background.setPosition(270, 0);

			Globals.font175.setColor(1.0f, 0.541f, 0.0f, 1f);			
			Globals.font80.setColor(0.933f, 0.533f, 0.271f, 1f);
			Globals.font140.setColor(1.0f, 0.476f, 0.082f, 1f);
			break;
		}


		// Every region is looked up again because the previous ones point into the atlas disposed
		// above; findRegion returns null for a name the new pack lacks.
		Globals.sound_region = Globals.textureAtlas.findRegion("sounds");
		Globals.help_region = Globals.textureAtlas.findRegion("helpbutton");
		Globals.pause_region = Globals.textureAtlas.findRegion("pausebutton");

		Globals.play_button_texture = Globals.textureAtlas.findRegion("playbutton");
		Globals.play_shadow_texture = Globals.textureAtlas.findRegion("playshadow");
		Globals.backbutton_texture = Globals.textureAtlas.findRegion("back");
		Globals.buybutton_texture = Globals.textureAtlas.findRegion("buybutton");
		Globals.goldenbrick_texture = Globals.textureAtlas.findRegion("goldenbrick");
		Globals.subbar_texture = Globals.textureAtlas.findRegion("subbar");
		Globals.rate_texture = Globals.textureAtlas.findRegion("rate");
		Globals.leaderboard_texture = Globals.textureAtlas.findRegion("leaderboard");
		Globals.share_texture = Globals.textureAtlas.findRegion("share");
		Globals.bar_texture = Globals.textureAtlas.findRegion("bar");
		Globals.sound_off_region = Globals.textureAtlas.findRegion("soundsoff");
		Globals.help_texture = Globals.textureAtlas.findRegion("help");	
		Globals.theme_texture = Globals.textureAtlas.findRegion("theme");
		Globals.selected_tRegion = Globals.textureAtlas.findRegion("selected");
		Globals.locked_tRegion = Globals.textureAtlas.findRegion("locked");
		Globals.bluepicker_tRegion = Globals.textureAtlas.findRegion("bluePicker");
		Globals.greenpicker_tRegion = Globals.textureAtlas.findRegion("greenPicker");

		// Persists ColorIndex as the field holds it, not pColorIndex, so the caller sets
		// ColorIndex before calling for the new choice to survive a restart.
		saveTextureColor();


		Globals.orangepicker_tRegion = Globals.textureAtlas.findRegion("orangePicker");


	}


	/**
	 * Startup counterpart of applyTextureColor: it creates the atlas and background effect without
	 * disposing anything and does not save preferences. If the index matches no case,
	 * Globals.textureAtlas keeps its earlier value, and if that is null the findRegion calls below
	 * throw.
	 */
	static void loadFirst(int pColorIndex) {

		switch (pColorIndex) {

		case 0:

			//			GREEN


			Globals.textureAtlas = new TextureAtlas("textures/green/pack");

			Globals.particle_background = new ParticleEffect();
			// The effect file is shared by every theme; the second argument is the folder its
			// particle images are read from, so only that folder changes per colour.
			Globals.particle_background.load(Gdx.files.internal("particle_effects/background/background.p"), Gdx.files.internal("textures/green/"));
			Globals.particle_background.setPosition(270, 0);

			Globals.font175.setColor(0.461f, 0.652f, 0.414f, 1f);			
			Globals.font80.setColor(0.498f, 0.769f, 0.341f, 1f);
			Globals.font140.setColor(0.461f, 0.652f, 0.414f, 1f);


			break;


		case 1:	
			//			BLUE

			Globals.textureAtlas = new TextureAtlas("textures/blue/pack");

			Globals.particle_background = new ParticleEffect();
			Globals.particle_background.load(Gdx.files.internal("particle_effects/background/background.p"), Gdx.files.internal("textures/blue/"));
			Globals.particle_background.setPosition(270, 0);

			Globals.font175.setColor(0.176f, 0.643f, 0.757f, 1f);			
			Globals.font80.setColor(0.365f, 0.757f, 0.881f, 1f);
			Globals.font140.setColor(0.176f, 0.643f, 0.757f, 1f);

			break;

		case 2:


			//			ORANGE

			Globals.textureAtlas = new TextureAtlas("textures/orange/pack");

			Globals.particle_background = new ParticleEffect();
			Globals.particle_background.load(Gdx.files.internal("particle_effects/background/background.p"), Gdx.files.internal("textures/orange/"));
			Globals.particle_background.setPosition(270, 0);

			Globals.font175.setColor(1.0f, 0.541f, 0.0f, 1f);			
			Globals.font80.setColor(0.933f, 0.533f, 0.271f, 1f);
			Globals.font140.setColor(1.0f, 0.476f, 0.082f, 1f);
			break;
		}




		// Same regions as in applyTextureColor, in a different order; each lookup is independent,
		// so the order here has no effect.
		Globals.sound_region = Globals.textureAtlas.findRegion("sounds");
		Globals.help_region = Globals.textureAtlas.findRegion("helpbutton");
		Globals.pause_region = Globals.textureAtlas.findRegion("pausebutton");
		Globals.play_button_texture = Globals.textureAtlas.findRegion("playbutton");
		Globals.play_shadow_texture = Globals.textureAtlas.findRegion("playshadow");


		Globals.rate_texture = Globals.textureAtlas.findRegion("rate");

		Globals.leaderboard_texture = Globals.textureAtlas.findRegion("leaderboard");
		Globals.share_texture = Globals.textureAtlas.findRegion("share");
		Globals.bar_texture = Globals.textureAtlas.findRegion("bar");

		Globals.sound_off_region = Globals.textureAtlas.findRegion("soundsoff");
		Globals.help_texture = Globals.textureAtlas.findRegion("help");	
		Globals.theme_texture = Globals.textureAtlas.findRegion("theme");	
		Globals.selected_tRegion = Globals.textureAtlas.findRegion("selected");
		Globals.locked_tRegion = Globals.textureAtlas.findRegion("locked");
		Globals.bluepicker_tRegion = Globals.textureAtlas.findRegion("bluePicker");
		Globals.greenpicker_tRegion = Globals.textureAtlas.findRegion("greenPicker");

		Globals.orangepicker_tRegion = Globals.textureAtlas.findRegion("orangePicker");

		Globals.backbutton_texture = Globals.textureAtlas.findRegion("back");

		Globals.buybutton_texture = Globals.textureAtlas.findRegion("buybutton");

		Globals.goldenbrick_texture = Globals.textureAtlas.findRegion("goldenbrick");
		Globals.subbar_texture = Globals.textureAtlas.findRegion("subbar");

	} 



	/**
	 * Replaces the player's trail and collision effects, its texture and the colours of font40 and
	 * font60. While particle_collision is null, neither particle effect is disposed;
	 * player_texture has its own check.
	 */
	static void applyPlayerTexture(int pColorIndex) {

		if ( Globals.particle_collision != null )
			Globals.particle_track_player.dispose();

		if ( Globals.particle_collision != null )
			Globals.particle_collision.dispose();

		if ( Globals.player_texture != null)
			Globals.player_texture.dispose();

		// With an index outside 0 to 2 the old resources are already disposed above, no new ones
		// are made, and the Globals fields keep referring to the disposed objects.
		switch(pColorIndex) {

		case 0:

			//			GREEN


			Globals.particle_track_player = new ParticleEffect();
			Globals.particle_track_player.load(Gdx.files.internal("particle_effects/player/track.p"), Gdx.files.internal("textures/green/"));
			Globals.particle_track_player.setPosition(270, 480);


			// collision of player

			Globals.particle_collision = new ParticleEffect();	
			Globals.particle_collision.load(Gdx.files.internal("particle_effects/collision/collision.p"), Gdx.files.internal("textures/green/"));

			// A fresh texture is loaded on each call, which is why the earlier dispose is needed
			// to release the previous one.
			Globals.player_texture = new Texture("textures/green/playerTexture.png");
			// The sprite may not exist yet on the first call. It then has to pick up
			// Globals.player_texture itself when it is created.
			if ( Globals.spritePlayer != null )
				Globals.spritePlayer.setTexture(Globals.player_texture);		


			// font40 and font60 share one colour per theme, unlike the three interface fonts set
			// in applyTextureColor.
			Globals.font40.setColor(0.494f, 0.855f, 0.439f, 1f);			
			Globals.font60.setColor(0.494f, 0.855f, 0.439f, 1f);



			break;

		case 1:
			//			BLUE


			Globals.particle_track_player = new ParticleEffect();
			Globals.particle_track_player.load(Gdx.files.internal("particle_effects/player/track.p"), Gdx.files.internal("textures/blue/"));
			Globals.particle_track_player.setPosition(270, 480);


			// collision of player

			Globals.particle_collision = new ParticleEffect();	
			Globals.particle_collision.load(Gdx.files.internal("particle_effects/collision/collision.p"), Gdx.files.internal("textures/blue/"));

			Globals.player_texture = new Texture("textures/blue/playerTexture.png");
			if ( Globals.spritePlayer != null )
				Globals.spritePlayer.setTexture(Globals.player_texture);	

			Globals.font40.setColor(0.376f, 0.835f, 0.914f, 1f);			
			Globals.font60.setColor(0.376f, 0.835f, 0.914f, 1f);

			break;


		case 2:	
			//			ORANGE


			Globals.particle_track_player = new ParticleEffect();
			Globals.particle_track_player.load(Gdx.files.internal("particle_effects/player/track.p"), Gdx.files.internal("textures/orange/"));
			Globals.particle_track_player.setPosition(270, 480);


			// collision of player

			Globals.particle_collision = new ParticleEffect();	
			Globals.particle_collision.load(Gdx.files.internal("particle_effects/collision/collision.p"), Gdx.files.internal("textures/orange/"));

			Globals.player_texture = new Texture("textures/orange/playerTexture.png");
			if ( Globals.spritePlayer != null )
				Globals.spritePlayer.setTexture(Globals.player_texture);	

			Globals.font40.setColor(1.0f, 0.671f, 0.294f, 1f);			
			Globals.font60.setColor(1.0f, 0.671f, 0.294f, 1f);

			break;

		}



	}

	/**
	 * Replaces the brick image with a region spanning a whole, newly loaded texture from the
	 * chosen colour folder.
	 */
	static void applyBrickTexture(int pColorIndex) {

		// TextureRegion has no dispose of its own, so the Texture behind it is released through
		// getTexture before the field is reassigned.
		if ( Globals.brick_texture != null)
			Globals.brick_texture.getTexture().dispose();

		// With an index outside 0 to 2 the old texture is already disposed, yet brick_texture
		// still refers to it.
		switch(pColorIndex) {

		case 0:

			//			GREEN

			Globals.brick_texture = new TextureRegion(new Texture("textures/green/Texture.png"));

			break;

		case 1:
			//			BLUE

			Globals.brick_texture = new TextureRegion(new Texture("textures/blue/Texture.png"));
			break;


		case 2:	
			//			ORANGE

			Globals.brick_texture = new TextureRegion(new Texture("textures/orange/Texture.png"));			

			break;

		}



	}


}
