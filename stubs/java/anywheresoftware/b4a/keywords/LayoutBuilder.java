// Stand-in for the B4A runtime: loads a layout (res/layout/<name in lower case>.xml) and binds its views.
package anywheresoftware.b4a.keywords;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Field;

public class LayoutBuilder {
    /**
     * Each new view with an id goes into the module's field _id (id in lower case) and raises its events there.
     * A field of a class with _designercreateview is a custom view: the class is created on the view as its base.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void loadLayout(String layout, BA ba, ViewGroup parent) {
        android.content.res.Resources res = parent.getResources();
        int before = parent.getChildCount();
        LayoutInflater.from(parent.getContext()).inflate(
                res.getIdentifier(layout.toLowerCase(BA.cul), "layout", parent.getContext().getPackageName()), parent, true);
        Object module = ba.eventsTarget();
        try {
            for (int i = before; i < parent.getChildCount(); i++) {
                View v = parent.getChildAt(i);
                if (v.getId() == View.NO_ID)
                    continue;
                String name = res.getResourceEntryName(v.getId()).toLowerCase(BA.cul);
                Field f;
                try {
                    f = module.getClass().getField("_" + name);
                } catch (NoSuchFieldException e) {
                    continue;
                }
                Object w = f.get(module);
                if (w == null)
                    w = f.getType().getDeclaredConstructor().newInstance();
                if (w instanceof ViewWrapper) {
                    ((ViewWrapper) w).setObject(v);
                    ((ViewWrapper) w).events(ba, name);
                } else {
                    PanelWrapper base = new PanelWrapper();
                    base.setObject((ViewGroup) v);
                    LabelWrapper lbl = new LabelWrapper();
                    lbl.setObject(new TextView(parent.getContext()));
                    // The custom view always gets an empty props map and a new, unset label in
                    // this stub, whereas the runtime fills both from the properties and text
                    // settings set for the view in the designer.
                    Map props = new Map();
                    props.Initialize();
                    w.getClass().getMethod("_initialize", BA.class, Object.class, String.class).invoke(w, ba, module, name);
                    w.getClass().getMethod("_designercreateview", Object.class, LabelWrapper.class, Map.class).invoke(w, base, lbl, props);
                }
                f.set(module, w);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
