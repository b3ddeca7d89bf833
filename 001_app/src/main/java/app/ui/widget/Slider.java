/*
 * Slider is a Bounds-based widget that keeps its own sizes, gaps and mode, and forwards position,
 * steps, tension, scale, friction, priority, index and settled state to a Motion object it owns.
 * Its target comes from an Anchor, a Shape or a Track. Setting one of these discards the others:
 * the track and shape fields are nulled, and the Motion's anchor is cleared or replaced. Every
 * constructor applies the same defaults and the origin (0, 1) before its own setup, and the copy
 * constructor duplicates another Slider field by field.
 */
package app.ui.widget;

import app.ui.view.Anchor;
import app.ui.view.Bounds;
import app.ui.view.Observer;
import app.ui.view.Offset;
import app.ui.view.Shape;

public class Slider extends Bounds {
    /**
     * Delegate for position and animation state; setMotion and the copy constructor replace it
     * wholesale, and every forwarding getter reads whichever instance is current.
     */
    private Motion motion;
    protected Anchor anchor;
    /**
     * Compared against 4 by setMode and setTrack to decide whether an attached track is enabled.
     */
    private int mode;
    private float width;
    private float height;
    private float depth;
    private float size;
    private float baseGap;
    private float innerGap;
    private boolean frozen;
    private int lineCount;
    /**
     * After any of setAnchor, setShape or setTrack runs, at most one of track and shape is
     * non-null, because each of them nulls the other field.
     */
    private Track track;
    private Shape shape;
    private Drawable listener;
    private boolean active;
    private boolean expanded;

    /**
     * Leaves all four sizes at the default of 2, whereas the shape and track constructors shrink
     * them afterwards with setAllSizes.
     */
    public Slider() {
        super(0, 0, 0, 0);
        mode = 4;
        width = 2;
        height = 2;
        depth = 2;
        size = 2;
        baseGap = 0;
        frozen = false;
        lineCount = 1;
        expanded = false;
        motion = new Motion(null);
        strokeWidth = 0.5f;
        anchorCode = 15;
        motion.setOrigin(0, 1);
    }

    /**
     * The anchor is stored here and handed to the Motion through initAnchor, so both start from
     * the same object; the sizes stay at 2.
     */
    public Slider(Anchor anchor) {
        super(0, 0, 0, 0);
        mode = 4;
        width = 2;
        height = 2;
        depth = 2;
        size = 2;
        baseGap = 0;
        frozen = false;
        lineCount = 1;
        expanded = false;
        motion = new Motion(null);
        strokeWidth = 0.5f;
        anchorCode = 15;
        this.anchor = anchor;
        motion.initAnchor(anchor);
        motion.setOrigin(0, 1);
    }

    /**
     * Wraps the shape in an Anchor at a zero offset, so the shape field itself stays null and the
     * slider is anchor-driven; all sizes become 0.
     */
    public Slider(Shape shape) {
        super(0, 0, 0, 0);
        mode = 4;
        width = 2;
        height = 2;
        depth = 2;
        size = 2;
        baseGap = 0;
        frozen = false;
        lineCount = 1;
        expanded = false;
        motion = new Motion(null);
        strokeWidth = 0.5f;
        anchorCode = 15;
        anchor = new Anchor(new Offset(shape, 0, 0));
        motion.initAnchor(anchor);
        motion.setOrigin(0, 1);
        setAllSizes(0);
    }

    public Slider(Shape shape, boolean centered) {
        super(0, 0, 0, 0);
        mode = 4;
        width = 2;
        height = 2;
        depth = 2;
        size = 2;
        baseGap = 0;
        frozen = false;
        lineCount = 1;
        expanded = false;
        motion = new Motion(null);
        // When centered, the shape is kept directly, no anchor reaches the Motion, and the sizes
        // become half the stroke width, 0.5 / 2 = 0.25. Otherwise the path matches the
        // single-argument shape constructor, with sizes of 0.
        if(centered) {
            strokeWidth = 0.5f;
            anchorCode = 15;
            this.shape = shape;
            motion.setOrigin(0, 1);
            setAllSizes(strokeWidth/2);
        } else {
            strokeWidth = 0.5f;
            anchorCode = 15;
            anchor = new Anchor(new Offset(shape, 0, 0));
            motion.initAnchor(anchor);
            motion.setOrigin(0, 1);
            setAllSizes(0);
        }
    }

    /**
     * The track is enabled unconditionally here, which agrees with setMode's rule because mode was
     * just set to 4; its maximum is set to 100 before the Motion is bound to it.
     */
    public Slider(Track track) {
        super(0, 0, 0, 0);
        mode = 4;
        width = 2;
        height = 2;
        depth = 2;
        size = 2;
        baseGap = 0;
        frozen = false;
        lineCount = 1;
        expanded = false;
        motion = new Motion(null);
        strokeWidth = 0.5f;
        anchorCode = 15;
        motion.setOrigin(0, 1);
        setAllSizes(0);
        this.track = track;
        track.setMaximum(100);
        track.setEnabled(true);
        motion.setTrack(track);
    }

    /**
     * A new Track is built only when the source has one, and shape and motion are duplicated
     * through their copyOf helpers, while anchor and listener are shared by reference with the
     * source.
     */
    public Slider(Slider slider) {
        super(slider.x1, slider.y1, slider.x2, slider.y2);
        mode = 4;
        width = 2;
        height = 2;
        depth = 2;
        size = 2;
        baseGap = 0;
        frozen = false;
        lineCount = 1;
        expanded = false;
        motion = new Motion(null);
        copyFrom(slider);
        mode = slider.mode;
        width = slider.width;
        height = slider.height;
        depth = slider.depth;
        size = slider.size;
        anchor = slider.anchor;
        baseGap = slider.baseGap;
        innerGap = slider.innerGap;
        frozen = slider.frozen;
        lineCount = slider.lineCount;
        if(slider.track != null)
            track = new Track(slider.track);
        shape = Shape.copyOf(slider.shape);
        listener = slider.listener;
        active = slider.active;
        // The Motion created a few lines above is replaced here by a copy of the source's.
        motion = Motion.copyOf(slider.motion);
        expanded = slider.expanded;
    }

    /**
     * If a track is attached, it is dropped and the Motion's anchor is cleared before the observer
     * is added.
     */
    public void attachObserver(Observer observer) {
        if(track != null) {
            track = null;
            motion.setAnchor(null);
        }
        motion.addObserver(observer);
    }
    
    public Anchor getAnchor() {
        return anchor;
    }
    
    /**
     * Clears track and shape, then assigns the field and passes the same anchor to the Motion in
     * one expression, so both hold the same reference afterwards.
     */
    public void setAnchor(Anchor _anchor) {
        track = null;
        shape = null;
        motion.setAnchor(anchor = _anchor);
    }

    public int getSteps() {
        return motion.getSteps();
    }

    public void setSteps(int steps) {
        motion.setSteps(steps);
    }

    public int getMode() {
        return mode;
    }

    /**
     * The track's enabled state is updated before the mode is stored, and only when a track
     * exists; any mode other than 4 disables it.
     */
    public void setMode(int mode) {
        if(track != null)
            track.setEnabled(mode == 4);
        this.mode = mode;
    }
    
    // When expanded, the inherited border size is added, halved unless full size is set.
    public float getTotalWidth() {
        // Example: width 2, expanded, getSizeOfWidth() returning 1 and full size off give 2 + 1 /
        // 2 = 2.5; when not expanded, the result is just 2.
        return width + (isExpanded() ? getSizeOfWidth() / (isFullSize() ? 1 : 2) : 0);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }
    
    public float getTotalHeight() {
        return height + (isExpanded() ? getSizeOfHeight() / (isFullSize() ? 1 : 2) : 0);
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
    
    public float getTotalDepth() {
        // Unlike the other totals, depth grows by getLineSize rather than by a size-of method.
        return depth + (isExpanded() ? getLineSize() / (isFullSize() ? 1 : 2) : 0);
    }

    public float getDepth() {
        return depth;
    }

    public void setDepth(float depth) {
        this.depth = depth;
    }
    
    public float getTotalSize() {
        return size + (isExpanded() ? getSizeOfSize() / (isFullSize() ? 1 : 2) : 0);
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }
    
    /**
     * The chained assignment gives depth, width, height and size one value; constructors use it to
     * override the default of 2.
     */
    public void setAllSizes(float size) {
        depth = width = height = this.size = size;
    }
    
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
    
    public void setOrigin(float left, float top) {
        motion.setOrigin(left, top);
    }
    
    public float getLeft() {
        return motion.getLeft();
    }
    
    public float getTop() {
        return motion.getTop();
    }
    
    public void setLeft(float left) {
        motion.setLeft(left);
    }
    
    public float getRight() {
        return motion.getRight();
    }
    
    public float getBottom() {
        return motion.getBottom();
    }
    
    public void setBottom(float bottom) {
        motion.setBottom(bottom);
    }

    public float getBaseGap() {
        return baseGap;
    }

    /**
     * Base and inner gap exclude each other: setting one zeroes the other, so after either setter
     * at most one is non-zero.
     */
    public void setBaseGap(float baseGap) {
        this.baseGap = baseGap;
        innerGap = 0;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    Track getTrack() {
        return track;
    }

    /**
     * Accepts null, which still clears the Motion's anchor and the shape. A non-null track is
     * enabled per the mode rule, bound to the Motion and given a maximum of 100.
     */
    void setTrack(Track track) {
        this.track = track;
        motion.setAnchor(null);
        shape = null;
        if(track != null) {
            track.setEnabled(mode == 4);
            motion.setTrack(track);
            track.setMaximum(100);
        }
    }

    public float getInnerGap() {
        return innerGap;
    }

    public void setInnerGap(float innerGap) {
        this.innerGap = innerGap;
        baseGap = 0;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setTension(float tension) {
        motion.setTension(tension);
    }
    
    public float getTension() {
        return motion.getTension();
    }

    public void setScale(float scale) {
        motion.setScale(scale);
    }

    public float getScale() {
        return motion.getScale();
    }

    public float getFriction() {
        return motion.getFriction();
    }

    public void setFriction(float friction) {
        motion.setFriction(friction);
    }
    
    public void setPriority(int priority) {
        motion.setPriority(priority);
    }
    
    public int getPriority() {
        return motion.getPriority();
    }
    
    public Shape getShape() {
        return shape;
    }

    /**
     * Only the Motion's anchor is cleared; the anchor field keeps its old value, so getAnchor can
     * still return it after a shape is set.
     */
    public void setShape(Shape shape) {
        motion.setAnchor(null);
        track = null;
        this.shape = shape;
    }

    public Drawable getListener() {
        return listener;
    }

    public void setListener(Drawable listener) {
        this.listener = listener;
    }

    public int getIndex() {
        return motion.getIndex();
    }

    public void setIndex(int position) {
        motion.setIndex(position);
    }

    /**
     * Settled state lives in the Motion, so replacing the Motion through setMotion changes what
     * this reports.
     */
    public boolean isSettled() {
        return motion.isSettled();
    }

    public void setSettled(boolean settled) {
        motion.setSettled(settled);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Motion getMotion() {
        return motion;
    }

    /**
     * Swaps the delegate without copying state, so position, steps, tension and the other
     * forwarded values come from the new Motion from then on.
     */
    public void setMotion(Motion motion) {
        this.motion = motion;
    }
}
