/*
 * Declares the platform services the game calls: ads, purchases, event logging, achievements,
 * leaderboards, sign-in, exit dialog and score sharing.
 */
package com.solrera.cude;

public interface ActionResolver {
	public void showAds();

	public void buy(String productId);

	public void logFlurryEvent(String event);

	public void unlockAchievementGPGS(String achievementId);

	public void getAchievementsGPGS();

	public void getLeaderboardGPGS();

	public void submitScoreGPGS(int score);

	public boolean getSignedInGPGS();

	public void loginGPGS();

	public void showExitDialog();

	public void shareScore(int score);
}
