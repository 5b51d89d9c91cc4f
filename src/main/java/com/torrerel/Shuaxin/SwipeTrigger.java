/*
 * Hooks for a pull gesture: prepare, move by a scrolled distance, release, complete and reset.
 */
package com.torrerel.Shuaxin;

public interface SwipeTrigger {

	void onPrepare();

	void onMove(int yScrolled, boolean isComplete, boolean automatic);

	void onRelease();

	void onComplete();

	void onReset();
}
