/*
 * Holds one compile-time constant debug flag, set to false.
 */
package com.meltafen.lejbm;

public class DebugMode 
{
	public final static boolean DEBUG_MODE = false;
}
