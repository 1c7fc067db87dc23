/*
 * Shows one image centred on a solid background. It switches to nextScene when durationMillis has
 * accumulated or when key 4, 5 or 18 is pressed. load must run before update or render, because it
 * creates the timer and fetches the image, taking it from the cache first and loading it directly
 * otherwise.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ImageScene implements Scene
{

	public ImageCache assets;
	public Log audio;
	public SceneManager sceneManager;

	public Image image;

	/**
	 * True only when the image was not in the cache, so unload drops only an image this scene
	 * loaded itself.
	 */
	public boolean ownsImage;

	public String imagePath;
	public String soundPath;

	public Cooldown timer;

	public int durationMillis;
	public int nextScene;

	public ImageScene(final GameContext context, final int durationMillis, final String imagePath, final int nextScene)
	{
		sceneManager = context.sceneManager;

		assets = context.assets;
		audio = context.audio;

		this.durationMillis = durationMillis;

		this.imagePath = imagePath;
		soundPath = null;
		this.nextScene = nextScene;
	}

	public final void update(final int tick)
	{
		if (timer.accumulate(tick)) sceneManager.switchScene(nextScene);
	}

	public final void render(final Painter painter, final boolean clear)
	{
		// Nothing is drawn on frames where clear is false, so the previous frame's picture stays
		// on screen.
		if (clear)
		{
			painter.setColor(0xEF1021);
			painter.fillScreen();

			painter.drawImage(
				image,
				(painter.getWidth() - image.getWidth()) / 2,
				(painter.getHeight() - image.getHeight()) / 2);
		}
	}

	public final void load()
	{
		image = assets.get(imagePath);
		ownsImage = false;
		if (image == null)
		{
			ownsImage = true;
			try
			{
				image = Image.createImage(imagePath);
			}
			catch (final IOException e)
			{
				e.printStackTrace();
			}
		}
		// A new timer is made on each load, so re-entering the scene restarts the full duration.
		timer = new Cooldown(durationMillis);
		if (soundPath != null) audio.write(soundPath);
	}

	public final void unload()
	{
		timer = null;
		if (ownsImage) image = null;
	}

	public final void onKeyPressed(final int key)
	{
		switch (key)
		{
			case 4:
			case 5:
			case 18:
				sceneManager.switchScene(nextScene);
				break;
		}
	}

	public final void onKeyReleased(final int key)
	{
	}

	public final void onPause()
	{
	}

	public final void onResume()
	{
	}
}
