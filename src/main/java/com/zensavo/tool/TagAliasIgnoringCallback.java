/*
 * A JPush tag/alias callback that ignores every result, for callers that need a callback but not
 * its outcome.
 */
package com.zensavo.tool;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class TagAliasIgnoringCallback implements TagAliasCallback{
	final AppHelper owner;

	TagAliasIgnoringCallback(AppHelper appHelper) {
		this.owner=appHelper;
	}

	public void gotResult(int code, String alias, Set tags) {
	}
    	    
}
