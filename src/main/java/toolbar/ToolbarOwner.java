/*
 * Marks a q_2 type that also exposes a u_2 through getToolbar.
 */
package toolbar;

import androidx.appcompat.widget.u_2;
import androidx.lifecycle.q_2;

public interface ToolbarOwner extends q_2 {

  u_2 getToolbar();
}
