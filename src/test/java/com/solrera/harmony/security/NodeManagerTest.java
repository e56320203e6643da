/*
 * Tests that NodeManager saves numeric and boolean nodes into libGDX preferences and reads them
 * back through a second manager. A headless application started once gives Gdx.app and its
 * preferences before any test runs. A stored number holds a one-digit key length, the key, then
 * the value times the key; a stored value that does not divide by its key loads as the default.
 */
package com.solrera.harmony.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;

public class NodeManagerTest {

	@BeforeClass
	public static void startHeadless() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative interval keeps the headless loop from rendering.
		config.renderInterval = -1;
		new HeadlessApplication(new ApplicationAdapter() {
		}, config);
	}

	@Test
	public void valuesComeBackThroughPreferences() {
		NodeManager saving = new NodeManager("RoundTrip");
		Node node = saving.createNode("Highscore", 0);
		node.increaseValue(4250);
		// 4250 less 50 leaves 4200.
		node.decreaseValue(50);
		saving.saveNode("Highscore", node);
		BooleanNode sounds = saving.createBooleanNode("Sounds", true);
		sounds.setValue(false);
		saving.saveBooleanNode("Sounds", sounds);
		saving.saveBooleanNode("Help", saving.createBooleanNode("Help", true));

		String stored = Gdx.app.getPreferences("RoundTrip").getString("Highscore");
		// For a stored "3123516600", the leading 3 takes the key "123" from the next three
		// characters.
		String key = stored.substring(1, 1 + stored.charAt(0) - '0');
		// The rest must be 4200 times the key, here 516600.
		assertEquals(key.length() + key + 4200 * Integer.parseInt(key), stored);

		NodeManager loading = new NodeManager("RoundTrip");
		assertEquals(4200, (int) loading.loadNode("Highscore").getValue());
		// findNodeByName is expected to see the node that loadNode just read.
		assertEquals(4200, (int) loading.findNodeByName("Highscore").getValue());
		assertFalse(loading.loadBooleanNode("Sounds", true).getValue());
		assertTrue(loading.loadBooleanNode("Help", false).getValue());
	}

	@Test
	public void aValueThatIsNotAMultipleOfItsKeyReadsAsTheDefault() {
		// 616 and 617 are not multiples of 123 (123 times 5 is 615), so both entries fail the
		// check.
		Gdx.app.getPreferences("Tampered").putString("Highscore", "3123616")
				.putString("Sounds", "3123617");
		NodeManager manager = new NodeManager("Tampered");
		assertEquals(0, (int) manager.loadNode("Highscore").getValue());
		assertEquals(7, (int) manager.loadNode("Highscore", 7).getValue());
		// A rejected boolean falls back to whichever default is passed.
		assertTrue(manager.loadBooleanNode("Sounds", true).getValue());
		assertFalse(manager.loadBooleanNode("Sounds", false).getValue());
		assertEquals(0, (int) manager.loadNode("Missing", 7).getValue());
		assertTrue(manager.loadBooleanNode("Missing", true).getValue());
	}
}
