/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not in this repo). It puts
 * the game view from onCreateView() into mFrameLayout and gives it focus. There is no GL thread
 * here, so runOnGLThread runs the Runnable at once.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity implements Cocos2dxHelper.Cocos2dxHelperListener {

	private static Context sContext = null;
	protected FrameLayout mFrameLayout = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mFrameLayout = new FrameLayout(this);
		Cocos2dxGLSurfaceView view = onCreateView();
		mFrameLayout.addView(view);
		setContentView(mFrameLayout);
		view.requestFocus();
		Log.d("cocos2dx", "game view created in " + getClass().getSimpleName());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	@Override
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
