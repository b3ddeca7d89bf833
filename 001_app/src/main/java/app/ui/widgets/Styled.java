package app.ui.widgets;

import java.beans.PropertyVetoException;

public interface Styled {

    /**
     * TitledPanel's frame styles: 0 and 1 are bevels, 2 is etched, 3 is none.
     */
    int OPTION_0 = 0;
    int OPTION_1 = 1;
    int OPTION_2 = 2;
    int OPTION_3 = 3;

    void setStyle( int type ) throws PropertyVetoException;
    int getStyle();
}
