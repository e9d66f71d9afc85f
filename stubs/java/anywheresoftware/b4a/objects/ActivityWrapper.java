// Stand-in for the B4A runtime: the Activity object of an activity module.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    private final BA ba;

    /**
     * The event name goes unused here, while B4A's runtime raises the activity's events under it.
     */
    public ActivityWrapper(BA ba, String eventName) {
        this.ba = ba;
        setObject(ba.vg);
    }

    public void reinitializeForShell(BA ba, String eventName) {
        throw new UnsupportedOperationException("no shell mode here");
    }

    public void LoadLayout(String layout, BA ba) {
        LayoutBuilder.loadLayout(layout, ba, getObject());
    }

    public int getWidth() {
        return getObject().getWidth();
    }

    public int getHeight() {
        return getObject().getHeight();
    }

    public void Finish() {
        ba.activity.finish();
    }
}
