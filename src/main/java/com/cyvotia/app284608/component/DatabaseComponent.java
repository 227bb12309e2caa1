/*
 * Sets up the ORMLite helper from the configured database name and version, then starts a purge
 * task once a helper exists. init stores dbVersion and dbName in package fields that
 * OrmHelperFactory reads when DatabaseManager asks it for a helper, so both must be set before the
 * factory is installed. isEnabled reports false for this component.
 */
package com.cyvotia.app284608.component;

import android.content.Context;

import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.data.DatabaseManager;
import com.cyvotia.app284608.log.ErrorReporter;
import com.cyvotia.app284608.feed.PurgeEntriesTask;
import com.cyvotia.app284608.util.Codec;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseComponent extends LifecycleComponent {
    private OrmLiteSqliteOpenHelper helper;
	private PurgeEntriesTask purgeTask = null;
    int dbVersion;
    String dbName;
    private boolean inMemory = false;

	@Override
	public final boolean isEnabled() {
		return false;
	}
    
    @Override
    protected final boolean init(Context cxt){
		dbVersion = SystemManager.getInstance().getConfigComponent().getSettings().getInt("db.version", 1);
		
		if(inMemory){
			dbName = Codec.encode(String.valueOf(Math.random()).getBytes());
		}else{
			dbName = SystemManager.getInstance().getConfigComponent().getSettings().getString("db.name", "cyvotia.db");
		}
		
		OpenHelperManager.SqliteOpenHelperFactory factory = new OrmHelperFactory(this);
		DatabaseManager.getInstance().setFactory(factory);
		this.helper = DatabaseManager.getInstance().getHelper(cxt);
		if(this.helper != null){
			if(!inMemory){
					// A purge still running from an earlier init is cancelled before a new one
					// starts.
					if(purgeTask != null){
						this.purgeTask.cancel(true);
					}
					this.purgeTask = new PurgeEntriesTask();
					this.purgeTask.execute(new Context[] {cxt});	
			}
		}
        // A null helper leaves the component uninitialized, so the next start retries init.
        return this.helper != null;
    }
    
    @Override
    protected final void release(Context cxt) throws IOException{
        try{
    		if(purgeTask != null){
				this.purgeTask.cancel(true);
				this.purgeTask = null;
			}

			DatabaseManager.getInstance().close();
        }catch(Exception e){
        	ErrorReporter.report(e);
        }finally{
        	// Runs even when closing fails, so cached DAOs tied to the closed helper are not
        	// reused.
        	DaoManager.clearCache();		
        }

        super.release(cxt);
    }

    public final OrmLiteSqliteOpenHelper getHelper() {
        return this.helper;
    }
}
