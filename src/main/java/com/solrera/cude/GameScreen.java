/*
 * Runs the game's main screen on shared state held in Globals. The constructor builds the Box2D
 * world, the two cameras, the player body and sprite, and the UI groups, then adds them to the
 * stage. Each frame, render calls update and then draws. update advances the stage and, while not
 * paused, steps the physics, scrolls pooled barriers downward, scores each barrier once and spawns
 * a new one when the top barrier drops low enough. It then clamps the player's speed, wraps the
 * player across the screen edges and sets sideways gravity. resetGame replaces the world, so the
 * pool and player body are rebuilt with it.
 */
package com.solrera.cude;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;

/**
 * The Main Screen of the game
 * Offers functionality such as drawing actors, players, sounds, effects,
 * and other initializing stuff
 */
public class GameScreen implements Screen {

	/**
	 * Score label showing COUNT / 100; COUNT grows by 100 for each barrier passed.
	 */
	public TextButton text_count;
	/**
	 * Barriers are recycled through this pool; resetGame clears it because its bodies belong to
	 * the old world.
	 */
	public GameBarriersPool pool;
	/**
	 * camera works in pixels with a width of 540; orthCamera covers the same view in physics units
	 * (divided by PPM).
	 */
	private OrthographicCamera orthCamera, camera;
	/**
	 * Horizontal speed caps for the player, kept as fields so update allocates nothing when
	 * clamping.
	 */
	private Vector2 vectorLeft = new Vector2(-2.5f, 0), vectorRight = new Vector2(
			2.5f, 0);
	/**
	 * Player body, made again by createBody in each new world.
	 */
	private Body body;
	private Fixture playerFix;
	/**
	 * Scratch vector reused by setTransform and setGravity in update.
	 */
	public Vector2 vector;

	public Actor button_pause;

	private GL20 gl;
	Box2DDebugRenderer b2dr;

	/**
	 * Sets up the main screen: creates the box2d world, the cameras, the
	 * player, the ui groups (main menu, pause, retry, help, themes) and adds
	 * them to the stage
	 */
	public GameScreen() {

		Globals.setGameScreen(this);

		Globals.loadGameFont();
		// Starts with zero gravity, because update sets horizontal gravity every frame; the false
		// argument turns off body sleeping.
		Globals.world = new World(new Vector2(0, 0), false);

		Globals.createGame();
		Globals.startLoad();
		vector = new Vector2();
		pool = new GameBarriersPool();
		Gdx.input.setCatchBackKey(true);

		b2dr = new Box2DDebugRenderer();
		// Width is fixed at 540 and height follows the screen's aspect ratio, using integer math;
		// for example, a 1080x1920 screen gives 1920*540/1080 = 960.
		camera = new OrthographicCamera(540f,
				Gdx.graphics.getHeight() * 540 / Gdx.graphics.getWidth());
		orthCamera = new OrthographicCamera(540f / Globals.PPM,
				Gdx.graphics.getHeight() * 540 / Gdx.graphics.getWidth()
						/ Globals.PPM);

		Globals.stage.getViewport().setCamera(camera);
		Globals.stage.getViewport().getCamera()
				.translate(270f, 480f, 0);

		Gdx.input.setInputProcessor(Globals.stage);
		// register stage input listener
		Globals.stage.addListener(new GameInputListener());
		Globals.stage.getBatch().enableBlending();

		// TextButton subtracts half the text width from x = 27; y sits 56 px below the top of the
		// viewport.
		text_count = new TextButton(27,

		(int) Globals.stage.getCamera().viewportHeight - 56, Globals.COUNT
				/ 100 + "", Globals.font60);

		// Pause button actor that draws pause_region at its own position, tinted with its color.
		button_pause = new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				batch.setColor(getColor().r, getColor().g, getColor().b,
						getColor().a);
				batch.draw(Globals.pause_region, getX(), getY());
			}
		};

		button_pause.setName("pause_button");
		// 90x90 hit area in the bottom-left corner.
		button_pause.setBounds(0, 0, 90, 90);
		button_pause.setPosition(0, 0);
		Globals.main_menu_group = new Group();
		Globals.game_group = new Group();

		Globals.main_menu_group.setName("menu");

		text_count.setVisible(false);
		button_pause.setVisible(false);

		// Centers both cameras so world coordinate (0,0) is at the bottom-left of the screen.
		orthCamera.position.set(orthCamera.viewportWidth / 2,
				orthCamera.viewportHeight / 2, 0);
		camera.position.set(camera.viewportWidth / 2,
				camera.viewportHeight / 2, 0);
		orthCamera.update();
		camera.update();

		gl = Gdx.gl;

		// The sprite must be placed before createBody, which reads the sprite's position to place
		// the body.
		Globals.spritePlayer = new Sprite(Globals.player_texture);
		Globals.spritePlayer.setPosition(270, 200);
		createBody();
		Globals.stage.getBatch().enableBlending();
		Globals.createGame();
		Globals.createMainMenu();
		Globals.createPause();
		Globals.createRetry();
		Globals.createHelp();
		Globals.createFirstHelp();
		Globals.createThemes();
		// Stage children draw in the order they are added, so each later group is drawn on top of
		// the earlier ones.
		Globals.stage.addActor(Globals.game_group);
		Globals.stage.addActor(Globals.main_menu_group);
		Globals.stage.addActor(Globals.help_group);
		Globals.stage.addActor(Globals.retry_group);
		Globals.stage.addActor(Globals.pause_group);
		Globals.stage.addActor(Globals.first_help_group);
		Globals.stage.addActor(Globals.themes_group);
		// Only the game and main menu groups start out visible.
		Globals.pause_group.setVisible(false);
		Globals.retry_group.setVisible(false);
		Globals.help_group.setVisible(false);
		Globals.first_help_group.setVisible(false);
		Globals.themes_group.setVisible(false);
		// Added last so the pause button and score draw above every group.
		Globals.stage.addActor(button_pause);
		Globals.stage.addActor(text_count);

	}

	/**
	 * when setting main screen, we need to load sounds again, and also
	 * start the particles
	 */
	@Override
	public void show() {

		Globals.particle_collision.start();

		Globals.particle_track_player.start();

		Globals.particle_background.start();

		Globals.batch.setProjectionMatrix(camera.combined);

		Globals.loadSounds();
		// Keeps the collision effect off screen until playCollisionOnPlayer moves it.
		Globals.particle_collision.setPosition(-500, -500);

		// After 0.5 s, the screen-changer effect is set to stop once its current cycle ends, and
		// loaded is set so ScreenChanger.update starts drawing it.
		Globals.stage.addAction(Actions.sequence(Actions.delay(0.5f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						Globals.screenChanger.particle_screen.findEmitter(
								"Untitled").setContinuous(false);
						Globals.screenChanger.loaded = true;
					}
				})));

		MainGameActivity.actionResolver.logFlurryEvent("Game Loaded");

	}

	/**
	 * Updating all objects (actors and other simple bodies, included in game
	 * screen and so on..
	 * 
	 * @delta the time between prev iteration
	 */
	public void update(float delta) {

		// The stage acts even while paused, so the menu actors keep running their actions.
		Globals.stage.act(delta);

		if (Globals.NEEDINUPDATE)
			Globals.particle_track_player.update(delta);

		if (!Globals.PAUSE) {

			// Speed grows by 0.05 each frame whatever delta is; at 60 fps that adds 3 px/s every
			// second, starting from 400 after resetGame.
			Globals.SPEED += 0.05f;
			Globals.lastPosition = 0;
			// Fixed 1/60 s step with 8 velocity and 4 position iterations, independent of delta.
			Globals.world.step(1f / 60f, 8, 4);
			// A snapshot, since freeing a barrier removes it from the group
			Actor[] barriers = Globals.game_group.getChildren().begin();
			for (int i = 0, n = Globals.game_group.getChildren().size; i < n; i++) {
				Barrier barr = (Barrier) barriers[i];
				// SPEED is in pixels per second, so at 400 and delta 1/60 a barrier moves down
				// about 6.7 px.
				barr.setY(barr.getY() - Globals.SPEED * delta);
				// A barrier that falls below -960 goes back to the pool.
				if (barr.getY() < -960)
					pool.free(barr);
				// Each barrier scores once, when it passes y 200 (the player's start height);
				// obtain clears countused again.
				if (!barr.countused && barr.getY() < 200) {
					Globals.COUNT += 100;
					text_count.setText(Globals.COUNT / 100 + "");
					barr.countused = true;
				}
				if (Globals.lastPosition < barr.getY())
					Globals.lastPosition = barr.getY();
			}
			Globals.game_group.getChildren().end();
		}

		// lastPosition holds the highest barrier's y, or 0 with no barriers, so an empty group
		// spawns at once. A barrier starts at y 1210 and, at 400 px/s, takes about 47 frames to
		// fall below 900, when the next one spawns at a random x from 0 to 540.
		if (!Globals.PAUSE && Globals.lastPosition < 900) {
			Barrier barrier = pool.obtain();
			barrier.setPosition(MathUtils.random(540), 1200 + 10f);
			Globals.game_group.addActor(barrier);
		}

		// Limits horizontal speed to ±2.5 m/s; the cap vectors also set vertical velocity to zero.
		if (body.getLinearVelocity().x > 2.5f)
			body.setLinearVelocity(vectorRight);
		else if (body.getLinearVelocity().x < -2.5f)
			body.setLinearVelocity(vectorLeft);

		// Centers the sprite on the body, converting meters to pixels.
		Globals.spritePlayer.setPosition(body.getPosition().x * Globals.PPM
				- Globals.spritePlayer.getWidth() / 2, body.getPosition().y
				* Globals.PPM - Globals.spritePlayer.getHeight() / 2);

		// wrap the player around the horizontal screen edges
		if (body.getPosition().x * Globals.PPM > 604f)
			body.setTransform(vector.set(0, body.getPosition().y),
					body.getAngle());
		// Leaving past -64 px on the left moves the body to x 540 px, keeping its y and angle.
		if (body.getPosition().x * Globals.PPM < -64f)
			body.setTransform(vector.set(540f
					/ Globals.PPM, body.getPosition().y), body.getAngle());

		// Gravity points along x with strength SIDE times 9.8, so SIDE = -1 pulls left and 0 gives
		// no pull.
		Globals.world.setGravity(vector.set(Globals.SIDE * 9.8f, 0));
		// The trail effect follows the center of the player sprite.
		Globals.particle_track_player.setPosition(Globals.spritePlayer.getX()
				+ Globals.spritePlayer.getWidth() / 2,
				Globals.spritePlayer.getY() + Globals.spritePlayer.getHeight()
						/ 2);

	}

	@Override
	public void render(float delta) {
		Globals.stage.getBatch().setBlendFunction(GL20.GL_SRC_ALPHA,
				GL20.GL_ONE_MINUS_SRC_ALPHA);
		// The game state is updated before anything is cleared or drawn.
		update(delta);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		switch (ThemeChanger.ColorIndex) {
		case 0:
			gl.glClearColor(0.976f, 0.992f, 0.969f, 1f);
			break;
		case 1:
			gl.glClearColor(0.949f, 0.976f, 0.984f, 1f);
			break;
		case 2:
			gl.glClearColor(0.998f, 0.971f, 0.965f, 1f);
			break;
		}

		// The background and player are drawn before the stage, so UI actors cover them; the
		// collision effect and theme effect are drawn after the stage, on top.
		Globals.batch.begin();
		if (Globals.MAIN_SCREEN)
			Globals.particle_background.draw(Globals.batch, delta);
		// The player and trail are hidden while help is shown or the player is dead.
		if (!Globals.isHelpScreenShowed && !Globals.playerDead) {
			Globals.particle_track_player.draw(Globals.batch);
			Globals.spritePlayer.draw(Globals.batch);
		}
		Globals.batch.end();

		Globals.stage.draw();
		Globals.batch.begin();
		Globals.particle_collision.draw(Globals.batch, delta);
		Globals.screenChanger.update(Globals.batch, delta);
		Globals.batch.end();

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {
		// Auto-pauses only during live play, when no help, retry, pause or main menu screen is
		// showing.
		if (!Globals.isHelpScreenShowed && !Globals.retry_group.isVisible()
				&& !Globals.pause_group.isVisible()
				&& !Globals.main_menu_group.isVisible()) {
			Globals.PAUSE = true;
			Globals.pause_group.setVisible(true);
			Globals.gamescreen.button_pause.setVisible(false);
			Globals.gamescreen.text_count.setVisible(false);
		}
	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}

	/**
	 * Builds a dynamic circle of radius 29 px at the sprite's position, with no friction or bounce
	 * and fixed rotation, and tags its body with user data "player".
	 */
	public void createBody() {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(Globals.spritePlayer.getX() / Globals.PPM,
				Globals.spritePlayer.getY() / Globals.PPM);

		body = Globals.world.createBody(bodyDef);

		CircleShape circleShape = new CircleShape();

		circleShape.setRadius(29f / Globals.PPM);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circleShape;
		fixtureDef.density = 0.5f;
		fixtureDef.friction = 0f;
		fixtureDef.restitution = 0f;
		playerFix = body.createFixture(fixtureDef);
		playerFix.getBody().setUserData("player");

		body.setFixedRotation(true);

	}

	/**
	 * Removes the actor and deactivates its body without returning the barrier to the pool.
	 */
	public void free(Barrier object) {
		object.remove();
		object.getBody().setActive(false);
	}

	/**
	 * Restores the starting state: speed 400, score 0 and an empty barrier group. It then swaps in
	 * a fresh world; createBody must come after the new World because it builds the player in
	 * Globals.world.
	 */
	public void resetGame() {
		Globals.particle_track_player.findEmitter("track").setContinuous(true);
		Globals.GAME_OVER = false;
		Globals.playerDead = true;
		Globals.setScore();
		Globals.setHighScore();
		Globals.SPEED = 400;
		Globals.COUNT = 0;
		text_count.setText(Globals.COUNT / 100 + "");
		text_count.setVisible(false);
		Globals.game_group.clear();
		// A new world replaces the old one, which is disposed with its bodies, so the pooled
		// barriers that held them are dropped.
		pool.clear();
		Globals.world.dispose();
		Globals.world = new World(new Vector2(0, 0), false);
		createBody();

		// Puts the player back at pixel (270, 200) and stops it.
		body.setTransform(new Vector2(270f / Globals.PPM, 200f / Globals.PPM),
				body.getAngle());
		body.setLinearVelocity(0, 0);
		Globals.createGame();
	}

	/** Pool of reusable barriers */
	class GameBarriersPool extends Pool<Barrier> {

		/**
		 * Static box, 128x64 px (half extents 64 and 32), created at the sprite's position;
		 * Barrier.draw moves it to the actor's position each frame.
		 */
		public Body createBody() {
			BodyDef bodyDef = new BodyDef();
			bodyDef.type = BodyDef.BodyType.StaticBody;
			bodyDef.position.set(Globals.spritePlayer.getX()
					/ Globals.PPM, Globals.spritePlayer.getY() / Globals.PPM);
			Body barrierBody = Globals.world.createBody(bodyDef);
			PolygonShape polygonShape = new PolygonShape();

			polygonShape.setAsBox(64f / Globals.PPM, 32f / Globals.PPM);

			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = polygonShape;
			fixtureDef.density = 0.5f;
			fixtureDef.friction = 0f;
			fixtureDef.restitution = 0f;

			barrierBody.createFixture(fixtureDef);
			// The fixture keeps its own copy of the shape, so the shape can be disposed here.
			polygonShape.dispose();
			return barrierBody;
		}

		/**
		 * Deactivating the body stops pooled barriers from colliding while they are off stage.
		 */
		@Override
		public void free(Barrier barrier) {
			barrier.getBody().setActive(false);
			barrier.remove();
			super.free(barrier);
		}

		@Override
		public Barrier obtain() {
			// Reactivates the body and clears countused so the reused barrier can score again.
			Barrier barrier = super.obtain();
			barrier.getBody().setActive(true);
			barrier.countused = false;
			return barrier;
		}

		@Override
		protected Barrier newObject() {
			// Pool calls this when it has no free barrier to hand out.
			return new Barrier(createBody(), Globals.brick_texture);
		}

	}

	// Plays the collision effect at the given position
	public void playCollisionOnPlayer(float x, float y) {

		// Moves the effect and restarts it so it plays from the beginning at the point of contact.
		Globals.particle_collision.setPosition(x, y);
		Globals.particle_collision.start();
	}
}
