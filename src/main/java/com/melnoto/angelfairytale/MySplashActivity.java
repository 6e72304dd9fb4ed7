/*
 * Splash screen for the channel SDK that opens the ShenXian game activity when the splash ends, on
 * a white background.
 */
package com.melnoto.angelfairytale;

import android.content.Intent;
import android.graphics.Color;

import com.snowfish.cn.ganga.helper.SFOnlineSplashActivity;

public class MySplashActivity extends SFOnlineSplashActivity {

    @Override
    public void onSplashStop() {
        // Finishing right after starting ShenXian takes the splash off the back stack, so Back
        // from the game does not return to it.
        startActivity(new Intent(this, ShenXian.class));
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

}
