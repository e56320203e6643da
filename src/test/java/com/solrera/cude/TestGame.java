package com.solrera.cude;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Runs the real game on the headless backend, on a 540x960 screen with a GL that draws nothing.
 * The platform, the browser and the click sound are recorders: each call they get is noted in
 * calls as "method firstArgument".
 */
public class TestGame {

	public final List<String> calls = new ArrayList<String>();
	public boolean signedIn;
	public MainGameActivity game;

	/** Starts the game with nothing saved, as on a first run */
	public static TestGame firstRun() {
		// The headless backend keeps preferences under .prefs in the home folder. Deleting them
		// gives a first run.
		File[] saved = new File(System.getProperty("user.home"), ".prefs").listFiles();
		if (saved != null)
			for (File file : saved)
				file.delete();
		return new TestGame().start();
	}

	/** Starts a first run and plays past the first help screen */
	public static TestGame firstGame() {
		TestGame game = firstRun();
		game.click("play_button");
		game.click("start_game_after_helpscreen");
		return game;
	}

	/** Starts the game, or starts it again on what an earlier run saved */
	public TestGame start() {
		// The same bricks in the same places on every run
		MathUtils.random.setSeed(7);
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative interval keeps the backend from rendering by itself; the tests drive every
		// frame through frames.
		config.renderInterval = -1;
		// An empty listener: the real game is created below with a recording platform.
		new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		// Every int call returns 1, so each created handle is non-zero. Other calls return zero,
		// false or null.
		Gdx.gl = Gdx.gl20 = stub(GL20.class, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				// Shaders compile and link; every handle is 1
				if (method.getName().startsWith("glGet") && args[args.length - 1] instanceof IntBuffer)
					((IntBuffer) args[args.length - 1]).put(0, args[1].equals(GL20.GL_COMPILE_STATUS)
							|| args[1].equals(GL20.GL_LINK_STATUS) ? 1 : 0);
				return method.getReturnType() == int.class ? 1 : zero(method.getReturnType());
			}
		});
		// Matches the desktop window, so touches land where the ui is laid out.
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 540;
			}

			@Override
			public int getHeight() {
				return 960;
			}
		};
		Gdx.net = recorder(Net.class);
		game = new MainGameActivity(recorder(ActionResolver.class));
		game.create();
		// Replaced after create. play() has no arguments, so it is recorded as just "play".
		Globals.side = recorder(Sound.class);
		frames(1);
		return this;
	}

	/** Plays the given seconds at 30 frames a second */
	public void frames(float seconds) {
		// 30 frames a second: 0.5 gives 15 frames, 0.2 gives 6.
		for (int i = 0; i < seconds * 30; i++)
			Globals.gamescreen.render(1 / 30f);
	}

	/** Touches the visible actor of this name, then lets the screen change that it starts end */
	public void click(String name) {
		touch(name);
		// Two seconds, 60 frames, for the screen change to end before the next check.
		frames(2);
	}

	public void touch(String name) {
		Actor actor = find(Globals.stage.getRoot(), name);
		if (actor == null)
			throw new AssertionError("no visible " + name);
		// Touches the actor's centre. Stage y grows upward and screen y downward, so the point is
		// converted.
		Vector2 point = Globals.stage.stageToScreenCoordinates(actor.localToStageCoordinates(
				new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		Globals.stage.touchDown((int) point.x, (int) point.y, 0, 0);
		Globals.stage.touchUp((int) point.x, (int) point.y, 0, 0);
	}

	/** Drops a brick from the game's own pool onto the ball, so the world makes them touch */
	public void crash() {
		// Taken from the game's pool, so the brick lives in the same world and goes back to the
		// pool like the others.
		Barrier brick = Globals.gamescreen.pool.obtain();
		brick.setPosition(Globals.spritePlayer.getX() + Globals.spritePlayer.getWidth() / 2,
				Globals.spritePlayer.getY() + Globals.spritePlayer.getHeight() / 2);
		Globals.game_group.addActor(brick);
		// Six frames for the world to step and report the contact.
		frames(0.2f);
	}

	/** Presses the key, as BACK on a phone or SPACE on the desktop */
	public void key(int keycode) {
		Globals.stage.keyDown(keycode);
		frames(2);
	}

	/** The visible actor of this name, inside visible groups only */
	public static Actor find(Group group, String name) {
		for (Actor actor : group.getChildren()) {
			// Hidden actors and their children are skipped, so same-named buttons on hidden
			// screens are never found.
			if (!actor.isVisible())
				continue;
			if (name.equals(actor.getName()))
				return actor;
			Actor found = actor instanceof Group ? find((Group) actor, name) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	public <T> T recorder(Class<T> type) {
		return stub(type, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				// Only the first argument is kept, e.g. "buy com.solrera.cude.noads".
				calls.add(method.getName() + (args == null ? "" : " " + args[0]));
				// signedIn answers the sign-in query; every other call returns zero, false or
				// null.
				return method.getName().equals("getSignedInGPGS") ? signedIn
						: zero(method.getReturnType());
			}
		});
	}

	private static <T> T stub(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				handler));
	}

	private static Object zero(Class<?> type) {
		// A one-element array gives a primitive's default: 0 for int, false for boolean. void and
		// objects give null.
		return type.isPrimitive() && type != void.class
				? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0) : null;
	}
}
