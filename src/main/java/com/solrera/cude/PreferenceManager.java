/*
 * Holds persistent game values in nodes from a NodeManager named "Cude": highscore, score and the
 * sounds, ads and light flags. Each value must be loaded by its load method before its getter or
 * save method is used, since the fields stay null until then. The last constructed instance is
 * reachable through getInstance.
 */
package com.solrera.cude;

import com.solrera.harmony.security.BooleanNode;
import com.solrera.harmony.security.Node;
import com.solrera.harmony.security.NodeManager;

/**
 * Preference management. Simple boolean checks like sounds either are on or off,
 * load preferences like them, and then save them. In a very easy way! 
 */
public class PreferenceManager {
    /**
     * Set by the constructor; null until a PreferenceManager has been built.
     */
    private static PreferenceManager instance;
    private NodeManager nodeManager;

    private Node highscoreNode, scoreNode;

    private BooleanNode soundsBooleanNode, adsBooleanNode, lightBooleanNode;

    public boolean scoreMore = true;

    public PreferenceManager() {
        instance = this;
        nodeManager = new NodeManager("Cude");
    }

    public void loadHighscore() {
        // Highscore is loaded with a default of 0, while Score is created fresh rather than
        // loaded.
        highscoreNode = nodeManager.loadNode("Highscore", 0);
        scoreNode = nodeManager.createNode("Score", 0);
    }

    public void saveHighscore() {
        nodeManager.saveNode("Highscore", highscoreNode);
    }

    public void loadSoundsPreferences() {
        soundsBooleanNode = nodeManager.loadBooleanNode("Sounds", true);
        // The print goes through getInstance, so it relies on the constructor having run.
        System.out.print("Sounds: " + getInstance().getSoundsBooleanNode().getValue());
    }

    public void saveSoundsPreferences() {
        nodeManager.saveBooleanNode("Sounds", soundsBooleanNode);
    }

    public void loadAdsPreferences() {
        adsBooleanNode = nodeManager.loadBooleanNode("Ads", false);
        System.out.print("Ads: " + getInstance().getAdsBooleanNode().getValue());
    }
    public void loadLightPreferences() {
        lightBooleanNode = nodeManager.loadBooleanNode("Light", true);
        System.out.print("Light: " + getInstance().getLightBooleanNode().getValue());
    }
    public BooleanNode getLightBooleanNode(){
    	return lightBooleanNode;
    }
    public void saveLightPreferences() {
        nodeManager.saveBooleanNode("Light", lightBooleanNode);
    }

    public void saveAdsPreferences() {
        nodeManager.saveBooleanNode("Ads", adsBooleanNode);
    }

    public static PreferenceManager getInstance() {
        return instance;
    }

    public Node getHighscore() {
        return highscoreNode;
    }

    public Node getScore() {
        return scoreNode;
    }

    public BooleanNode getSoundsBooleanNode() {
        return soundsBooleanNode;
    }

    public BooleanNode getAdsBooleanNode() {
        return adsBooleanNode;
    }

    /**
     * Copies score into highscore and saves only when score is strictly greater; for example,
     * score 12 against highscore 12 returns false and saves nothing.
     */
    public boolean isScoreMoreHighScore() {
        if (scoreNode.getValue() > highscoreNode.getValue()) {
            highscoreNode.setValue(scoreNode.getValue());
            saveHighscore();
            return true;
        } else
            return false;
    }
}
