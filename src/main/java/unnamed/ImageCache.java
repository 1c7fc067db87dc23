package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Mantiene una cache de imagenes
 * 
 */
public class ImageCache {

	/**
	 * Parallel vectors: images[i] is the image loaded for keys[i].
	 */
	public Vector images;
	public Vector keys;

	public ImageCache() {
		images = new Vector();
		keys = new Vector();
	}
	
	/**
	 * Carga una imagen a la cache
	 * @param key La imagen a cargar
	 * @return True si se cargó exitosamente, si no, false.
	 */
	public final boolean load(String key) {
		// Loading an already cached key does nothing. false only means Image.createImage threw
		// IOException.
		if (isLoaded(key)) {
			return true;
		}

		Image img = null;
		try {
			img = Image.createImage(key);
		} catch (IOException ioe) {
			return false;
		}

		images.addElement(img);
		keys.addElement(key);

		return true;
	}
	
	/**
	 * Remueve una imagen de la cache.
	 * @param key La imagen a remover
	 */
	public final void unload(String key) {
		int idx = indexOf(key);
		if (idx == -1) {
			return;
		}
		images.removeElementAt(idx);
		keys.removeElementAt(idx);
	}
	
	/**
	 * Borra todo el contenido del Cache 
	 */
	public final void clear() {
		images.removeAllElements();
		keys.removeAllElements();
	}
	
	/**
	 * Checa si una imagen existe como una imagen cargada.
	 * @param key La imagen a checar
	 * @return True si la imagen ya ha sido cargada
	 */
	public final boolean isLoaded(String key) {
		// Only created images are stored, so a null from get means the key is not loaded.
		return get(key) != null;
	}
	
	/**
	 * Obtiene una imagen desde el cache.
	 * @param key La imagen a obtener
	 * @return La imagen asociada al key en caso de existir, si no, null.
	 */
	public final Image get(String key) {
		int idx = indexOf(key);
		if (idx == -1) {
			return null;
		}
		return (Image) images.elementAt(idx);
	}
	
	/**
	 * Obtiene el index de una imagen cargada
	 * @param key La imagen asociada a la key
	 * @return El index de la imagen, o -1 si no esta cargada
	 */
	private final int indexOf(String key) {
		for (int i = 0; i < keys.size(); i++) {
			// Keys are compared by reference, so lookups must pass the same String object used in
			// load. Equal literals match, but built strings do not.
			if (key == keys.elementAt(i)) {
				return i;
			}
		}
		return -1;
	}

}
