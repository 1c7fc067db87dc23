/*
 * A falling pickup. activate places it at fixed-point x and y, and update moves it down at speed
 * pixels per second scaled by tick milliseconds. When it reaches the player ship's area, it
 * deactivates and fires an event for its type: 1 fires 17, 2 fires 18, 3 fires 19 and 4 fires 20.
 * setType chooses the matching image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class PowerUp
{
	public byte type;

	public boolean active;

	public int x;
	public int y;
	public int screenHeight;
	public int speed;

	public Image image;

	public ImageCache assets;

	public PlayerShip player;

	public EventDispatcher listener;

	public PowerUp(final ImageCache assets, final EventDispatcher listener, final PlayerShip ship, final int height)
	{
		this.assets = assets;
		this.listener = listener;

		player = ship;

		screenHeight = height;

		image = this.assets.get("/pup_fast.png");
		x = 0;
		y = 0;
		active = false;
		speed = FixedMath.toFixed(50);
	}

	public final void update(final int tick)
	{
		if (!active) return;

		// Deactivation happens before the move, so on this same update the pickup still moves and
		// can still be collected.
		if ((y >= FixedMath.toFixed(screenHeight)))
		{
			active = false;
		}

		// Fixed-point fraction of a second; a 40 ms tick gives 0.04, and 0.04 times 50 moves it 2
		// px.
		final int scalar = (FixedMath.toFixed(tick)) / 1000;
		y = FixedMath.add(y, FixedMath.multiply(scalar, speed));

		collectIfTouched();
	}

	public final void draw(final Painter painter)
	{
		if (!active) return;
		painter.drawImage(image, FixedMath.toInt(x), FixedMath.toInt(y));
	}

	public final void activate(final int x, final int y)
	{
		this.x = x;
		this.y = y;
		active = true;
	}

	public final void setType(final byte type)
	{
		this.type = type;
		switch (this.type)
		{
			case 4:
				image = assets.get("/pup_health.png");
				break;
			case 2:
				image = assets.get("/pup_fast.png");
				break;
			case 3:
				image = assets.get("/pup_sticky.png");
				break;
			case 1:
				image = assets.get("/pup_slow.png");
				break;
		}
	}

	private final void collectIfTouched()
	{
		// The pickup must be vertically between its own height above the ship's top and its own
		// height above the screen bottom. Horizontally, x must lie strictly between 10 px left of
		// the ship and 10 px past its right edge.
		if ((y >= FixedMath.subFixed(player.getY(), FixedMath.toFixed(image.getHeight())))
			&& (y <= FixedMath.toFixed(screenHeight - image.getHeight()))
			&& (x > FixedMath.subFixed(player.getX(), FixedMath.toFixed(10)))
			&& (x < FixedMath.add(player.getX(), FixedMath.toFixed(player.getImage().getWidth() + 10))))

		{
			active = false;

			switch (type)
			{
				case 3:
					listener.fireEvent(19);
					break;
				case 1:
					listener.fireEvent(17);
					break;
				case 4:
					listener.fireEvent(20);
					break;
				case 2:
					listener.fireEvent(18);
					break;
			}
		}
	}

	/**
	 * Clears position and state but keeps type and image, so setType need not be called again.
	 */
	public final void reset()
	{
		x = 0;
		y = 0;
		active = false;
	}

	public final boolean isActive()
	{
		return active;
	}
}
