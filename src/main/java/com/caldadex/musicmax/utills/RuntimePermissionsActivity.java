/*
 * Checks permissions before asking and remembers the refusal text in a field for the asynchronous
 * answer. onPermissionsGranted runs right away when everything is already held, or later from the
 * result callback.
 */
package com.caldadex.musicmax.utills;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Asks for a set of permissions and calls onPermissionsGranted once all are granted; a refusal
 * shows the given text and goes no further.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    /**
     * Kept between the request and its result, which arrive in separate calls.
     */
    private int mStringId;

    public void requestAppPermissions(final String[] permissions, final int stringId, final int requestCode) {
        mStringId = stringId;
        // One missing permission is enough to request the whole array. The return keeps
        // onPermissionsGranted from running now. An empty array skips the loop and counts as
        // granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
        }
        onPermissionsGranted(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, which happens when the request is interrupted, counts as a refusal.
        boolean granted = grantResults.length > 0;
        // Every permission must be granted. For example, [GRANTED, DENIED] gives false and shows
        // the toast.
        for (int result : grantResults) {
            granted = granted && result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionsGranted(requestCode);
        } else {
            Toast.makeText(this, mStringId, Toast.LENGTH_LONG).show();
        }
    }

    public abstract void onPermissionsGranted(int requestCode);
}
