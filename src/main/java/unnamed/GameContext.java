/*
 * Gathers the shared services, two fonts, screen size and display into one object that scenes read
 * from; GameEngine fills every field.
 */
package unnamed;

import javax.microedition.lcdui.Display;

public class GameContext
{
	
	public SceneManager sceneManager;

	public ImageCache assets;
	public Log audio;
	public EventDispatcher events;
	public RecordStorage storage;
	public RandomGenerator random;
	
	public TextFont smallFont;
	public TextFont mediumFont;

	public int screenWidth;
	public int screenHeight;
	
	public Display display;

}
