// Stand-in for the B4A runtime: the absolute-position panel that activities and panels are made of.
package anywheresoftware.b4a;

import android.content.Context;
import android.util.AttributeSet;

@SuppressWarnings("deprecation")
public class BALayout extends android.widget.AbsoluteLayout {
    public BALayout(Context context) {
        super(context);
    }

    public BALayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDeviceScale(float scale) {
        anywheresoftware.b4a.keywords.Common.Density = scale;
    }
}
