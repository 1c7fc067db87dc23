/*
 * Holds the current Scene and forwards lifecycle, frame and key calls to it. Most calls are
 * synchronized and catch any Throwable, printing its stack trace, so a failing scene call does not
 * propagate. Scenes come from the AppResources factory, which setFactory must supply before
 * prepare, dispose or switchScene. dirty makes the next render pass clear = true after a switch or
 * resume.
 */
package unnamed;

public class SceneManager
{

	public GameEngine engine;
	public Scene scene;
	public AppResources factory;
	public boolean dirty;

	public SceneManager(final GameEngine engine)
	{
		this.engine = engine;
		factory = null;
		scene = null;
	}

	public final void prepare(final GameContext context)
	{
		// dispose undoes these three steps in reverse order.
		factory.preloadImages(context.assets);
		factory.attachLog(context.audio);
		factory.init(context);
	}

	public final void dispose(final GameContext context)
	{
		factory.release(context);
		factory.flushLog(context.audio);
		factory.clearImages(context.assets);
	}

	public final synchronized void switchScene(final int id)
	{
		try
		{
			final long start = System.currentTimeMillis();

			if (scene != null) scene.unload();
			// A null result leaves no scene, and every forwarded call becomes a no-op.
			scene = factory.getScreen(id);
			if (scene != null) scene.load();

			final long end = System.currentTimeMillis();
			// The measured unload-plus-load time is passed to the engine.
			engine.setFrameTime(end - start);

			dirty = true;
			System.gc();
		}
		catch (final Throwable t)
		{
			t.printStackTrace();
		}
	}

	public final synchronized void unloadScene()
	{
		try
		{
			if (scene != null) scene.unload();
			scene = null;
		}
		catch (final Throwable t)
		{
			t.printStackTrace();
		}
	}

	public final synchronized void updateScene(final int tick)
	{
		try
		{
			if (scene != null) scene.update(tick);
		}
		catch (final Throwable t)
		{
			t.printStackTrace();
		}
	}

	public final synchronized void renderScene(final Painter painter)
	{
		try
		{
			if (scene != null)
			{
				if (dirty)
				{
					scene.render(painter, true);
					// Cleared only after render returns; if render throws, the next call still
					// passes true.
					dirty = false;
				}
				else
				{
					scene.render(painter, false);
				}
			}
		}
		catch (final Throwable t)
		{
			t.printStackTrace();
		}
	}

	public final synchronized void keyPressed(final int key)
	{
		try
		{
			if (scene != null) scene.onKeyPressed(key);
		}
		catch (final Throwable t)
		{
			t.printStackTrace();
		}
	}

	public final synchronized void keyReleased(final int key)
	{
		try
		{
			if (scene != null) scene.onKeyReleased(key);
		}
		catch (final Throwable t)
		{
			t.printStackTrace();
		}
	}

	public final synchronized void pauseScene()
	{
		try
		{
			if (scene != null) scene.onPause();
		}
		catch (final Throwable t)
		{
			t.printStackTrace();
		}
	}

	public final synchronized void resumeScene()
	{
		try
		{
			if (scene != null)
			{
				dirty = true;
				scene.onResume();
			}
		}
		catch (final Throwable t)
		{
			t.printStackTrace();
		}
	}

	public final synchronized void quit()
	{
		engine.quit();
	}

	public final void setFactory(final AppResources factory)
	{
		this.factory = factory;
	}

	public final void markDirty()
	{
		dirty = true;
	}
}
