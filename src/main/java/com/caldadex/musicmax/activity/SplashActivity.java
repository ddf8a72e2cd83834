/*
 * Splash screen that asks for storage and internet permissions through RuntimePermissionsActivity,
 * then opens HomeActivity two seconds after the permission callback fires.
 */
package com.caldadex.musicmax.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldadex.musicmax.R;
import com.caldadex.musicmax.utills.RuntimePermissionsActivity;

public class SplashActivity extends RuntimePermissionsActivity {
    Animation animFadein;
    private LinearLayout mLinearLayout;
    private TextView mR,mYtm;
    /**
     * Request code passed to requestAppPermissions so that the result can be matched to this
     * request.
     */
    private static final int REQUEST_PERMISSIONS=20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mR= (TextView) findViewById(R.id.R_text);
        mYtm= (TextView) findViewById(R.id.ytm);
        super.requestAppPermissions(new
                        String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.INTERNET,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE},
                R.string.runtime_permissions_txt, REQUEST_PERMISSIONS);
    }
    @Override
    public void onPermissionsGranted(int requestCode) {

        mLinearLayout = (LinearLayout) findViewById(R.id.text_layout);

        final Runnable runnable = new Runnable() {

            public void run() {
                Intent intent=new Intent(SplashActivity.this,HomeActivity.class);
                startActivity(intent);

            }
        };
        // The no-argument Handler posts to the looper of the calling thread, so the intent is
        // started on that thread 2000 ms later.
        new Handler().postDelayed(runnable, 2000);
    }
}
