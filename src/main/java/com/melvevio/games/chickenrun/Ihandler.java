/*
 * Implemented per platform: the game calls it to send numeric messages and to report analytics
 * events and screen views.
 */
package com.melvevio.games.chickenrun;

/**
 * What the platform does for the game: the message codes are ChickenRun's constants.
 */
public interface Ihandler {
	void sendMessage(int message);
	void trackEvent(String event);
	void trackScreen(String screen);
}
