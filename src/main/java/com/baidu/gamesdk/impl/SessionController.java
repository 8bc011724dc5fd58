package com.baidu.gamesdk.impl;

/**
 * One platform's session as coordinated by SessionInvalidSyncer.
 */
public interface SessionController {
	
	void resetSession();
	
	void register(boolean enabled);
	
	String getName();
}
