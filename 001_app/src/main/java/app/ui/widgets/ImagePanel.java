/*
 * Shows one AWT image inside a panel, optionally centered, with an optional line of bold text
 * placed relative to the image's top-left corner. An image arrives as a URL string, a URL, a
 * classpath resource or an Image, and the first three all end in setImage. setImage blocks on a
 * MediaTracker until the image is loaded, then caches its width and height for centering. paint
 * clips to the panel, offsets the image and draws the text on top.
 */
package app.ui.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.net.MalformedURLException;
import java.net.URL;

public class ImagePanel extends Panel {

    protected Image image;
    protected String imageName;
    protected URL url;
    protected boolean centered;
    protected boolean autoRepaint;
    protected int imageWidth;
    protected int imageHeight;
    protected String text;
    protected int textX;
    protected int textY;
    protected int textAlignment;
    protected Color textColor;

    MediaTracker tracker;

    public ImagePanel() {
        image = null;
        imageName = null;
        url = null;
        centered = true;
        autoRepaint = true;
        textAlignment = 1;
        textX = 0;
        textY = 0;
        imageWidth = 0;
        imageHeight = 0;
        tracker = new MediaTracker(this);
    }

    /**
     * Unlike the no-argument constructor, these three leave centered, autoRepaint and
     * textAlignment at false, false and 0. The image is then drawn at the top-left and text is
     * centered on textX.
     */
    public ImagePanel(String name) throws MalformedURLException {
        tracker = new MediaTracker(this);
        setImageName(name);
    }

    public ImagePanel(URL url) {
        tracker = new MediaTracker(this);
        setUrl(url);
    }

    public ImagePanel(Image image) {
        tracker = new MediaTracker(this);
        setImage(image);
    }

    /**
     * A malformed name is caught and ignored: the name is kept, but the previous image stays. A
     * valid one goes through setUrl, which clears imageName again.
     */
    public void setImageName(String name) {
        try {
            imageName = name;
            setUrl(new URL(imageName));
        } catch (MalformedURLException e) {
        }
        repaint();

    }

    public String getImageName() {
        return imageName;
    }

    public void setText(String text, int x, int y, int alignment) {
        this.text = text;
        textX = x;
        textY = y;
        textAlignment = alignment;
        repaint();

    }

    public void setTextColor(Color color) {
        textColor = color;
        repaint();
    }

    public String getText() {
        return text;
    }

    public void setUrl(URL url) {
        this.url = url;
        imageName = null;
        Image image = this.getToolkit().getImage(this.url);
        if (image != null) {
            setImage(image);
            repaint();
        }
    }

    /**
     * getResource resolves the name relative to this class's package unless it starts with "/".
     * When nothing is found, the panel keeps what it shows.
     */
    public void loadResource(String filename) {
        URL url = null;
        try {
            url = getClass().getResource(filename);
        } catch (Exception e) {
            System.err.println("Could not read image file" + filename);
        }
        if (url != null) {
            setUrl(url);
        }
    }

    public URL getUrl() {
        return url;
    }

    public void setCentered(boolean centered) {
        if (this.centered != centered) {
            this.centered = centered;
            repaint();
        }
    }

    public void setAutoRepaint(boolean autoRepaint) {
        if (this.autoRepaint != autoRepaint) {
            this.autoRepaint = autoRepaint;
            repaint();
        }
    }

    public boolean isCentered() {
        return centered;
    }

    public void setImage(Image image) {
        imageName = null;
        this.image = image;
        if (this.image != null) {
            try {
                tracker.addImage(this.image, 0);
                // waitForID blocks the calling thread until the image finishes loading or fails;
                // an interrupt just ends the wait early.
                tracker.waitForID(0);
            } catch (InterruptedException ie) {

            }
            // Once loaded, the image leaves the tracker, so the next wait covers only the next one.
            tracker.removeImage(this.image, 0);
            // If loading failed or was cut short, getWidth and getHeight can return -1, and those
            // values feed the centering in paint.
            if (this.image != null) {
                imageWidth = this.image.getWidth(this);
                imageHeight = this.image.getHeight(this);
            }
        }
        repaint();
    }

    public Image getImage() {
        return image;
    }

    /**
     * Only changes the size used for centering in paint. The image is still drawn at its natural
     * size, and the next setImage overwrites these values.
     */
    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    public void paint(Graphics g) {
        if (image != null) {
            Dimension size = getSize();
            // The clip stops an image larger than the panel, which centering places at a negative
            // offset, from drawing outside it.
            g.clipRect(0, 0, size.width, size.height);
            int dx = 0;
            int dy = 0;
            if (centered) {
                // Example: a 200x100 panel and a 50x40 image give dx = 75, dy = 30; a 300-wide
                // image gives dx = -50.
                dx += (size.width - imageWidth) / 2;
                dy += (size.height - imageHeight) / 2;
            }
            g.drawImage(image, dx, dy, this);
            if (text != null) {
                g.setColor(textColor);
                g.setFont(new Font("Dialog", Font.BOLD, 12));
                // textX and textY are relative to the image's top-left (dx, dy), and textY is the
                // text baseline.
                int txtX = textX;
                // alignment 1 starts the text at textX, 0 centers it there, 2 ends it there
                if (textAlignment != 1) {
                    // Example: text 60 pixels wide with textX 100 starts at 70 for alignment 0 and
                    // at 40 for alignment 2; any other value keeps textX.
                    int w = g.getFontMetrics().stringWidth(text);
                    if (textAlignment == 0) {
                        txtX = textX - w / 2;
                    } else if (textAlignment == 2) {
                        txtX = textX - w;
                    }
                }
                g.drawString(text, dx + txtX, dy + textY);
            }
        }
    }

    public Dimension getPreferredSize() {

        // Uses the image's own dimensions, not the values given to setImageSize.
        Dimension d = new Dimension(10, 10);
        if (image != null) {
            d = new Dimension(image.getWidth(this), image.getHeight(this));
        }
        return d;
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
}
