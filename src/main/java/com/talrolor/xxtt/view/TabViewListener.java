/*
 * Receives the position code of a tapped tab from TabView after the bar has highlighted it.
 */
package com.talrolor.xxtt.view;

public interface TabViewListener {
	void switchTab(int position);
}
