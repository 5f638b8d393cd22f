/*
 * Application subclass that, when the process starts, keeps the application context in a static
 * field and sets the static debugMode flag from the installed package's debuggable flag.
 * GsonRequest reads both, so they are only meaningful after onCreate has run.
 */
package com.jalmenia.rfidcheck;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class RcApplication extends Application {
	
	public static boolean debugMode = false;

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        isDebugMode();
    }
    
    /**
     * If the package lookup throws NameNotFoundException, debugMode keeps its previous value,
     * which starts as false.
     */
    private void isDebugMode() {
    	PackageManager pm = this.getPackageManager();
    	 
    	try {
    	    ApplicationInfo ai = pm.getApplicationInfo(this.getPackageName(), 0);
    	    if ((ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
    	        debugMode = true;
    	    } else {
    	        debugMode = false;
    	    }
    	} catch (PackageManager.NameNotFoundException e) {
    	}
        
    }

    public static Context getAppContext() {
        return mContext;
    }
}
