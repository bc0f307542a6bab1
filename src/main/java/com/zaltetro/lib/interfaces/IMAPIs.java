/*
 * Public class with no members, so it offers nothing to call.
 */
package com.zaltetro.lib.interfaces;

public class IMAPIs {
	
	
}
