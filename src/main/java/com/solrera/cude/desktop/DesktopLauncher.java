/*
 * Opens an LWJGL window of 540 by 960, the size the layout in Globals is placed on, and runs the
 * game with a desktop action resolver.
 */
package com.solrera.cude.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.solrera.cude.MainGameActivity;

/** Starts the game in a phone-sized desktop window */
public class DesktopLauncher {

	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 540;
		config.height = 960;
		new LwjglApplication(new MainGameActivity(new DesktopActionResolver()), config);
	}
}
