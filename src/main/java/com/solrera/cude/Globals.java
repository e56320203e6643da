/*
 * Keeps the game's state, resources and ui groups in static fields, so calls must come in order.
 * startLoad reads the saved progress and colours and makes the batch and stage. The create methods
 * then build each group from the loaded fonts and regions, and setHighScore needs createMainMenu
 * and createRetry to have run. createGame hooks the box2d world so that a contact between the ball
 * and a barrier runs gameOver, which freezes play, records the score and shows the retry group.
 * Progress goes to two stores: PreferenceManager for the scores and the sounds switch, and a
 * NodeManager named "Cude" for the bricks and the help flag.
 */
package com.solrera.cude;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.solrera.harmony.security.BooleanNode;
import com.solrera.harmony.security.Node;
import com.solrera.harmony.security.NodeManager;

/**
 * The hub of the game: the state, resources and ui groups shared by the screen, the input
 * listener and the theme changer, the saving of the player's progress and the builders of the ui
 * groups
 */
public class Globals {

	/** Pixels per box2d metre */
	public static final float PPM = 100f;

	// COUNT and HIGHSCORE grow by 100 per barrier
	public static int COUNT, HIGHSCORE, GOLDENBRICKS;
	/**
	 * Starts at 1; PlayTest expects a touch during play to make it -1 and the ball to turn left.
	 */
	public static int SIDE = 1;
	public static float SPEED = 400, lastPosition;

	/**
	 * PAUSE and MAIN_SCREEN start true, so the game opens on the menu with nothing moving.
	 */
	public static boolean PAUSE = true, MAIN_SCREEN = true, NEEDINUPDATE = true;
	/**
	 * GAME_OVER lets gameOver act once per crash; sounds is the saved switch that the sounds
	 * button shows and saveSounds stores.
	 */
	public static boolean GAME_OVER, FIRSTTOUCH, playerDead, isHelpScreenShowed,
			helpScreenWasShowed, sounds;

	/**
	 * Must be set before createGame, which installs its contact listener on this world.
	 */
	public static World world;
	public static Stage stage;
	public static SpriteBatch batch;
	public static ScreenChanger screenChanger;
	public static GameScreen gamescreen;
	public static MainGameActivity activity;

	public static Sprite spritePlayer;
	public static Texture player_texture;
	public static TextureAtlas textureAtlas;
	public static TextureRegion brick_texture, noAds_texture, sound_region, sound_off_region,
			help_region, pause_region, play_button_texture, play_shadow_texture,
			backbutton_texture, buybutton_texture, goldenbrick_texture, subbar_texture,
			rate_texture, leaderboard_texture, share_texture, bar_texture, help_texture,
			theme_texture, selected_tRegion, locked_tRegion, bluepicker_tRegion,
			greenpicker_tRegion, orangepicker_tRegion;

	public static BitmapFont font40, font60, font80, font140, font175;
	public static ParticleEffect particle_background, particle_track_player,
			particle_collision;
	public static Sound side;
	/**
	 * Made by createThemes; save writes the brick count into it, so createThemes has to run before
	 * save.
	 */
	public static TextButton goldencount;

	/**
	 * main_menu_group and game_group are not created here, and createMainMenu adds to
	 * main_menu_group, so that group must exist first; each of the other groups is made anew by
	 * its create method.
	 */
	public static Group main_menu_group, game_group, help_group, retry_group,
			pause_group, first_help_group, themes_group;

	/**
	 * Set by startLoad and used by save and saveSounds, which therefore need startLoad to have
	 * run.
	 */
	private static NodeManager nodeManager;
	private static Node goldenBricksNode;
	private static BooleanNode helpScreenNode;
	/**
	 * Made by createMainMenu and createRetry; setHighScore and gameOver write to them.
	 */
	private static TextButton text_best, text_retry_score, text_retry_best;

	public static void setGameScreen(GameScreen pGameScreen) {
		gamescreen = pGameScreen;
	}

	/** The built-in font, one copy for each size, since the theme colours each size apart */
	public static void loadGameFont() {
		font40 = createFont(40);
		font60 = createFont(60);
		font80 = createFont(80);
		font140 = createFont(140);
		font175 = createFont(175);
	}

	private static BitmapFont createFont(float size) {
		BitmapFont font = new BitmapFont();
		font.setScale(size / font.getLineHeight());
		return font;
	}

	/**
	 * Loads the saved progress and the chosen colours, then the textures, effects and the stage
	 * that the game screen builds on
	 */
	public static void startLoad() {
		// Created before anything calls getInstance; every read below goes through getInstance.
		new PreferenceManager();
		// Both loads come before the reads, so the values taken are the saved ones.
		PreferenceManager.getInstance().loadHighscore();
		PreferenceManager.getInstance().loadSoundsPreferences();
		HIGHSCORE = PreferenceManager.getInstance().getHighscore().getValue();
		sounds = PreferenceManager.getInstance().getSoundsBooleanNode().getValue();

		nodeManager = new NodeManager("Cude");
		// On a first run nothing is saved, so the bricks start at 0 and the help flag at false.
		goldenBricksNode = nodeManager.loadNode("GoldenBricks", 0);
		GOLDENBRICKS = goldenBricksNode.getValue();
		helpScreenNode = nodeManager.loadBooleanNode("HelpScreenShowed", false);
		helpScreenWasShowed = helpScreenNode.getValue();

		// The saved colour indices are loaded first because the next four calls take them as
		// arguments.
		ThemeChanger.loadTextureColor();
		ThemeChanger.loadFirst(ThemeChanger.ColorIndex);
		ThemeChanger.applyPlayerTexture(ThemeChanger.ColorPlayerIndex);
		ThemeChanger.applyBrickTexture(ThemeChanger.ColorBrickIndex);
		screenChanger = new ScreenChanger(ThemeChanger.ColorIndex);

		batch = new SpriteBatch();
		stage = new Stage();
	}

	public static void loadSounds() {
		side = Gdx.audio.newSound(Gdx.files.internal("sounds/side.wav"));
	}

	/** Saves the golden bricks and the best score, and shows the bricks on the themes screen */
	public static void save() {
		// GOLDENBRICKS is the working copy; it goes into the node before the node is written.
		goldenBricksNode.setValue(GOLDENBRICKS);
		nodeManager.saveNode("GoldenBricks", goldenBricksNode);
		PreferenceManager.getInstance().saveHighscore();
		// Keeps the themes screen count in step with each save, e.g. after a 500 purchase it reads
		// 500.
		goldencount.setText("" + GOLDENBRICKS);
	}

	/** Saves the sounds switch and whether the first help screen was passed */
	public static void saveSounds() {
		PreferenceManager.getInstance().getSoundsBooleanNode().setValue(sounds);
		PreferenceManager.getInstance().saveSoundsPreferences();
		helpScreenNode.setValue(helpScreenWasShowed);
		nodeManager.saveBooleanNode("HelpScreenShowed", helpScreenNode);
	}

	public static void setScore() {
		// Stores COUNT in the preference manager; setHighScore compares that stored score with the
		// best, so this call must come first.
		PreferenceManager.getInstance().getScore().setValue(COUNT);
	}

	/**
	 * Takes the score over as best score when it beats it, and shows the best score on the menu
	 * and the retry screen
	 */
	public static void setHighScore() {
		// Compares the stored score with the stored best; HIGHSCORE is reread afterwards, so after
		// a first game of 1200 it holds 1200 and both labels read BEST 12.
		PreferenceManager.getInstance().isScoreMoreHighScore();
		HIGHSCORE = PreferenceManager.getInstance().getHighscore().getValue();
		text_best.setText("BEST " + HIGHSCORE / 100);
		text_retry_best.setText("BEST " + HIGHSCORE / 100);
	}

	/** Ends the game when the player touches a barrier of the current world */
	public static void createGame() {
		// A world holds one contact listener, so this replaces any set on it earlier.
		world.setContactListener(new ContactListener() {
			@Override
			public void beginContact(Contact contact) {
				// The ball's body carries the user data string "player" and a brick's body carries
				// its Barrier; box2d gives the two fixtures in no set order, so both pairings are
				// tested.
				Object userDataA = contact.getFixtureA().getBody().getUserData();
				Object userDataB = contact.getFixtureB().getBody().getUserData();
				if (("player".equals(userDataA) && userDataB instanceof Barrier)
						|| ("player".equals(userDataB) && userDataA instanceof Barrier))
					gameOver();
			}

			@Override
			public void endContact(Contact contact) {
			}

			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {
			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {
			}
		});
	}

	/**
	 * Several contacts can begin for one crash, so this check keeps the score from being submitted
	 * twice.
	 */
	private static void gameOver() {
		if (GAME_OVER)
			return;
		GAME_OVER = true;
		PAUSE = true;
		playerDead = true;
		// The collision effect is centred on the ball: a sprite at x 100 and 50 wide gives x 125.
		gamescreen.playCollisionOnPlayer(
				spritePlayer.getX() + spritePlayer.getWidth() / 2,
				spritePlayer.getY() + spritePlayer.getHeight() / 2);
		// With continuous off the trail finishes its current particles and then stops, as
		// GameOverTest checks.
		particle_track_player.findEmitter("track").setContinuous(false);
		gamescreen.button_pause.setVisible(false);
		gamescreen.text_count.setVisible(false);
		// setScore must come before setHighScore, whose comparison reads the score just stored.
		setScore();
		setHighScore();
		// The platform and the retry text get the shown score, COUNT / 100, e.g. 12 for 1200.
		MainGameActivity.actionResolver.submitScoreGPGS(COUNT / 100);
		text_retry_score.setText(COUNT / 100 + "");
		retry_group.setVisible(true);
	}

	/** Names the actor, places it and adds it to the group */
	private static void addActor(Group pGroup, Actor pActor, String pName,
			float x, float y, float width, float height) {
		pActor.setName(pName);
		pActor.setBounds(x, y, width, height);
		pGroup.addActor(pActor);
	}

	public static void createMainMenu() {
		// x 270 is the middle of the 540-wide screen, where the play button below is also centred.
		text_best = new TextButton(270, 720, "BEST " + HIGHSCORE / 100, font80);
		text_best.setName("best");
		main_menu_group.addActor(text_best);
		// 200 wide from x 170, so its centre is at 270.
		addActor(main_menu_group, createPlayButton(), "play_button", 170, 430, 200, 200);
		// Each button is an Actor that draws its region at its own position; the bounds given are
		// what touches hit, and the names are what the tests look buttons up by.
		addActor(main_menu_group, new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				batch.draw(rate_texture, getX(), getY());
			}
		}, "rate_button", 15, 300, 90, 90);
		addActor(main_menu_group, createLeaderboardButton(), "leaderboard", 120, 300, 90, 90);
		addActor(main_menu_group, new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				// The icon is chosen from sounds on each draw, so flipping the switch needs no
				// rebuild.
				batch.draw(sounds ? sound_region : sound_off_region, getX(), getY());
			}
		}, "sounds_button", 225, 300, 90, 90);
		addActor(main_menu_group, new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				batch.draw(help_region, getX(), getY());
			}
		}, "help_button", 330, 300, 90, 90);
		addActor(main_menu_group, new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				batch.draw(theme_texture, getX(), getY());
			}
		}, "theme_button", 435, 300, 90, 90);
		addActor(main_menu_group, new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				batch.draw(noAds_texture, getX(), getY());
			}
		}, "noAds_button", 435, 850, 90, 90);
	}

	private static Actor createLeaderboardButton() {
		return new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				batch.draw(leaderboard_texture, getX(), getY());
			}
		};
	}

	/** The play button's art, for the buttons that start or resume play */
	private static Actor createPlayButton() {
		return new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				batch.draw(play_button_texture, getX(), getY());
			}
		};
	}

	private static Actor createBackButton() {
		return new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				batch.draw(backbutton_texture, getX(), getY());
			}
		};
	}

	private static Actor createHelpPicture() {
		Actor help_picture = new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				batch.draw(help_texture, getX(), getY());
			}
		};
		help_picture.setPosition(50, 320);
		return help_picture;
	}

	public static void createPause() {
		pause_group = new Group();
		addActor(pause_group, createPlayButton(), "resume_the_game_button", 170, 430, 200, 200);
		addActor(pause_group, createBackButton(), "back_from_pause_button", 225, 250, 90, 90);
	}

	public static void createRetry() {
		retry_group = new Group();
		// Starts at 0 and is filled in by gameOver.
		text_retry_score = new TextButton(270, 740, "0", font175);
		text_retry_best = new TextButton(270, 640, "BEST " + HIGHSCORE / 100, font80);
		text_retry_score.setName("score");
		text_retry_best.setName("best");
		retry_group.addActor(text_retry_score);
		retry_group.addActor(text_retry_best);
		addActor(retry_group, createPlayButton(), "retry_button", 170, 330, 200, 200);
		addActor(retry_group, createBackButton(), "back_to_menu_button", 60, 180, 90, 90);
		addActor(retry_group, new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				batch.draw(share_texture, getX(), getY());
			}
		}, "button_share", 225, 180, 90, 90);
		addActor(retry_group, createLeaderboardButton(), "leaderboard", 390, 180, 90, 90);
	}

	public static void createHelp() {
		help_group = new Group();
		help_group.addActor(createHelpPicture());
		addActor(help_group, createBackButton(), "return_to_menu_from_helpscreen_button", 225, 150, 90, 90);
	}

	public static void createFirstHelp() {
		first_help_group = new Group();
		first_help_group.addActor(createHelpPicture());
		addActor(first_help_group, createPlayButton(), "start_game_after_helpscreen", 170, 90, 200, 200);
	}

	/**
	 * The themes screen: the golden bricks, and a row of green, blue and orange pickers for the
	 * theme, the player and the bricks, with a mark under each row's colour and a lock on each
	 * colour not bought yet
	 */
	public static void createThemes() {
		themes_group = new Group();
		themes_group.addActor(new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				// Drawn at a fixed point, not at the actor's position; the actor has no size, so
				// it takes no touches.
				batch.draw(goldenbrick_texture, 190, 870);
			}
		});
		goldencount = new TextButton(310, 905, "" + GOLDENBRICKS, font60);
		// Drawn from x on, so a growing count keeps its place beside the brick
		goldencount.setNeedCenter(false);
		themes_group.addActor(goldencount);
		addActor(themes_group, new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				batch.draw(buybutton_texture, getX(), getY());
			}
		}, "buyMore_button", 201, 760, 137, 70);
		// Rows 0, 1 and 2 are the theme, player and brick colours, 150 pixels apart; the row
		// number is what getColorIndex and isLocked read.
		addPickers("colorChangerButton", 0, 600);
		addPickers("colorPlayerChangerButton", 1, 450);
		addPickers("colorChangerBrickButton", 2, 300);
		addActor(themes_group, createBackButton(), "return_to_menu_from_helpscreen_button", 225, 120, 90, 90);
	}

	/**
	 * For one row, adds a mark that follows the row's chosen colour, then three pickers 150 pixels
	 * apart at x 75, 225 and 375, named pName plus the column, e.g. colorChangerBrickButton2, each
	 * with a lock drawn over it while its colour is not bought.
	 */
	private static void addPickers(String pName, final int row, final float y) {
		Actor selected = new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				// Placed from the current index on each draw: player index 1 on the row at y 450
				// puts the mark at 215, 440, 10 pixels left of and below the blue picker.
				batch.draw(selected_tRegion, 65 + getColorIndex(row) * 150, y - 10);
			}
		};
		selected.setName("selected");
		themes_group.addActor(selected);
		for (int i = 0; i < 3; i++) {
			final int column = i;
			addActor(themes_group, new Actor() {
				@Override
				public void draw(Batch batch, float parentAlpha) {
					batch.draw(column == 0 ? greenpicker_tRegion
							: column == 1 ? bluepicker_tRegion : orangepicker_tRegion,
							getX(), getY());
				}
			}, pName + i, 75 + i * 150, y, 90, 90);
			// The lock stays in the group and decides on each draw, so buying a colour needs no
			// rebuild.
			Actor locked = new Actor() {
				@Override
				public void draw(Batch batch, float parentAlpha) {
					if (isLocked(row, column))
						batch.draw(locked_tRegion, getX(), getY());
				}
			};
			locked.setName("locked");
			// At the top right of its picker: picker 0 spans x 75 to 165 and its lock sits at x
			// 125, 50 above the picker's base.
			locked.setPosition(125 + i * 150, y + 50);
			themes_group.addActor(locked);
		}
	}

	/**
	 * Any row other than 0 or 1 reads the brick index.
	 */
	private static int getColorIndex(int row) {
		return row == 0 ? ThemeChanger.ColorIndex
				: row == 1 ? ThemeChanger.ColorPlayerIndex : ThemeChanger.ColorBrickIndex;
	}

	/** Whether the colour still has to be bought, by row (theme, player, brick) and column */
	private static boolean isLocked(int row, int column) {
		// Numbers the nine colours 0 to 8 row by row, e.g. the player row's blue is 1 * 3 + 1 = 4.
		// Cases 0, 5 and 6, the green theme, orange player and green brick, fall to default and
		// are never locked, which leaves six locks on a first run.
		switch (row * 3 + column) {
		case 1:
			return !ThemeChanger.isBlueOpen;
		case 2:
			return !ThemeChanger.isOrangeOpen;
		case 3:
			return !ThemeChanger.isGreenPlayerOpen;
		case 4:
			return !ThemeChanger.isBluePlayerOpen;
		case 7:
			return !ThemeChanger.isBlueBrickOpen;
		case 8:
			return !ThemeChanger.isOrangeBrickOpen;
		default:
			return false;
		}
	}
}
