/*
 * Lets a screen pass a text or numeric message up to whoever owns it.
 */
package com.melvevio;

public interface Callback {
	void onCall(String message);
	void onCall(int type);
}
