package com.calmelin.swackett.ui;

public interface CustomScrollView$OnScrollStoppedListener {
	void onScrollStopped();
    void onScrollNotStopped(final int y);
}
