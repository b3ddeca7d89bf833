/*
 * Tests Slider in five areas. The shape, anchor and track sources of motion replace one another,
 * so the last one set wins. A track's enabled flag follows the mode. Total depth and size grow on
 * expansion according to the anchor-code bits. The copy constructor gives independent state, and
 * attaching an observer drops the track. Each test builds its own Slider, so no state passes
 * between tests.
 */
package app.ui.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.view.Anchor;
import app.ui.view.Observer;
import app.ui.view.Offset;
import app.ui.view.Shape;
import org.junit.jupiter.api.Test;

class SliderTest {

    /**
     * Builds an anonymous Slider subclass whose instance initializer writes strokeWidth and
     * anchorCode directly, so tests can set them without setters; this relies on those fields
     * being visible to a subclass in this package.
     */
    private static Slider slider(float stroke, int code) {
        return new Slider() {
            {
                strokeWidth = stroke;
                anchorCode = code;
            }
        };
    }

    @Test
    void lastSourceWins() {
        Shape shape = new Shape(0, 0, 10, 10);
        Anchor anchor = new Anchor(new Offset(shape, 1, 1));
        Track track = new Track();
        Slider slider = new Slider(track);

        // Setting a shape leaves no track and no anchor in the motion, even though the slider was
        // built with a track.
        slider.setShape(shape);
        assertSame(shape, slider.getShape());
        assertNull(slider.getTrack());
        assertNull(slider.getMotion().track);
        assertNull(slider.getMotion().anchor);

        slider.setAnchor(anchor);
        assertSame(anchor, slider.getAnchor());
        assertSame(anchor, slider.getMotion().anchor);
        // Setting an anchor clears the shape in turn.
        assertNull(slider.getShape());

        slider.setTrack(track);
        assertSame(track, slider.getTrack());
        assertSame(track, slider.getMotion().track);
        // Setting a track clears the anchor from the motion as well as the shape, so only one
        // source is ever held.
        assertNull(slider.getMotion().anchor);
        assertNull(slider.getShape());
    }

    @Test
    void trackEnabledOnlyInMode4() {
        Track track = new Track();
        Slider slider = new Slider(track);
        // A track given to the constructor comes out enabled and with maximum 100, because the
        // slider starts in a mode that enables it.
        assertTrue(track.enabled);
        assertEquals(100, track.maximum);
        slider.setMode(3);
        assertFalse(track.enabled);
        // A track attached while the mode is 3 stays disabled, so the mode rule covers tracks set
        // later and not only the one held when the mode changed.
        Track later = new Track();
        slider.setTrack(later);
        assertFalse(later.enabled);
        slider.setMode(4);
        assertTrue(later.enabled);
    }

    @Test
    void totalDepthAndSizeAsCommented() {
        // With stroke 1 and code 15, expanding turns depth 2 into 2.5 and size 2 into 4; adding
        // bit 16 (code 31) gives 3 and 6 instead.
        Slider half = slider(1, 15);
        half.setDepth(2);
        half.setSize(2);
        assertEquals(2f, half.getTotalDepth());
        assertEquals(2f, half.getTotalSize());
        half.setExpanded(true);
        assertEquals(2.5f, half.getTotalDepth());
        assertEquals(4f, half.getTotalSize());

        Slider full = slider(1, 15 | 16);
        full.setDepth(2);
        full.setSize(2);
        full.setExpanded(true);
        assertEquals(3f, full.getTotalDepth());
        assertEquals(6f, full.getTotalSize());
    }

    @Test
    void copyIsIndependent() {
        Slider source = new Slider(new Track());
        source.setOrigin(3, 4);
        source.setSteps(5);
        source.setTension(0.5f);
        source.setSettled(true);
        Slider copy = new Slider(source);
        assertEquals(3f, copy.getLeft());
        assertEquals(4f, copy.getTop());
        assertEquals(5, copy.getSteps());
        assertEquals(0.5f, copy.getTension());
        assertTrue(copy.isSettled());
        // The copy gets its own Track instead of sharing the source's.
        assertNotSame(source.getTrack(), copy.getTrack());

        // Changing the copy afterwards must leave the source's steps, tension and origin as they
        // were.
        copy.setSteps(9);
        copy.setTension(2f);
        copy.setOrigin(7, 8);
        assertEquals(5, source.getSteps());
        assertEquals(0.5f, source.getTension());
        assertEquals(3f, source.getLeft());
    }

    @Test
    void observerDropsTrack() {
        Slider slider = new Slider(new Track());
        Observer observer = new Observer() {
        };
        // Attaching an observer removes the track from both the slider and its motion and adds the
        // observer to the motion's observers.
        slider.attachObserver(observer);
        assertNull(slider.getTrack());
        assertNull(slider.getMotion().track);
        assertTrue(slider.getMotion().observers.contains(observer));
    }
}
