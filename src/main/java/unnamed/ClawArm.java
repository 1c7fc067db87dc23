package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One arm sprite. Once fired it stays shown until released, then blinks every 100 ms and hides
 * 1500 ms after release. The tick count toward duration runs on its own.
 */
public class ClawArm {
	public ImageCache imageCache;

	/** 
	 * Image für den entsprechenden Arm
	 */
	public Image img;
	public int id;

	public byte tick;
	public byte duration;
	
	public boolean active;
	public boolean released;
	public Cooldown holdTimer;
	public Cooldown blinkTimer;
	public int x;
	public int y;
	public boolean visible;
	public byte frame;
	
	public ClawArm(ImageCache i, int id) {
		imageCache = i;
		this.id = id;
		// get returns null unless "/claw.png" is already in the cache.
		img = imageCache.get("/claw.png");
		x = 0;
		y = 0;
		active = false;
		released = false;
		visible = false;
		holdTimer = new Cooldown(1500);
		blinkTimer = new Cooldown(100);
		frame = 0;
		tick = 0;
	}
	
	/**
	 * Does nothing until fire and release. Because of the else-if, the frame on which the hold
	 * timer expires does not also advance the blink timer.
	 */
	public final void update(int delta) {
		if (!active) {
			return;
		}

		if (released) {
			if (holdTimer.accumulate(delta)) {
				holdTimer.reset();
				active = false;
				visible = false;
				released = false; 
			} else if (blinkTimer.accumulate(delta)) {
				blinkTimer.reset();
				visible = !visible;
			}
		}

	}
	
	/**
	 * Dibuja el brazo en su coordenada x,y si esta visible.
	 */
	public final void paint(Painter v) {
		if (!visible) {
			return;
		}
		// Stored positions go through FixedMath.toInt here, so setPosition must receive values in
		// that same form.
		v.drawImage(img, FixedMath.toInt(x), FixedMath.toInt(y));
	}

	/**
	 * Actualiza la posición del brazo y lo reinicia.
	 * 
	 * @param x
	 *            Nueva coordenada x
	 * @param y
	 *            Nueva coordenada y
	 */
	public final void setPosition(int x, int y) {
		// Moving the arm also disarms it: it stays hidden and inactive until the next fire.
		this.x = x;
		this.y = y;
		active = false;
		released = false;
		visible = false;
		tick = 0;
	}

	/**
	 * Detiene y oculta el brazo.
	 */
	public final void stop() {
		active = false;
		visible = false;
	}

	/**
	 * Libera el brazo; despues parpadea hasta desaparecer.
	 */
	public final void release() {
		released = true;
	}

	/**
	 * Activa y muestra el brazo.
	 * 
	 * @param dur Duration of the event.
	 */
	public final void fire(byte dur) {
		// Both timers restart, so a later release always gets the full 1500 ms of blinking.
		tick = 0;
		duration = dur;
		active = true;
		visible = true;
		released = false;
		holdTimer.reset();
		blinkTimer.reset();
	}

	/**
	 * Cuenta un tick.
	 */
	public final void tick() {
		tick++;
	}

	/**
	 * @return True si ya se contaron los ticks de la duración.
	 */
	public final boolean isFinished() {
		// tick and duration are bytes, so durations can be at most 127. A zero or negative
		// duration reports finished right after fire.
		if (tick >= duration)
			return true;
		else
			return false;
	}

	public final boolean isActive() {
		return active;
	}

	public final void useArmImage() {
		img = imageCache.get("/Arm.png");
	}

	public final void useDownArmImage() {
		img = imageCache.get("/Arm_D.png");
	}

	public final void useClawImage() {
		img = imageCache.get("/claw.png");
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final Image getImage() {
		return img;
	}
	
	public final int getId() {
		return id;
	}
	
	/**
	 * Each call swaps between the two explode frames, and frame records which one comes next.
	 */
	public final void toggleExplodeImage() {

		if (frame == 0) {
			img = imageCache.get("/Arm_eplode_00.png");
			frame = 1;
		} else {
			img = imageCache.get("/Arm_eplode_01.png");
			frame = 0;
		}
	}
}
