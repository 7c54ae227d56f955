package results;

import com.galvadex.mpmdagger.models.InetModel;

/**
 * Content loaded together with the connectivity state it was loaded under.
 */
public class InetContentResult {
    public final Object content;
    public final InetModel inet;

    public InetContentResult(Object content, InetModel inet) {
        this.content = content;
        this.inet = inet;
    }
}
