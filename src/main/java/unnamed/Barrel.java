/*
 * Moves one horizontally travelling sprite across the screen, firing its listener with itself at
 * intervals while it is fully on screen. launch sets image, start side, speed and timers. update,
 * called each frame with the elapsed tick, then moves it, fires, and deactivates it once it passes
 * the far edge. startDying switches update to a blink-out that ends in deactivation. Horizontal
 * position is held in FixedMath units and converted with toInt only when drawn.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Barrel
{
	public byte direction;
	public byte kind;
	public byte style;
	public boolean active;
	public boolean visible;
	public boolean dying;

	public Image image;

	public int x;
	public int y;
	public int screenWidth;
	public int speed;

	public Cooldown deathTimer;
	public Cooldown blinkTimer;
	public Cooldown fireTimer;

	public EventDispatcher listener;
	public ImageCache loader;

	/**
	 * Starts inactive and invisible, so update and draw do nothing until launch. The default image
	 * is loaded here so a width is available.
	 */
	public Barrel(final ImageCache loader, final EventDispatcher listener, final int id, final int screenWidth)
	{
		this.loader = loader;
		this.listener = listener;
		this.screenWidth = screenWidth;

		image = this.loader.get("/Barrel.png");

		fireTimer = new Cooldown(2000);
		deathTimer = new Cooldown(500);
		blinkTimer = new Cooldown(100);

		active = false;
		visible = false;
		dying = false;
	}

	public final void update(final int tick)
	{
		if (!active) return;

		// While dying, the barrel neither moves nor fires. Each blinkTimer report toggles
		// visibility until deathTimer reports, which clears all three flags after notifying the
		// listener.
		if (dying)
		{
			if (deathTimer.accumulate(tick))
			{
				deathTimer.reset();
				listener.fireEvent(11);
				active = false;
				visible = false;
				dying = false;
			}
			else
			{
				if (blinkTimer.accumulate(tick))
				{
					blinkTimer.reset();
					visible = !visible;
				}
			}
			return;
		}

		if (fireTimer.accumulate(tick))
		{
			// Fires only while the whole image lies inside the screen. fireTimer is not reset
			// otherwise, so a barrel entering the screen fires on its first tick fully inside.
			if ((x > 0) && (x < FixedMath.toFixed(screenWidth - image.getWidth())))
			{
				listener.fireEvent(0, this);
				fireTimer.reset();
			}
		}

		// Direction 0 travels left and is dropped once its right edge passes x = 0. Direction 1
		// mirrors this at the right edge.
		if ((x < FixedMath.toFixed(0 - image.getWidth())) && (direction == 0))
		{
			active = false;
			visible = false;
			listener.fireEvent(11);
		}
		if ((x > FixedMath.toFixed(screenWidth)) && (direction == 1))
		{
			active = false;
			visible = false;
			listener.fireEvent(11);
		}

		// Speed is scaled by tick/1000: a tick of 500 adds half of speed to x.
		final int scalar = (FixedMath.toFixed(tick)) / 1000;
		x = FixedMath.add(x, FixedMath.multiply(scalar, speed));
	}

	public final void draw(final Painter painter)
	{
		if (!visible) return;
		painter.drawImage(
			image,
			FixedMath.toInt(x),
			FixedMath.toInt(y));
	}

	/**
	 * The image is chosen before the direction because the left start position uses its width.
	 * Direction 0 starts at the right edge with speed negated; 1 starts one image width left of
	 * zero. Any other direction keeps the previous speed and x. interval becomes the fire period.
	 */
	public final void launch(final int speed, final int y, final int interval, final byte direction, final byte kind, final byte style)
	{
		this.style = style;
		this.kind = kind;
		if (this.kind == 0)
		{
			image = loader.get("/Barrel.png");
		}
		else
		{
			image = loader.get("/Barrel_02.png");
		}

		this.direction = direction;
		if (this.direction == 0)
		{
			this.speed = -speed;
			x = FixedMath.toFixed(screenWidth);
		}
		else
		{
			if (this.direction == 1)
			{
				this.speed = speed;
				x = FixedMath.toFixed(0 - image.getWidth());
			}
		}
		this.y = y;
		fireTimer.setLimit(interval);

		active = true;
		visible = true;
		dying = false;
		fireTimer.reset();
		deathTimer.reset();
		blinkTimer.reset();
	}

	/**
	 * Only sets the flag; the blink and death timing happens in update.
	 */
	public final void startDying()
	{
		dying = true;
	}

	/**
	 * Stops the barrel at once without notifying the listener, unlike the endings in update.
	 */
	public final void deactivate()
	{
		active = false;
		visible = false;
		dying = false;
	}

	public final boolean isActive()
	{
		return active;
	}

	public final boolean isDying()
	{
		return dying;
	}

	public final byte getKind()
	{
		return kind;
	}

	public final byte getStyle()
	{
		return style;
	}

	public final byte getDirection()
	{
		return direction;
	}

	public final Image getImage()
	{
		return image;
	}

	public final int getX()
	{
		return x;
	}

	public final int getY()
	{
		return y;
	}
}
