/*
 * Lifecycle, frame and key callbacks that SceneManager drives on the current screen.
 */
package unnamed;

public interface Scene
{
	void load();
	void update(int tick);
	void render(Painter painter, boolean clear);
	void unload();
	void onKeyPressed(int keyCode);
	void onKeyReleased(int keyCode);
	void onPause();
	void onResume();
}
