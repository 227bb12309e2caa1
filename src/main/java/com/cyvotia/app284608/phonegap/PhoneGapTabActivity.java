/*
 * Single-tab host screen whose only tab holds a PhoneGapActivityGroup that gets the same intent
 * extras. It shows the optional section title and places an ad in the ad_marker layout when ads
 * are enabled. It also attaches a section list whose clicks close this screen, with the clicked
 * position as the result code.
 */
package com.cyvotia.app284608.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.section.SectionList;

public class PhoneGapTabActivity extends TabActivity {

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        
        // This must come before setContentView, since Android requires window features to be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.phonegap_view);
	getWindow().setWindowAnimations(0);
        
        final Bundle extras = getIntent().getExtras();
    	// Without a section title, the slider text stays as the layout defines it.
    	final String title = extras.getString("section");
    	if (title != null) {
    		 ((TextView)findViewById(R.id.slider_text)).setText(title);
    	}

        final TabHost tabhost = getTabHost();
        
        final Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
        intent.putExtras(getIntent().getExtras());

        tabhost.addTab(tabhost
                .newTabSpec("PhoneGapActivityGroup")
                .setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon))
                .setContent(intent));

        tabhost.setCurrentTab(0);
        
		LinearLayout adHostLayout = (LinearLayout) findViewById(R.id.ad_marker);
		// The ad stays null when ads are disabled, and ActivityResultFinisher receives it either
		// way.
		View ad = null;
		if (SystemManager.getInstance().getAdComponent().areAdsEnabled()) {
			ad = SystemManager.getInstance().getAdComponent().createView(this);
			AdViewCallback adCallback = new AdViewCallback(this, adHostLayout, ad);
			SystemManager.getInstance().getAdComponent().bindView(ad, adCallback);
		}
        
        SectionList.attach(this, new ActivityResultFinisher(this, ad));
    }
    
	@Override
	public void onBackPressed() {
		finish();
		this.overridePendingTransition(0, 0);
	}

	
}
