/*
 * A second JPush tag/alias callback that discards the result code, alias and tags it receives.
 */
package com.zensavo.tool;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class TagAliasIgnoringCallbackTwo implements TagAliasCallback{
	final AppHelper owner;

	TagAliasIgnoringCallbackTwo(AppHelper appHelper) {
		this.owner=appHelper;
	}

	public void gotResult(int code, String alias, Set tags) {
	}

}
