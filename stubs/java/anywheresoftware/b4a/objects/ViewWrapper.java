// Stand-in for the B4A runtime: the base of the view wrappers (position, visibility, events by name).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    /** Creates the view in code, with the events of eventName. */
    public void Initialize(BA ba, String eventName) {
        setObject(createView(ba.context));
        events(ba, eventName);
    }

    /**
     * Every wrapper here keeps this throwing body, so Initialize always fails for them; in B4A,
     * Initialize creates the view in code.
     */
    protected T createView(Context context) {
        throw new UnsupportedOperationException("this view is only created by a layout");
    }

    /** Wires the view's events to the subs eventName_click, _itemclick(position, value), _checkedchange(checked). */
    public void events(final BA ba, String eventName) {
        final String e = eventName.toLowerCase(BA.cul);
        final View v = getObject();
        if (v instanceof CompoundButton) {
            if (ba.subExists(e + "_checkedchange"))
                ((CompoundButton) v).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton b, boolean checked) {
                        ba.raiseEvent(v, e + "_checkedchange", checked);
                    }
                });
        } else if (v instanceof AdapterView) {
            if (ba.subExists(e + "_itemclick"))
                ((AdapterView<?>) v).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        ba.raiseEvent(v, e + "_itemclick", position, parent.getItemAtPosition(position));
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
        } else if (ba.subExists(e + "_click")) {
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ba.raiseEvent(v, e + "_click");
                }
            });
        }
    }

    private AbsoluteLayout.LayoutParams position() {
        return (AbsoluteLayout.LayoutParams) getObject().getLayoutParams();
    }

    public int getLeft() {
        return position().x;
    }

    public int getWidth() {
        return getObject().getLayoutParams().width;
    }

    public void setLeft(int left) {
        position().x = left;
        getObject().requestLayout();
    }

    public void setTop(int top) {
        position().y = top;
        getObject().requestLayout();
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void BringToFront() {
        getObject().bringToFront();
    }
}
