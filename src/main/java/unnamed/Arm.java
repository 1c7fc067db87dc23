/*
 * Models one projectile fired at the player's ship, drawn as a red two-pixel trail from its start
 * point. Event 5, which carries the firing object, launches it toward a random point across the
 * ship's width. update moves it by elapsed time, and checkBounds ends it at the screen edges or
 * deflects it upward where it crosses the ship's top. Only after that deflection does checkHit
 * test it against the target and the blocks, and a target hit plays a two-frame explosion through
 * events 27 and 28.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Arm implements EventHandler {
    public ImageCache loader;
    
    public EventDispatcher eventQueue;
    public PlayerShip ship;
    public Omnibot target;
    /**
     * checkHit reads entries 0 to 17, so the array must hold at least 18 non-null blocks.
     */
    public ClawArm[] blocks;

    public Image sprite;

    public int startX;
    public int startY;
    public int speed;
    public int velX;
    public int velY;

    public int posX;
    public int posY;
    public int prevX;
    public int prevY;
    
    public int maxX;
    public int maxY;
    
    public RandomGenerator random;
    
    public boolean active;
    /**
     * Set only by a deflection off the ship and cleared on launch; while it is false the
     * projectile can neither hit the target nor be blocked.
     */
    public boolean aiming;
    public boolean exploding;

    public Arm(ImageCache loader, EventDispatcher eventQueue, PlayerShip ship, Omnibot target, int maxX, int maxY, RandomGenerator random, ClawArm[] blocks) {
        this.loader = loader;
        this.eventQueue = eventQueue;
        this.ship = ship;
        this.target = target;
        this.maxX = maxX;
        this.maxY = maxY;
        this.random = random;
        
        this.blocks = blocks;

        this.startX = 0;
        this.startY = 0;
        this.posX = 0;
        this.posY = 0;
        this.prevX = 0;
        this.prevY = 0;
        this.velX = 0;
        this.velY = 0;
        this.active = false;
        this.exploding = false;
        this.speed = FixedMath.toFixed(35);
        this.aiming = false;
    }

    /**
     * t is in milliseconds: toFixed(t)/1000 gives fixed-point seconds, so velocities are in pixels
     * per second. E.g. a 50 ms frame at velocity 100 moves the projectile 5 pixels.
     */
    public final void update(int t) {
        if (!this.active || this.exploding) return;
        this.prevX = this.posX;
        this.prevY = this.posY;
        int delta = FixedMath.toFixed(t)/1000;
        this.posX = FixedMath.add(this.posX,FixedMath.mul(delta,this.velX));
        this.posY = FixedMath.add(this.posY,FixedMath.mul(delta,this.velY));
        this.checkBounds();
        if (this.aiming) {
            this.checkHit();
        }
    }

    public final void draw(Painter p) {
        if (!this.active) return;

        if (this.exploding) {
            p.drawImage(this.sprite,FixedMath.toInt(this.posX)-this.sprite.getWidth()/2,FixedMath.toInt(this.posY)-this.sprite.getHeight()/2);
        } else {
            p.setColor(0xFF0000);
            p.drawLine(FixedMath.toInt(this.startX),FixedMath.toInt(this.startY),FixedMath.toInt(this.posX),FixedMath.toInt(this.posY));
            p.drawLine(FixedMath.toInt(this.startX)+1,FixedMath.toInt(this.startY),FixedMath.toInt(this.posX)+1,FixedMath.toInt(this.posY));
        }
    }

    public final void onEvent(int eventType, int i, Object o) {
        switch (eventType) {
            // The launch point is the horizontal centre of the firing object's image, 512 raw
            // fixed-point units below its Y. An event 5 that arrives while the projectile is
            // active is ignored, so only one is in flight at a time.
            case 5:
                Omnibot temp = (Omnibot) o;
                int x = FixedMath.add(temp.getX(),FixedMath.toFixed(temp.getImage().getWidth()/2));
                int y = FixedMath.add(temp.getY(),512);
                if (!this.active)
                    this.launch(x,y);
                break;
            case 27:
                this.sprite = this.loader.get("/Arm_eplode_01.png");
                this.eventQueue.scheduleEvent(28,100);
                break;
            case 28:
                this.active = false;
                this.aiming = false;
                this.exploding = false;
                break;
            default:
                break;
        }
    }

    /**
     * Aims at the ship's left edge plus a random offset within its image width, normalises that
     * direction to unit length and scales it by 100, so every launch flies at the same speed
     * whatever the distance.
     */
    private final void launch(int x, int y) {
        int firingSpeed;
        // set initial position
        this.startX = x;
        this.startY = y;
        this.posX = x;
        this.posY = y;

        this.velX = FixedMath.subFixed(FixedMath.add(FixedMath.toFixed(this.random.nextRandom()%this.ship.getImage().getWidth()),this.ship.getX()),this.posX);
        this.velY = FixedMath.subFixed(this.ship.getY(),this.posY);

        // get total velocity
        firingSpeed = FixedMath.sqrt(FixedMath.add(this.velX*this.velX >> 8, this.velY*this.velY >> 8));

        // set up firing angle and speed
        this.velX = FixedMath.div(this.velX,firingSpeed);
        this.velY = FixedMath.div(this.velY,firingSpeed);

        this.speed = FixedMath.toFixed(100);

        // set total speed
        this.velX = FixedMath.mul(this.speed,this.velX);
        this.velY = FixedMath.mul(this.speed,this.velY);

        // launch
        this.active = true;
        this.exploding = false;
        this.aiming = false;
    }

    /**
     * The target's hit box spans its image width and a band from 10 pixels below its top to
     * bossHitMargin pixels above its bottom, using strict comparisons. A target hit freezes the
     * projectile for its explosion and fires event 6; otherwise the first active block that
     * contains the point stops it and fires event 15 with that block's id.
     */
    public final void checkHit() {
        if (this.posX > this.target.getX() && this.posX < FixedMath.add(this.target.getX(), FixedMath.toFixed(this.target.getImage().getWidth())) &&
                this.posY > FixedMath.add(this.target.getY(),FixedMath.toFixed(10)) && this.posY < FixedMath.add(this.target.getY(),FixedMath.toFixed(this.target.getImage().getHeight()-GameConstants.bossHitMargin))) {
            // explode
            this.sprite = this.loader.get("/Arm_eplode_00.png");
            this.exploding = true;
            this.eventQueue.scheduleEvent(27,100);
            this.eventQueue.fireEvent(6);
        } else {
            for (int i=0; i<18; ++i) {
                if (this.blocks[i].isActive()) {
                    if ((this.posX > this.blocks[i].getX()) && (this.posX < FixedMath.add(this.blocks[i].getX(), FixedMath.toFixed(this.blocks[i].getImage().getWidth()))) &&
                        (this.posY > this.blocks[i].getY()) && (this.posY < FixedMath.add(this.blocks[i].getY(), FixedMath.toFixed(this.blocks[i].getImage().getHeight())))) {
                            // blocked
                            this.active = false;
                            this.exploding = false;
                            this.aiming = false;
                            this.eventQueue.fireEvent(15,this.blocks[i].getId());
                            break;
                    }
                }
            }
        }
    }

    /**
     * The first matching case wins: passing the bottom always ends the projectile, while the left,
     * right and top edges end it only when it is moving outward.
     */
    private final void checkBounds() {
        if (this.posY >= FixedMath.toFixed(this.maxY)) {
            this.active = false;
            this.exploding = false;
            this.aiming = false;
        } else if (this.posX <= 0 && this.velX < 0) {
            this.active = false;
            this.exploding = false;
            this.aiming = false;
        } else if (this.posX >= FixedMath.toFixed(this.maxX) && this.velX > 0) {
            this.active = false;
            this.exploding = false;
            this.aiming = false;
        } else if (this.posY <= 0 && this.velY < 0) {
            this.active = false;
            this.exploding = false;
            this.aiming = false;
        } else if (this.prevY < this.ship.getY() && this.posY > this.ship.getY() && this.posX > FixedMath.subFixed(this.ship.getX(),1280) && this.posX < FixedMath.add(this.ship.getX(), FixedMath.toFixed(this.ship.getImage().getWidth()+5)) && velY > 0) {
            // bounce from the point where the path crossed the ship's top
            int bounceLoc;
            // A deflection needs a downward crossing of the ship's Y since the last frame, within
            // a window from 1280 raw units left of the ship to five pixels past its right edge.
            // bounceLoc is where the straight path meets that Y, the slope times the remaining
            // drop plus prevX; e.g. prev (100, 90), pos (106, 102) and ship Y 96 give slope 0.5,
            // drop 6, bounceLoc 103.
            bounceLoc = FixedMath.mul(FixedMath.div(FixedMath.subFixed(this.prevX, this.posX),FixedMath.subFixed(this.prevY, this.posY)),FixedMath.subFixed(this.ship.getY(),this.prevY));
            bounceLoc = FixedMath.add(bounceLoc,this.prevX);
            
            // determine beginning coordinate for trajectory length
            this.startX = this.posX;
            this.startY = this.posY;
            
            // set velocity relative to position/trajectory of ship
            this.velX = FixedMath.subFixed(FixedMath.mul(FixedMath.div(FixedMath.subFixed(bounceLoc,this.ship.getX()),FixedMath.toFixed(this.ship.getImage().getWidth())),FixedMath.toFixed(360)),FixedMath.toFixed(180));
            // velX, set above, maps the crossing point across the ship's width onto -180 to +180:
            // the left edge sends the projectile left at 180 and the centre sends it straight up,
            // and a point a quarter of the way across gives 0.25*360-180 = -90. velY keeps its
            // size but turns upward, and the trail restarts from the current position.
            this.velY = -this.velY;
            
            // aiming properly now; check for collision
            this.aiming = true;
        }
    }
    
}
