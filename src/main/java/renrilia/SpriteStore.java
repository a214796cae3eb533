package renrilia;

import java.awt.image.BufferedImage;
import java.util.HashMap;

/**
 * The one store of images: each file is loaded once, and every call hands out
 * a new Sprite over it.
 */
public class SpriteStore {
	private static final SpriteStore single = new SpriteStore();

	private HashMap<String, BufferedImage> images = new HashMap<String, BufferedImage>();

	public static SpriteStore get() {
		return single;
	}

	/**
	 * Returns a new Sprite of the image file at ref, loading the file the
	 * first time it is asked for.
	 * @param ref Path to the image file
	 */
	public synchronized Sprite getSprite(String ref) {
		BufferedImage image = images.get(ref);
		if (image == null) {
			image = GuiBase.loadBufferedImage(ref);
			images.put(ref, image);
		}
		// A new Sprite on every call, so scaling it never changes what other callers draw.
		return new Sprite(image);
	}
}
