/*
 * Empty abstract base extending FullCanvas, which Chooser and GraphCanvas extend.
 */
import com.nokia.mid.ui.FullCanvas;

public abstract class OmikronCanvas extends FullCanvas
{
}
