/*
 * Activity group that starts PhoneGapActivity inside itself through the local activity manager,
 * passing on its intent extras, and shows that child's window decor view as its own content.
 */
package com.cyvotia.app284608.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class PhoneGapActivityGroup extends ActivityGroup {
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        final Intent intent = new Intent(this, PhoneGapActivity.class);
        intent.putExtras(getIntent().getExtras());
        final Window window = getLocalActivityManager().startActivity(
                "PhoneGapActivity",
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        final View view = window.getDecorView();
        setContentView(view);
    }
}
