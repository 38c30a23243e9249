/*
 * Callbacks a swipe list reports to: items opening and closing by side, moves, front and back view
 * clicks, dismissals, reaching either end, choice-mode changes, and a per-position query returning
 * the swipe mode.
 */
package com.st.ctb.view.swipelistview;

public interface SwipeListViewListener {
	void onOpened(int postition, boolean toRight);
	void onClosed(int position, boolean fromRight);
	void onListChanged();
	void onMove(int position, float x);
	void onStartOpen(int position, int action, boolean right);
	void onStartClose(int position, boolean right);
	void onClickFrontView(int position);
	void onClickBackView(int position);
	void onDismiss(int[] reverseSortedPositions);
	void onFirstListItem();
	void onLastListItem();
	int onChangeSwipeMode(int position);
	void onChoiceChanged(int position, boolean selected);
	void onChoiceStarted();
	void onChoiceEnded();
}
