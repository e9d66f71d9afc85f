// Stand-in for the B4A runtime: the IME library (input filters of text fields).
package anywheresoftware.b4a.objects;

import android.text.InputFilter;
import android.widget.EditText;

public class IME {
    /**
     * The event name is ignored in this stub, unlike the library, which raises its IME events
     * under it.
     */
    public void Initialize(String eventName) {
    }

    public void SetLengthFilter(EditText editText, int length) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = java.util.Arrays.copyOf(old, old.length + 1);
        filters[old.length] = new InputFilter.LengthFilter(length);
        editText.setFilters(filters);
    }
}
