/*
 * Keeps a page history and opens pages by content type. open pushes the page and shows it,
 * restorePage pops an entry and shows it without pushing, and popPage pops and only updates
 * currentPage. showPage sends feed and album types to FeedManager, launches activities for -100
 * and -101, and shows any other type as a flipper child.
 */
package com.cyvotia.app284608.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.activity.BaseActivity;
import com.cyvotia.app284608.feed.FeedManager;
import com.cyvotia.app284608.messagepostage.MessagePostageActivity;
import com.cyvotia.app284608.history.HistoryEntry;
import com.cyvotia.app284608.history.NavigationHistory;
import com.cyvotia.app284608.phonegap.PhoneGapTabActivity;

public final class NavigationComponent extends LifecycleComponent {
	
	private NavigationHistory history;
	private HistoryEntry currentPage;
	
    @Override
    protected final boolean init(Context cxt) {
    	this.history = new NavigationHistory();
    	
    	return true;
    }
    
    public final boolean restorePage(BaseActivity activity){
    	boolean restored = false;
    	// Before init there is no history, so nothing is restored and false is returned.
    	if(this.history != null){
    		HistoryEntry entry = this.history.pop();
    		if(entry != null){
    			this.currentPage = entry;
    			// canPush false keeps the restored entry from being pushed back onto the history.
    			showPage(activity, entry.name, entry.title, entry.contentType, false);
    			restored = true;
    		}
    	}
    	return restored;
    }
    
    public final boolean popPage(){
    	boolean has = false;
    	if(this.history != null){
    		HistoryEntry entry = this.history.pop();
    		if(entry != null){
    			this.currentPage = entry;
    			has = true;
    		}
    	}
    	return has;
    }
    
    public final void open(BaseActivity activity, String name, String title, int contentType){
    	showPage(activity, name, title, contentType, true);
    }
    
    private final void showPage(BaseActivity activity, String name, String title, int contentType, boolean canPush){
    	// Pages of type -101 are never recorded; open needs init first, because push dereferences
    	// history.
    	if(canPush && contentType != -101){
    		this.currentPage = this.history.push(name, title, contentType);
    	}
    	
		switch(contentType){
			case R.id.feedview: FeedManager.getInstance().loadFeed(activity, name, title, canPush); break;
			case R.id.albumview: FeedManager.loadAlbum(activity, name, title, canPush); break;
			case -100:
				Intent intent = new Intent(activity, PhoneGapTabActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				Bundle bundle = new Bundle();
				bundle.putString("section", title);
				intent.putExtras(bundle);
				// Started for a result with request code 9001, with the title passed as the
				// section extra.
				activity.startActivityForResult(intent, 9001);
				break;
			case -101:
				intent = new Intent(activity, MessagePostageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.putExtra("com.cyvotia.app284608.UiExtra.MODULE_URI", name);
				activity.startActivity(intent);
				break;
			// Other types are used directly as the flipper child's view id.
			default: SystemManager.getInstance().getViewFlipperComponent().getView(contentType);
		}    		
    }
    
    public final HistoryEntry getCurrentPage() {
        return this.currentPage;
    }   
}
