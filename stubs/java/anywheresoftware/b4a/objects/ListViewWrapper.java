// Stand-in for the B4A runtime: ListView, its items drawn like the single line layout's label.
package anywheresoftware.b4a.objects;

import android.widget.ListView;
import android.widget.TextView;

public class ListViewWrapper extends ViewWrapper<ListView> {
    private SingleLineLayout singleLine;

    public static class SingleLineLayout {
        public LabelWrapper Label = new LabelWrapper();
    }

    public SingleLineLayout getSingleLineLayout() {
        if (singleLine == null) {
            singleLine = new SingleLineLayout();
            singleLine.Label.setObject(new TextView(getObject().getContext()));
        }
        return singleLine;
    }

    public void Clear() {
        getObject().setAdapter(null);
    }
}
