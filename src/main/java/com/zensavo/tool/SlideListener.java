package com.zensavo.tool;

/**
 * Told when the user turns a SlideSwitch on (open) or off (close).
 */
public interface SlideListener {
	void open();

	void close();
}
