/*
 * A boss whose remaining life is drawn as nested rings. start sets remainingHits to totalHits / 3
 * and leaves the boss inactive but visible. Event 14 schedules 15 backlight toggles and one event
 * 29 per ring; the last 29 makes the boss complete and active. While active and not finished,
 * update fires event 5 every fireTime ms. Each event 6 dims the current ring and every third
 * removes it; at zero rings the boss fires 7, schedules 3 and blinks until exitTimer expires.
 * Events 25, 12 and 13 swap its fade images.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Image;

public class Omnibot implements EventHandler
{
	/**
	 * Ring colours by lightIndex: 2 is yellow (full), 1 is orange, 0 is red.
	 */
	public int[] colors;

	public boolean finished;
	public boolean active;
	public boolean visible;
	public boolean tallying;
	public boolean complete;
	public boolean lightOn;

	public int count;
	public int lightIndex;
	public int remainingHits;
	public int x;
	public int y;
	public int screenWidth;
	public int flickers;
	public int score;

	public Cooldown fireTimer;
	public Cooldown exitTimer;
	public Cooldown blinkTimer;

	public Image image;

	public ImageCache assets;

	public EventDispatcher listener;

	public Omnibot(final ImageCache loader, final EventDispatcher events, final int screenWidth)
	{
		colors = new int[3];

		this.assets = loader;
		this.screenWidth = screenWidth;
		listener = events;

		image = this.assets.get("/Omnibot_fade_00.png");
		// x and y are fixed-point values; the boss is centred horizontally at bossY.
		x = FixedMath.toFixed((this.screenWidth - image.getWidth()) / 2);
		y = FixedMath.toFixed(GameConstants.bossY);

		colors[0] = 0x00FF0000;
		colors[1] = 0x00F7941D;
		colors[2] = 0x00FFFF00;

		lightIndex = 2;

		fireTimer = new Cooldown(2000);
		exitTimer = new Cooldown(1500);
		blinkTimer = new Cooldown(100);

		active = false;
		visible = false;
		finished = false;
		complete = false;
		tallying = false;
		lightOn = false;

		count = 0;
		flickers = 0;
		score = 0;
	}

	public final void update(final int tick)
	{
		if (!active) return;

		if (finished)
		{
			// Once finished, the boss toggles visibility every 100 ms for 1500 ms, then goes
			// inactive and hidden.
			if (exitTimer.accumulate(tick))
			{
				exitTimer.reset();
				active = false;
				visible = false;
				finished = false;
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
			fireTimer.reset();
			listener.fireEvent(5, this);
		}
	}

	public final void draw(final Painter painter)
	{
		if (!visible) return;

		painter.drawImage(
			image,
			FixedMath.toInt(x),
			FixedMath.toInt(y));

		if (complete)
		{
			// draw boss life
			int startX = FixedMath.toInt(x) + 36;
			int startY = FixedMath.toInt(y) + 36;

			int w = 8;
			int h = 8;

			// Rings grow outward: each step moves 3 px up and left and adds 6 px of size. Ring 0
			// is at offset 36 with size 8, and ring 1 is at offset 33 with size 14. Only the
			// outermost ring shows the current lightIndex colour.
			for (int i = 0; i < remainingHits; i++)
			{
				if (i == (remainingHits - 1))
				{
					painter.setColor(colors[lightIndex]);
				}
				else
				{
					painter.setColor(colors[2]);
				}

				// outer
				painter.drawRoundRect(startX, startY, w, h, w, h);
				// inner
				painter.drawRoundRect(startX + 1, startY + 1, w - 2, h - 2, w - 2, h - 2);

				startX = startX - 3;
				startY = startY - 3;
				w = w + 6;
				h = h + 6;
			}
		}
		else
		{
			if (tallying)
			{
				// draw boss life
				int startX = FixedMath.toInt(x) + 36;
				int startY = FixedMath.toInt(y) + 36;

				int w = 8;
				int h = 8;

				// During the tally, rings appear one per event 29, all in yellow.
				for (int i = 0; i < count; i++)
				{
					painter.setColor(colors[2]);

					// outer
					painter.drawRoundRect(startX, startY, w, h, w, h);
					// inner
					painter.drawRoundRect(startX + 1, startY + 1, w - 2, h - 2, w - 2, h - 2);

					startX = startX - 3;
					startY = startY - 3;
					w = w + 6;
					h = h + 6;
				}
			}
		}
	}

	public final void onEvent(final int event, final int arg, final Object data)
	{
		switch (event)
		{
			case 6:
				listener.fireEvent(8, 250);
				score += 250;

				// lightIndex steps 2 to 1 to 0, and the next hit removes a ring and restores 2.
				// That makes three hits per ring, matching totalHits / 3 in start. Every hit adds
				// 250 to score.
				if (lightIndex > 0)
				{
					lightIndex--;
				}
				else
				{
					remainingHits--;
					lightIndex = 2;
					if (remainingHits <= 0)
					{
						finished = true;
						listener.fireEvent(7);
						listener.scheduleEvent(3, 3000);
					}
				}
				break;
			case 12:
				image = assets.get("/Omnibot_fade_01.png");
				break;
			case 13:
				image = assets.get("/Omnibot_fade_02.png");
				break;
			case 14:
				int time = 0;

				// Fifteen toggles are scheduled 100 ms apart, from 0 to 1400 ms.
				for (int i = 0; i < 15; i++)
				{
					listener.scheduleEvent(30, time);
					time = time + 100;
				}

				image = assets.get("/Omnibot.png");
				tallying = true;

				time = 0;

				// One event 29 per ring, at 50, 650, 1250 ms and so on. With zero rings none is
				// scheduled and the boss never becomes complete.
				for (int i = 0; i < remainingHits; i++)
				{
					listener.scheduleEvent(29, 50 + time);
					time = time + 600;
				}
				break;
			case 29:
				count++;
				if (count == remainingHits)
				{
					tallying = false;
					complete = true;
					active = true;
				}
				break;
			case 30:
				if (lightOn)
				{
					// setLights(0, level) sets the display backlight, with level 0 for off and 100
					// for full.
					DeviceControl.setLights(0, 0);
					flickers++;
					lightOn = false;
				}
				else
				{
					DeviceControl.setLights(0, 100);
					flickers++;
					lightOn = true;
				}

				// After the fifteenth toggle the backlight is forced to full brightness.
				if (flickers == 15)
				{
					DeviceControl.setLights(0, 100);
				}
				break;
			case 25:
				image = assets.get("/Omnibot_fade_00.png");
				visible = true;
				break;
				
		}
	}

	public final int getScore()
	{
		return score;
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

	public final void start(final int totalHits, final int fireTime)
	{
		image = assets.get("/Omnibot_fade_02.png");

		active = false;
		visible = true;
		finished = false;
		complete = false;
		tallying = false;

		count = 0;

		fireTimer.setLimit(fireTime);
		fireTimer.reset();

		// Integer division: totalHits 10 gives 3 rings and drops the remainder.
		remainingHits = totalHits / 3;
		lightIndex = 2;

		exitTimer.reset();
		blinkTimer.reset();
		flickers = 0;
		score = 0;
	}
}
