/*
 * Draws a bevelled or etched frame with an optional title set into its top edge, and holds an
 * inner content panel that receives every child. The add, remove, layout and component-query
 * methods are redirected to that inner panel, so callers place children inside the frame without
 * touching the outer panel. updateLayout fits the content panel inside the margins, padding and
 * title band. preferredSize adds the same amounts around the content's own size, so the two must
 * stay in step.
 */
package app.ui.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.SystemColor;

public class TitledPanel extends Panel implements Selectable, Styled {

    protected static final int DEFAULT_TITLE_WIDTH = 10;
    protected static final int TITLE_SPACING = 4;

    protected Color background;
    protected Color lightShadow;
    protected Color darkShadow;
    protected Color foreground;
    protected Color titleColor;

    // Border metrics
    protected int titleHeight;
    protected int bottomMargin;
    protected int leftMargin;
    protected int rightMargin;

    protected int horizontalPadding;
    protected int topPadding;
    protected int bottomPadding;

    protected int borderStyle;

    protected String title;
    protected int titleAlignment;
    /**
     * Border insets added to insets() and used for the minimum title width; the constructor sets
     * 10 on each side.
     */
    protected Insets insets;

    protected Panel content;

    /**
     * The panel size at the last content reshape; updateLayout compares against it to skip an
     * unforced reshape when the size is unchanged.
     */
    Dimension lastSize = new Dimension();

    /**
     * Distance of a RIGHT or left-aligned title from the panel edge, before TITLE_SPACING and 3
     * more pixels are added.
     */
    protected int titleOffset = DEFAULT_TITLE_WIDTH;

    public TitledPanel() {
        this(null, Selectable.CENTER, Styled.ETCHED);
    }

    public TitledPanel(int style) {
        this(null, Selectable.CENTER, style);
    }

    public TitledPanel(String title) {
        this(title, Selectable.CENTER, Styled.ETCHED);
    }

    public TitledPanel(String title, int titleAlignment) {
        this(title, titleAlignment, Styled.ETCHED);
    }

    public TitledPanel(String title, int align, int style) {
        foreground = Color.black;
        titleColor = Color.black;
        background = SystemColor.control;
        lightShadow = SystemColor.controlLtHighlight;
        darkShadow = SystemColor.controlShadow;

        leftMargin = 1;
        rightMargin = 1;
        titleHeight = 10;
        bottomMargin = 1;
        horizontalPadding = 2;
        topPadding = 2;
        bottomPadding = 2;

        // An empty title is stored as null, so nothing is drawn and only titleHeight is reserved
        // on top; setTitle does the same.
        this.title = (title == null || title.length() != 0) ? title : null;
        titleAlignment = align;
        insets = new Insets(10, 10, 10, 10);
        borderStyle = style;

        // content is still null here, so the overridden setLayout does nothing; its null check
        // covers calls made before content exists.
        setLayout(null);
        content = new Panel();
        // super.add is needed because the overridden add would put content inside itself.
        super.add(content);
        updateLayout(true);
    }

    public void addNotify() {
        super.addNotify();
        // Forced again because computeTitleHeight reads getFont(), which is null while the panel
        // has no font and no parent, so the title band can change once attached.
        updateLayout(true);
    }

    /**
     * Geometry setters like this force a content reshape and invalidate. The color, style and
     * offset setters only invalidate, and the shadow setters do neither, so their change shows on
     * the next paint.
     */
    public void setTitleHeight(int h) {
        titleHeight = h;
        updateLayout(true);
        invalidate();
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public void setBottomMargin(int m) {
        bottomMargin = m;
        updateLayout(true);
        invalidate();
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setLeftMargin(int m) {
        leftMargin = m;
        updateLayout(true);
        invalidate();
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setRightMargin(int m) {
        rightMargin = m;
        updateLayout(true);
        invalidate();
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public void setTopPadding(int p) {
        topPadding = p;
        updateLayout(true);
        invalidate();
    }

    public void setBottomPadding(int p) {
        bottomPadding = p;
        updateLayout(true);
        invalidate();
    }

    public int getTopPadding() {
        return topPadding;
    }

    public void setHorizontalPadding(int p) {
        horizontalPadding = p;
        updateLayout(true);
        invalidate();
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public void setMargins(int top, int bottom, int left, int right) {
        // The top argument sets titleHeight.
        titleHeight = top;
        bottomMargin = bottom;
        leftMargin = left;
        rightMargin = right;
        updateLayout(true);
        invalidate();
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public void setTitle(String title) {
        this.title = (title == null || title.length() != 0) ? title : null;
        updateLayout(true);
        invalidate();
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitleOffset(int offset) {
        // No reshape is needed: the offset only moves the title sideways in paintTitle.
        titleOffset = offset;
        invalidate();
    }

    public void setForegroundColor(Color c, boolean setTitleColor) {
        foreground = c;
        if (setTitleColor)
            titleColor = c;
        invalidate();
    }

    public void setForegroundColor(Color c) {
        setForegroundColor(c,false);
    }

    public Color getForegroundColor() {
        return foreground;
    }

    public void setLightShadow(Color c) {
        lightShadow = c;
    }

    public Color getLightShadow() {
        return lightShadow;
    }

    public void setDarkShadow(Color c) {
        darkShadow = c;
    }

    public Color getDarkShadow() {
        return darkShadow;
    }

    public void setValue(int align) {
        this.titleAlignment = align;
        updateLayout(true);
        invalidate();
    }

    public int getValue() {
        return titleAlignment;
    }

    public void setTitleColor(Color c) {
        titleColor = c;
        invalidate();
    }

    public Color getTitleColor() {
        return titleColor;
    }

    public void setStyle(int style) {
        borderStyle = style;
        invalidate();
    }

    public int getStyle() {
        return borderStyle;
    }

    public void setBorderInsets(Insets insets) {
        this.insets = insets;
        updateLayout(true);
        invalidate();
    }

    public Insets getBorderInsets() {
        return insets;
    }

    /**
     * Places content without forcing a reshape, then lets content's own layout manager arrange the
     * children.
     */
    public void layout() {
        updateLayout(false);
        content.layout();
    }

    public Dimension minimumSize() {
        return preferredSize();
    }

    public Dimension preferredSize() {
        Dimension cd = content.preferredSize();
        // Example with defaults and no title: content preferring 100x50 gives 100+1+1+4+1 = 107
        // wide and 50+10+1+2+2+1 = 66 high, matching what updateLayout subtracts.
        cd.width = Math.max(cd.width, computeTitleWidth());
        cd.width += leftMargin + rightMargin + horizontalPadding * 2 + 1;
        cd.height += computeTitleHeight() + bottomMargin + topPadding
                + bottomPadding + 1;
        return cd;
    }

    public void setLayout(LayoutManager mgr) {
        if (content != null)
            content.setLayout(mgr);
    }

    public LayoutManager getLayout() {
        return content.getLayout();
    }

    public Component add(Component component) {
        return content.add(component);
    }

    public Component add(String name, Component component) {
        return content.add(name, component);
    }

    public Component add(Component component, int index) {
        // Only the content panel itself goes to the outer container through this overload; every
        // other component goes to content.
        if (component == content)
            return super.add(component, index);
        return content.add(component, index);
    }

    public void remove(Component component) {
        content.remove(component);
    }

    public void removeAll() {
        content.removeAll();
    }

    public void reshape(int x, int y, int width, int height) {
        super.reshape(x, y, width, height);
        updateLayout(false);
    }

    /**
     * Unlike the default update, only the inset strips are filled with background. The frame and
     * title are then drawn, and content is asked to repaint.
     */
    public void update(Graphics g) {
        Dimension sz = size();
        Insets i = insets();
        g.setColor(background);
        if (i.left > 0)
            g.fillRect(0, 0, i.left, sz.height);
        if (i.top > 0)
            g.fillRect(0, 0, sz.width, i.top);
        if (i.bottom > 0)
            g.fillRect(0, sz.height - i.bottom, sz.width, i.bottom);
        if (i.right > 0)
            g.fillRect(sz.width - i.right, 0, i.right, sz.height);
        paint(g);
        content.repaint();
    }

    public int countComponents() {
        return content.countComponents();
    }

    public Component getComponent(int n) {
        return content.getComponent(n);
    }

    public Component[] getComponents() {
        return content.getComponents();
    }

    public Insets insets() {
        int th = computeTitleHeight();
        Insets i = getBorderInsets();
        return new Insets(th + i.top, i.left, i.bottom, i.right);
    }

    void updateLayout(boolean forceReshape) {
        Dimension sz = size();
        // lastSize starts at 0x0, so an unforced call while the panel is still 0x0 does nothing.
        if (forceReshape || lastSize.width != sz.width
                || lastSize.height != sz.height) {
            lastSize = size();
            // Example with defaults, no title and a 200x100 panel: content goes to (3, 12) with
            // size 193x84.
            content.reshape(
                    leftMargin + horizontalPadding,
                    computeTitleHeight() + topPadding,
                    lastSize.width - rightMargin - leftMargin - horizontalPadding * 2 - 1,
                    lastSize.height - bottomMargin - computeTitleHeight()
                            - bottomPadding - topPadding - 1);
        }
    }

    public void paint(Graphics g) {
        updateLayout(false);
        g.setColor(background);
        paintBorderAndTitle(g);
    }

    void paintBorderAndTitle(Graphics g) {
        Dimension sz = size();
        int bt = titleHeight;
        FontMetrics fm = getFontMetrics(getFont());
        g.clipRect(0, 0, sz.width, sz.height);
        if (title != null && fm != null)
            bt = (fm.getAscent() + fm.getDescent() + titleHeight) / 2;
        paintFrame(g, leftMargin, bt, sz.width - leftMargin - rightMargin - 1,
                sz.height - 1 - bt - bottomMargin);
        paintTitle(g, fm);
    }

    /**
     * LOWERED and RAISED draw opposite bevels, ETCHED draws an etched double line, NONE draws
     * nothing, and any other value draws a plain rectangle in the foreground color.
     */
    void paintFrame(Graphics g, int left, int top, int width, int height) {
        switch (borderStyle) {
            case Styled.LOWERED:
                g.setColor(darkShadow);
                g.drawLine(left, top, left + width, top);
                g.drawLine(left, top, left, top + height);
                g.setColor(lightShadow);
                g.drawLine(left, top + height, left + width, top + height);
                g.drawLine(left + width, top, left + width, top + height);
                break;

            case Styled.RAISED:
                g.setColor(lightShadow);
                g.drawLine(left, top, left + width, top);
                g.drawLine(left, top, left, top + height);
                g.setColor(darkShadow);
                g.drawLine(left, top + height, left + width, top + height);
                g.drawLine(left + width, top, left + width, top + height);
                break;

            case Styled.ETCHED:
                g.setColor(darkShadow);
                // Offset by one pixel, the two rectangles together cover the same outline as the
                // plain rectangle drawn by default.
                g.drawRect(left, top, width - 1, height - 1);
                g.setColor(lightShadow);
                g.drawRect(left + 1, top + 1, width - 1, height - 1);
                break;

            case Styled.NONE:
                break;

            default:
                g.setColor(foreground);
                g.drawRect(left, top, width, height);
                break;
        }
    }

    void paintTitle(Graphics g, FontMetrics fm) {
        int ascent;
        if (title == null || fm == null) return;
        int labelHeight = DEFAULT_TITLE_WIDTH;
        Dimension sz = size();
        // Label height is 10, plus half the font size for fonts above 10 points; a 14-point font
        // gives 17.
        if (getFont().getSize() > labelHeight)
            labelHeight += getFont().getSize()/2;
        int titleWidth = fm.stringWidth(title);
        ascent = fm.getAscent();
        int descent = fm.getDescent();
        int titleX;
        switch (titleAlignment) {
            case Selectable.CENTER:
                titleX = (sz.width - titleWidth) / 2;
                break;

            case Selectable.RIGHT:
                // Example: a 200-wide panel, titleOffset 10 and a 60-wide title give titleX = 200
                // - 10 - 67 = 123; LEFT or any unknown value gives 17.
                titleX = sz.width - titleOffset - (titleWidth + TITLE_SPACING +3);
                break;

            default:
                titleX = titleOffset + TITLE_SPACING +3;
                break;
        }
        int titleHgt = ascent + descent + titleHeight;

        // Example: ascent 10, descent 3, titleHeight 10 and a 12-point font give labelHeight 16,
        // titleHgt 23 and titleY = (16 - 23) / 2 + 20 = -3 + 20 = 17.
        int titleY = (labelHeight - titleHgt) / 2 + (titleHeight + ascent);
        g.setColor(background);

        // This background box blanks the frame line behind the text; in the same example it starts
        // at y = 1, is 23 high, and the baseline lands at 16.
        g.fillRect(titleX - 2, titleY - 1 - ascent - titleHeight/2, titleWidth + 4, titleHgt);

        g.setColor(titleColor);
        g.drawString(title, titleX, titleY - 1);
    }

    protected int computeTitleHeight() {
        // Without a title the band is just titleHeight; with one and a font it also holds the
        // text's ascent and descent, e.g. 10 + 3 + 10 = 23.
        if (title == null)
            return titleHeight;

        int mh = titleHeight;
        Font f = getFont();
        if (f != null) {
            FontMetrics fm = getFontMetrics(f);
            mh = fm.getAscent() + fm.getDescent() + titleHeight;
        }
        return mh;
    }

    int computeTitleWidth() {
        if (title == null)
            return 0;

        // The width is the larger of 2 plus the left and right border insets (22 with the
        // defaults) and the text width plus 16.
        int mw = 2 + insets.left + insets.right;
        Font f = getFont();
        if (f != null) {
            FontMetrics fm = getFontMetrics(f);
            mw = Math.max(mw, 2 + fm.stringWidth(title)
                    + DEFAULT_TITLE_WIDTH
                    + TITLE_SPACING);
        }
        return mw;
    }

    public void setBackground(Color c) {
        background = c;
        // Replaces any colors set through setLightShadow or setDarkShadow with shades derived from
        // c, and gives content the same background.
        lightShadow = background.brighter().brighter();
        darkShadow = background.darker().darker();
        super.setBackground(c);
        content.setBackground(c);
    }
}
