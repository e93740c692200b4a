/*
 * Looks up Android resource IDs at runtime by type and name with Resources.getIdentifier, against
 * the application held in PKSession or a Context passed in directly. getResId parses a
 * "R.<type>.<name>" string and hands the name to the matching per-type helper, each of which calls
 * one of the two resID overloads.
 */
package ppkk.union;

import android.content.Context;

import ppkk.PKSession;

public class BGUIHelper {

	private static Context sContext;

	public static void init(Context context) {
		// Only the first non-null context is kept; later calls leave it unchanged.
		if (sContext == null) {
			sContext = context;
		}
	}

	private static int resID(String resType, String resName) {
		// Without an application set in PKSession this prints a stack trace and returns 0, the
		// same value getIdentifier returns for a name it cannot find.
		if (PKSession.application == null) {
			new Exception("请初始化SDK").printStackTrace();

			return 0;
		}
		return PKSession.application.getResources()
				.getIdentifier(resName, resType, PKSession.application.getPackageName());
	}
	
	// Resolves a reference of the form "R.<type>.<name>"; unknown types yield 888
	public static int getResId(String resRef){
	    // "R.layout.main" splits into ["R", "layout", "main"], so arr[1] is the type and arr[2]
	    // the name; input with fewer than three parts throws ArrayIndexOutOfBoundsException.
	    String[] arr = resRef.split("\\.");

	    if(arr[1].equals("layout")){
	        return layoutID(arr[2]);
	    }else if(arr[1].equals("id")){
	        return ID(arr[2]);
	    }else if(arr[1].equals("drawable")){
	        return drawableID(arr[2]);
	    }else if(arr[1].equals("mipmap")){
	        return mipmapID(arr[2]);
	    } else if(arr[1].equals("anim")){
	        return animID(arr[2]);
	    }else if(arr[1].equals("string")){
	        return stringID(arr[2]);
	    }
	    return 888;
	}

	/**
	 * Does not depend on PKSession, so it can be used before the application is set.
	 */
	private static int resID(String resType, String resName, Context context) {
		return context.getResources()
				.getIdentifier(resName, resType, context.getPackageName());
	}

	public static int layoutID(String resName) {
		return resID("layout", resName);
	}

	public static int layoutID(String resName, Context context) {
		return resID("layout", resName, context);
	}

	public static int drawableID(String resName) {
		return resID("drawable", resName);
	}
	
	public static int mipmapID(String resName) {
		return resID("mipmap", resName);
	}
	
	public static int animID(String resName) {
		return resID("anim", resName);
	}
    
	/**
	 * getResId() has no "style" branch, so R.style references yield 888.
	 */
	public static int styleID(String resName) {
		return resID("style", resName);
	}

	public static int stringID(String resName) {
		return resID("string", resName);
	}

	public static int ID(String resName) {
		return resID("id", resName);
	}

	public static int ID(String resName, Context context) {
		return resID("id", resName, context);
	}
}
