package unnamed;

import game.GameMidlet;

import java.util.Timer;

import javax.microedition.lcdui.Display;

public class GameEngine
{
	public GameMidlet midlet;
	public Display display;
	public PlayCanvas canvas;

	public ImageCache assets;
	public Log audio;
	public EventDispatcher events;
	public RandomGenerator random;
	public RecordStorage storage;
	public GameContext context;

	public SceneManager sceneManager;

	public TextFont largeFont;
	public TextFont mediumFont;
	public TextFont smallFont;

	public long frameTimeMillis;
	public boolean paused;

	public long lastTickMillis;
	public Timer timer;
	public boolean running;

	public GameEngine(final GameMidlet midlet, final Display display)
	{
		this.midlet = midlet;
		this.display = display;

		timer = new Timer();
		running = false;
		paused = false;

		context = new GameContext();

		sceneManager = new SceneManager(this);

		smallFont = new TextFont('\u0001');
		mediumFont = new TextFont('\u0002');
		largeFont = new TextFont('\u0003');

		audio = new Log();
		assets = new ImageCache();

		events = new EventDispatcher();
		storage = new RecordStorage();
		random = new RandomGenerator();

		canvas = new PlayCanvas(this, sceneManager);

		Painter.instance.setWidth(canvas.getWidth());
		Painter.instance.setHeight(canvas.getHeight());

		context.sceneManager = sceneManager;

		context.smallFont = smallFont;
		context.mediumFont = mediumFont;

		context.assets = assets;
		context.audio = audio;

		context.events = events;
		context.storage = storage;
		context.random = random;

		context.screenWidth = Painter.instance.getWidth();
		context.screenHeight = Painter.instance.getHeight();

		context.display = display;
	}

	public final synchronized void start(final int scene)
	{
		running = true;
		paused = false;

		sceneManager.prepare(context);
		sceneManager.switchScene(scene);
		display.setCurrent(canvas);

		lastTickMillis = System.currentTimeMillis();
		timer.schedule(new RepaintTask(this), 0L);
	}

	public final synchronized void stop()
	{
		timer.cancel();

		sceneManager.unloadScene();
		sceneManager.dispose(context);
		running = false;
	}

	public final synchronized void pause()
	{
		if (!paused)
		{
			paused = true;
			sceneManager.pauseScene();
		}
	}

	public final synchronized void resume()
	{
		if (paused)
		{
			sceneManager.resumeScene();
			lastTickMillis = System.currentTimeMillis();
			paused = false;
		}
	}

	public final synchronized void quit()
	{
		midlet.quit();
	}

	public final boolean isRunning()
	{
		return running;
	}

	public final void setSceneFactory(final AppResources factory)
	{
		sceneManager.setFactory(factory);
	}

	public final void setFrameTime(final long timeMillis)
	{
		frameTimeMillis = timeMillis;
	}

}
