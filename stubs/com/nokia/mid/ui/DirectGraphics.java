// Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {

	int FLIP_HORIZONTAL = 0x2000;

	/**
	 * Draws the image like Graphics.drawImage, mirrored left to right when manipulation is
	 * FLIP_HORIZONTAL.
	 */
	void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
