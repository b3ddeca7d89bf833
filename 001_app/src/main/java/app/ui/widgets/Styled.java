/*
 * Declares a settable, possibly vetoed int style, plus four frame-style constants numbered 0 to 3.
 */
package app.ui.widgets;

import java.beans.PropertyVetoException;

public interface Styled {

    /**
     * TitledPanel's frame styles.
     */
    int LOWERED = 0;
    int RAISED  = 1;
    int ETCHED  = 2;
    int NONE    = 3;

    void setStyle( int type ) throws PropertyVetoException;
    int getStyle();
}
