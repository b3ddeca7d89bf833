package app.ui.widget;

/**
 * A track a slider moves along, from 0 to its maximum.
 */
public class Track {
    int maximum;
    boolean enabled;

    public Track() {
    }

    public Track(Track track) {
        maximum = track.maximum;
        enabled = track.enabled;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
