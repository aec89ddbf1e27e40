package picker;

import androidx.fragment.app.Fragment;

import java.util.Stack;

/**
 * Folder browser fragment state: the shown directory and the directories visited before it.
 */
public abstract class BrowserListener extends Fragment {
    public Object currentDir;
    public Stack history = new Stack();

    /**
     * Shows dir; remember pushes the directory shown before onto history.
     */
    public abstract void navigateTo(Object dir, boolean remember);
}
