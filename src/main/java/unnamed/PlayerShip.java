/*
 * Models the player's ship at the bottom of the screen: its position, movement animation, shield,
 * score and lives. startMove and stopMove set a signed speed from key codes, and update moves the
 * ship by elapsed time, steps the animation and runs the blinking respawn delay. Event 9 wears
 * down the shield before costing a life, while event 24 costs a life at once; both show the shield
 * again through event 23 if lives remain. Event 8 adds score and grants extra lives, and once
 * lives run out update fires event 10.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class PlayerShip implements EventHandler {
    public ImageCache loader;
    
    /**
     * Loaded from the same file as the first frame and never changed, so getImage gives other
     * classes a fixed size for hit and bounce maths.
     */
    public Image shipImage;
    public Image[] shipImages = new Image[3];
    public Image[] rightImages = new Image[3];
    public Image[] shieldImages = new Image[3];
    public byte frame;
    public byte frameStep;
    public byte[] frameSequence = new byte[4];
    
    public int posX;
    public int posY;
    /**
     * Signed fixed-point speed, 0 when the ship is still; update compares it with the AppResources
     * speed constants to stop the ship at each side.
     */
    public int moveMode;
    
    public int score;
    public int lives;
    
    /**
     * Index into shieldImages, from 2 (full) down to 0; each shield hit lowers it and event 20
     * raises it again.
     */
    public int shieldFrame;
    public boolean drawShield;
    
    public Cooldown respawnTimer;
    public Cooldown blinkTimer;
    public Cooldown frameTimer;
    
    public EventDispatcher eventQueue;
    
    public boolean active;
    public boolean dying;
    public boolean visible;
    /**
     * One flag for each of the thresholds 10000, 30000 and 50000, so each threshold grants its
     * extra life at most once.
     */
    public boolean[] bonusAvailable = new boolean[3];
    
    public byte variant;
    public boolean animating;
    
    public int screenWidth;
    public int screenHeight;
    
    public PlayerShip(ImageCache loader, EventDispatcher eventQueue, int screenWidth, int screenHeight) {
        this.loader = loader;
        this.eventQueue = eventQueue;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        
        this.respawnTimer = new Cooldown(1500);
        this.blinkTimer = new Cooldown(100);
        this.frameTimer = new Cooldown(200);
        this.active = true;
        this.visible = true;
        this.drawShield = true;
        this.dying = false;
        this.animating = false;
        this.frame = 0;
        this.frameStep = 0;
        this.variant = 0;
        
        // load images
        this.shipImage = this.loader.get("/violet.png");
        
        this.shipImages[0] = this.loader.get("/violet.png");
        this.shipImages[1] = this.loader.get("/violet1.png");
        this.shipImages[2] = this.loader.get("/violet2.png");
        
        this.rightImages[0] = this.loader.get("/violet00.png");
        this.rightImages[1] = this.loader.get("/violet01.png");
        this.rightImages[2] = this.loader.get("/violet02.png");
        
        this.shieldImages[0] = this.loader.get("/shield02.png");
        this.shieldImages[1] = this.loader.get("/shield01.png");
        this.shieldImages[2] = this.loader.get("/shield00.png");
        
        // extra-life bonuses still available
        this.bonusAvailable[0] = true;
        this.bonusAvailable[1] = true;
        this.bonusAvailable[2] = true;
        
        this.frameSequence[0] = 0;
        this.frameSequence[1] = 1;
        this.frameSequence[2] = 2;
        this.frameSequence[3] = 1;
        
        this.posX = FixedMath.toFixed((this.screenWidth-this.shipImages[0].getWidth())/2);
        this.posY = FixedMath.toFixed(this.screenHeight-this.shipImages[0].getHeight());
        this.moveMode = 0;
        this.score = 0;
        this.lives = 3;
        this.shieldFrame = 2;
    }
    
    public final void update(int interval) {
        
        if (!this.active) return;
        
        if (this.animating) { // advance the animation while moving
            // frameStep cycles from 0 to 3, and frameSequence maps it to images 0, 1, 2, 1.
            if (this.frameTimer.accumulate(interval)) {
                this.frameTimer.reset();
                
                if (this.frameStep >= 3)
                    this.frameStep = 0;
                else
                    ++this.frameStep;
                
                this.frame = this.frameSequence[this.frameStep];
            }
        }
        
        // While dying, the ship toggles visibility each blinkTimer period until respawnTimer
        // elapses, then either ends the game or becomes solid again.
        if (this.dying) {
            // after the delay end the game or respawn; until then flicker
            if (this.respawnTimer.accumulate(interval)) {
                // Clearing active makes update return at once from now on, so event 10 is fired
                // only once.
                if (this.lives <= 0) {
                    this.active = false;
                    
                    // no lives left
                    this.eventQueue.fireEvent(10);
                } else {
                    this.respawnTimer.reset();
                    this.active = true;
                    this.visible = true;
                    this.dying = false;
                }
            } else if (this.blinkTimer.accumulate(interval)) {
                this.blinkTimer.reset();
                this.visible = !this.visible;
            }
        }
        // Edge stops come after the animation and respawn timing, so those keep running while the
        // ship is held against a side.
        if (this.moveMode == AppResources.SHIP_SPEED_NEG && this.posX < 1024) {
            return;
        }
        if (this.moveMode == AppResources.SHIP_SPEED && this.posX > FixedMath.subFixed(FixedMath.toFixed(this.screenWidth),FixedMath.toFixed(this.shipImages[0].getWidth()+5))) {
            return;
        }
                
        int delta = FixedMath.toFixed(interval)/1000;        

        this.posX = FixedMath.add(this.posX,FixedMath.mul(delta,this.moveMode));
    }
    
    public final void draw(Painter p) {
        // The shield is drawn 4 pixels left of and 3 above the ship so that it surrounds it; the
        // ship itself is skipped on blink-off frames.
        if (this.drawShield)
            p.drawImage(this.shieldImages[this.shieldFrame], FixedMath.toInt(this.posX)-4, FixedMath.toInt(this.posY)-3);

        if (this.visible) {
            if (this.variant == 0)
                p.drawImage(this.shipImages[this.frame], FixedMath.toInt(this.posX), FixedMath.toInt(this.posY));
            else
                p.drawImage(this.rightImages[this.frame], FixedMath.toInt(this.posX), FixedMath.toInt(this.posY));
        }
    }
    
    public final void onEvent(int eventType, int i, Object o) {
        switch (eventType) {
            case 8:
                // Each grant breaks out of the handler, so one score jump past several thresholds
                // grants only the first; e.g. going from 9000 to 35000 gives one life now and the
                // 30000 life on the next event 8.
                this.addScore(i);
                if (this.bonusAvailable[0] && this.score >= 10000) {
                    this.lives++;
                    this.bonusAvailable[0] = false;
                    break;
                }
                if (this.bonusAvailable[1] && this.score >= 30000) {
                    this.lives++;
                    this.bonusAvailable[1] = false;
                    break;
                }
                if (this.bonusAvailable[2] && this.score >= 50000) {
                    this.lives++;
                    this.bonusAvailable[2] = false;
                }
                break;
            case 9:
                // Ignored while dying, which protects the ship until it respawns. With shield
                // left, a hit only lowers shieldFrame; a hit at frame 0 costs a life, hides the
                // shield and refills it for the next life.
                if (!this.dying) {
                    if (this.shieldFrame > 0) {
                        shieldFrame--;
                    } else {
                        this.lives--;
                        this.dying = true;
                        this.drawShield = false;
                        if (this.lives > 0)
                            this.eventQueue.scheduleEvent(23,500);
                        this.shieldFrame = 2;
                    }
                }
                break;
            case 24:
                if (!this.dying) {
                    this.lives--;
                    this.dying = true;
                    this.drawShield = false;
                    if (this.lives > 0)
                        this.eventQueue.scheduleEvent(23,500);
                    this.shieldFrame = 2;
                }
                break;
            case 20:
                if (this.shieldFrame < 2) {
                    shieldFrame++;
                }
                break;
            case 23:
                this.drawShield = true;
                break;
            default:
                break;
        }
    }
    
    /**
     * Keys 2 and 12 select SHIP_SPEED_NEG, which update stops at the left edge, and keys 3 and 14
     * select SHIP_SPEED, stopped at the right edge. variant 1 selects rightImages, and the
     * animation restarts from the first frame.
     */
    public final void startMove(int key) {
        switch (key) {
            case 2:
            case 12:
                this.frame = 0;
                this.frameStep = 0;
                this.variant = 0;
                this.moveMode = AppResources.SHIP_SPEED_NEG;
                this.animating = true;
                break;
            case 3:
            case 14:
                this.frame = 0;
                this.frameStep = 0;
                this.variant = 1;
                this.moveMode = AppResources.SHIP_SPEED;
                this.animating = true;
                break;
            default: break;
        }
    }
    
    /**
     * Any of the four movement keys stops the ship, even one other than the key that started the
     * move.
     */
    public final void stopMove(int key) {
        switch (key) {
            case 2:
            case 3:
            case 12:
            case 14:
                this.moveMode = 0;
                this.frame = 0;
                this.frameStep = 0;
                this.animating = false;
                break;
            default: break;
        }
    }
    
    public final int getScore() { return this.score; }
    public final int getLives() { return this.lives; }
    public final void addScore(int add) { this.score = this.score+add; }
    
    public final Image getImage() {
        return this.shipImage;
    }
    
    public final int getX() {
        return this.posX;
    }
    
    public final int getY() {
        return this.posY;
    }
    
}
