package com.calvirio.termoklima.base;

/**
 * Gives access to the app's storage locations.
 */
public interface IBaseContext {
	
	/**
	 * 
	 * return the app internal storage path
	 * 
	 */
	public String getInternalPath();
	
	
	/**
	 * 
	 * return the app external storage path
	 * 
	 */
	public String getExternalPath();
	
	
	/**
	 * 
	 * return the app storage path
	 * 
	 */
	public String getStoragePath();
	
	
}
