/*
 * Shows the music player layout and keeps a reference to its +1 button. initUI looks the button up
 * after setContentView, because findViewById needs the inflated layout.
 */
package com.caldadex.musicmax.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.google.android.gms.plus.PlusOneButton;
import com.caldadex.musicmax.R;

public class MusicPlayerActivity extends AppCompatActivity {

    private static final String APP_URL = "https://play.google.com/store/apps/details?id=app_package";
    private static final int PLUS_ONE_REQUEST_CODE = 0;
    private PlusOneButton mPlusOneButton;
    private ImageView mSlideDownIV;

    void initUI(){

        mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);

        initUI();

    }
}
