/*
 * Stand-in for Nokia's device API class com.nokia.mid.ui.FullCanvas, which no registry serves: a
 * plain MIDP 2.0 Canvas that puts itself in full-screen mode. Nothing more of it is called.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Commands can still be added in this stub, unlike Nokia's FullCanvas, whose addCommand throws
 * IllegalStateException.
 */
public abstract class FullCanvas extends Canvas {
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
