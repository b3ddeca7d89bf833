package app.ui.widgets;

import java.beans.PropertyVetoException;

public interface Selectable {

    /**
     * Title alignment values for TitledPanel: 0 is left, 1 is centered and 2 is right.
     */
    int FIRST_OPTION  = 0;

    int SECOND_OPTION = 1;

    int THIRD_OPTION  = 2;

    void setValue( int which ) throws PropertyVetoException;

    int getValue();
}
