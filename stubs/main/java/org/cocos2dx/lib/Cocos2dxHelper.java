/*
 * Stand-in for the cocos2d-x engine's Cocos2dxHelper (the engine is not in this repo): only the
 * listener interface that the game's bridge calls.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

	public interface Cocos2dxHelperListener {
		void runOnGLThread(Runnable runnable);
	}
}
