/*
 * Key listener on the search dialog's field that runs searchNodes with the field's current text
 * when Enter goes down.
 */
package inspector;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public final class SearchKeyListener
    implements android.view.View.OnKeyListener
{

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        // Enter key pressed down starts the search
        if (i == KeyEvent.KEYCODE_ENTER && keyevent.getAction() == KeyEvent.ACTION_DOWN)
        {
            Editable text = searchField.getText();
            InspectorActivity.searchNodes(activity, text);
        }
        // Returns false, so the key is not consumed and the field's default handling still runs;
        // the key-up event does not trigger a second search.
        return false;
    }

    public final InspectorActivity activity;
    public final EditText searchField;

    public SearchKeyListener(InspectorActivity activity, EditText searchField)
    {
        this.activity = activity;
        this.searchField = searchField;
    }
}
