// Stand-in for the phone's Nokia UI API (com.nokia.mid.ui.FullCanvas), which no registry serves.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/** A Canvas that fills the whole screen. */
public abstract class FullCanvas extends Canvas {

    /**
     * Nokia's FullCanvas defines soft-key constants such as KEY_SOFTKEY1; this stub defines none.
     */
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
