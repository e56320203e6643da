package com.solrera.cude.desktop;

import com.badlogic.gdx.Gdx;
import com.solrera.cude.ActionResolver;

/**
 * Stand-in for the phone's services on the desktop: ads, analytics, achievements and the
 * leaderboard only log, there is no sign-in, a purchase only logs and stays unpaid, sharing logs
 * the score and the exit dialog ends the app.
 */
public class DesktopActionResolver implements ActionResolver {

	private void log(String message) {
		Gdx.app.log("DesktopActionResolver", message);
	}

	@Override
	public void showAds() {
		log("showAds");
	}

	@Override
	public void buy(String productId) {
		log("buy " + productId + ": no store here, nothing is bought");
	}

	@Override
	public void logFlurryEvent(String event) {
		log("event " + event);
	}

	@Override
	public void unlockAchievementGPGS(String achievementId) {
		log("unlockAchievement " + achievementId);
	}

	@Override
	public void getAchievementsGPGS() {
		log("getAchievements");
	}

	@Override
	public void getLeaderboardGPGS() {
		log("getLeaderboard");
	}

	@Override
	public void submitScoreGPGS(int score) {
		log("submitScore " + score);
	}

	@Override
	public boolean getSignedInGPGS() {
		return false;
	}

	@Override
	public void loginGPGS() {
		log("login: no sign-in here");
	}

	@Override
	public void showExitDialog() {
		log("showExitDialog: exiting");
		Gdx.app.exit();
	}

	@Override
	public void shareScore(int score) {
		log("shareScore " + score);
	}
}
