package renrilia;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * An interface for all controller classes which need to handle
 * mouse events and displaying themselves.
 */

public interface MouseController extends MouseMotionListener, MouseListener, Displayable {
	
}
