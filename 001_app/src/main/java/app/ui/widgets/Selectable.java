/*
 * Declares an int value that can be set, possibly vetoed, and read back, plus alignment constants
 * 0 to 2.
 */
package app.ui.widgets;

import java.beans.PropertyVetoException;

public interface Selectable {

    /**
     * Title alignment values for TitledPanel.
     */
    int LEFT   = 0;

    int CENTER = 1;

    int RIGHT  = 2;

    void setValue( int which ) throws PropertyVetoException;

    int getValue();
}
