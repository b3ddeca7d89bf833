package app.ui.widget;

import app.ui.view.Anchor;
import app.ui.view.Observer;
import java.util.ArrayList;
import java.util.List;

/**
 * The motion of a slider: its box, its source (an anchor or a track), its observers and tuning.
 */
public class Motion {
    final Object owner;
    Anchor anchor;
    Track track;
    final List<Observer> observers = new ArrayList<>();
    private float left;
    private float top;
    private float right;
    private float bottom;
    private int steps;
    private float tension;
    private float scale;
    private float friction;
    private int priority;
    private int index;
    private boolean settled;

    public Motion(Object owner) {
        this.owner = owner;
    }

    /** Moves the box so that its top left corner is at left, top. */
    public void setOrigin(float left, float top) {
        right += left - this.left;
        bottom += top - this.top;
        this.left = left;
        this.top = top;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    /** The first anchor, before any source was set. */
    public void initAnchor(Anchor anchor) {
        this.anchor = anchor;
    }

    /** The anchor becomes the only source: a track is dropped. */
    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
        track = null;
    }

    /** The track becomes the only source: an anchor is dropped. */
    public void setTrack(Track track) {
        this.track = track;
        anchor = null;
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public float getTension() {
        return tension;
    }

    public void setTension(float tension) {
        this.tension = tension;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getFriction() {
        return friction;
    }

    public void setFriction(float friction) {
        this.friction = friction;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSettled() {
        return settled;
    }

    public void setSettled(boolean settled) {
        this.settled = settled;
    }

    /** A copy with the same box and values; the source and observers are not carried over. */
    public static Motion copyOf(Motion motion) {
        Motion copy = new Motion(motion.owner);
        copy.left = motion.left;
        copy.top = motion.top;
        copy.right = motion.right;
        copy.bottom = motion.bottom;
        copy.steps = motion.steps;
        copy.tension = motion.tension;
        copy.scale = motion.scale;
        copy.friction = motion.friction;
        copy.priority = motion.priority;
        copy.index = motion.index;
        copy.settled = motion.settled;
        return copy;
    }
}
