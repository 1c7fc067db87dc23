/*
 * Models one shot that falls toward the ground and is kept in play by bouncing it off the ship.
 * launch picks a random downward direction, update moves it by elapsed time, and checkBounds
 * handles the walls, ground, top edge and ship; only shots that have bounced since launch are
 * tested against turrets. Reaching the ground plays an explosion through events 21 and 22, keyed
 * by this shot's id, and fires event 9. With split set, ship contact ends this shot and fires
 * event 26 with the contact X instead.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public class Missile implements EventHandler {
    public ImageCache loader;
    
    public Image image;
    public int width;
    public RandomGenerator random;
    public EventDispatcher eventQueue;
    public PlayerShip ship;
    public Barrel[] turrets;
    public int floorY;
    
    /**
     * Velocity applied each frame, in fixed-point pixels per second; velX and velY keep the unit
     * direction it was scaled from.
     */
    public int dx;
    public int dy;
    public int posX;
    public int posY;
    public int prevX;
    public int prevY;
    public int velX;
    public int velY;
    /**
     * Upward speed that bounceOff uses before normalising: the random fall speed from launch, or 3
     * after a boosted restart.
     */
    public int baseVelY;
    public int power;
    
    /**
     * Compared with the int argument of events 21 and 22, so the shot reacts only to the explosion
     * steps it scheduled for itself.
     */
    public byte id;
    
    public boolean active;
    public boolean launched;
    public boolean exploding;
    public boolean fast;
    public boolean guided;
    public boolean split;
    public boolean piercing;
    
    public Missile(ImageCache loader, RandomGenerator random, EventDispatcher eventQueue, PlayerShip ship, Barrel[] turrets, int width, int floorY, byte missileNum, Display display, Countdown clock) {
        this.loader = loader;
        this.random = random;
        this.eventQueue = eventQueue;
        this.ship = ship;
        this.turrets = turrets;
        this.width = width;
        this.floorY = floorY;
        this.id = missileNum;
        
        this.image = this.loader.get("/shot.png");
        
        this.posX = 0;
        this.posY = 0;
        this.prevX = 0;
        this.prevY = 0;
        this.dx = 0;
        this.dy = 0;
        this.active = false;
        this.exploding = false;
        this.power = 0;
        this.launched = false;
        this.fast = false;
        this.guided = false; // default = false
        this.split = false; // default= false
    }
    
    public final void update(int t) {
        if (!this.active || this.exploding) return;
        this.prevX = this.posX;
        this.prevY = this.posY;
        int delta = FixedMath.toFixed(t)/1000;
        this.posX = FixedMath.add(this.posX,FixedMath.mul(delta,this.dx));
        this.posY = FixedMath.add(this.posY,FixedMath.mul(delta,this.dy));
        this.checkBounds();
        if (this.launched) {
            this.checkTurretHit();
        }
    }
    
    public final void draw(Painter p) {
        if (!this.active) return;
        p.drawImage(this.image,FixedMath.toInt(this.posX),FixedMath.toInt(this.posY));
    }
    
    /**
     * x and y are fixed point and stored as given. When t == 0, 3 is subtracted from the random
     * horizontal remainder, leaning the shot left; other t values use the remainder as is, and the
     * vertical part adds 4. The direction is normalised and scaled by power, or by power minus 15
     * when guided.
     */
    public final void launch(int x, int y, byte t) {
        int firingSpeed;
        // set initial position
        this.posX = x;
        this.posY = y;

        // set random left or right shot
        if (t == 0)
            this.velX = FixedMath.toFixed(this.random.nextRandom()%4-3);
        else
            this.velX = FixedMath.toFixed(this.random.nextRandom()%4);

        // set velocity
        this.velY = FixedMath.toFixed(this.random.nextRandom()%3+4);

        // store for bounceOff
        this.baseVelY = this.velY;

        // get total velocity
        firingSpeed = FixedMath.sqrt(FixedMath.add(this.velX*this.velX >> 8, this.velY*this.velY >> 8));

        // set up firing angle and speed
        this.velX = FixedMath.div(this.velX,firingSpeed);
        this.velY = FixedMath.div(this.velY,firingSpeed);
        
        if (this.guided) {
            this.dx = FixedMath.mul(FixedMath.subFixed(this.power, FixedMath.toFixed(15)),this.velX);
            this.dy = FixedMath.mul(FixedMath.subFixed(this.power, FixedMath.toFixed(15)),this.velY);
        } else {
            this.dx = FixedMath.mul(this.power,this.velX);
            this.dy = FixedMath.mul(this.power,this.velY);
        }
        
        // reset image and launch
        this.image = this.loader.get("/shot.png");
        this.active = true;
        // launched starts false, so a new shot cannot hit turrets until the ship has bounced it.
        this.launched = false;
        this.exploding = false;
    }
    
    /**
     * A hit needs posX strictly inside the turret's width and the shot's vertical span to overlap
     * a band starting at the turret's Y. Event 1 fires only for turrets that are not already
     * dying, yet any overlapping active turret stops a non-piercing shot; the loop has no break,
     * so one shot can report several turrets in a frame.
     */
    private final void checkTurretHit() {
        for (int i=0; i<GameConstants.barrelCount; ++i) {
            if (this.turrets[i].isActive()) {
                if ((this.posX > this.turrets[i].getX()) && (this.posX < FixedMath.add(this.turrets[i].getX(),FixedMath.toFixed(this.turrets[i].getImage().getWidth())))) {
                    if ((FixedMath.add(this.posY,FixedMath.toFixed(this.image.getHeight())) > this.turrets[i].getY()) && (this.posY < FixedMath.add(this.turrets[i].getY(),FixedMath.toFixed(this.turrets[i].getImage().getWidth()/2)))) {
                        if (!this.turrets[i].isDying()) {
                            this.eventQueue.fireEvent(1,this.turrets[i]);
                        }
                        if (!this.piercing) {
                            this.active = false;
                            this.launched = false;
                            this.exploding = false;
                        }
                    }
                }
            }
        }
    }
    
    public final void onEvent(int eventType, int i, Object o) {
        switch (eventType) {
            // Scheduled when the shot reaches the ground: this swaps in the second explosion frame
            // with its bottom on floorY and schedules event 22 to end the shot after another delay
            // of 100.
            case 21:
                if (i == this.id) {
                    this.posY = FixedMath.toFixed(this.floorY-loader.get("/bullet_explode01.png").getHeight());
                    this.image = loader.get("/bullet_explode01.png");
                    this.eventQueue.scheduleEvent(22,this.id,100);
                }
                break;
            case 22:
                if (i == this.id) {
                    this.launched = false;
                    this.active = false;
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * The ground test comes first and wins. The wall cases reverse only outward motion, so a shot
     * still past an edge is not flipped back again, and leaving through the top while rising ends
     * the shot. The ship tests below run whatever happened above.
     */
    private final void checkBounds() {
        if (this.posY >= FixedMath.toFixed(this.floorY-this.image.getHeight())) {
            AppResources.playSound(1);
            
            // start explosion on ground
            this.posY = FixedMath.toFixed(this.floorY-loader.get("/bullet_explode00.png").getHeight());
            this.image = loader.get("/bullet_explode00.png");
            this.exploding = true;
            
            // advance the explosion after a delay
            this.eventQueue.scheduleEvent(21,this.id,100);
            
            // a shot reaching the ground hits the ship
            this.eventQueue.fireEvent(9);
        } else if (this.posX <= 0 && this.dx < 0) {
            this.dx = -this.dx;
            this.velX = -this.velX;
        } else if ((this.posX >= FixedMath.toFixed(this.width-this.image.getWidth())) && this.dx > 0) {
            this.dx = -this.dx;
            this.velX = -this.velX;
        } else if (this.posY <= 0 && this.dy < 0) {
            this.active = false;
            this.launched = false;
        }
        
        // check for the shot crossing the ship's top edge
        if (this.prevY < this.ship.getY() && this.posY > this.ship.getY() && this.posX > FixedMath.subFixed(this.ship.getX(),1280) && this.posX < FixedMath.add(this.ship.getX(), FixedMath.toFixed(this.ship.getImage().getWidth()+5)) && dy > 0) {
            // bounce from the point where the path crossed the ship's top
            int bounceLoc = this.computeBounce();
            AppResources.playSound(0);
            if (!this.split) {
                this.bounceOff(bounceLoc,false);
            } else {
                this.active = false;
                this.launched = false;
                this.eventQueue.fireEvent(26,bounceLoc);
            }
        }
        // check for the shot hitting the ship's side
        else if ((this.posY >= FixedMath.subFixed(this.ship.getY(),FixedMath.toFixed(this.image.getHeight()))) && (this.posY <= FixedMath.toFixed(this.floorY-this.image.getHeight()-2)) && (this.posX > FixedMath.subFixed(this.ship.getX(),FixedMath.toFixed(5))) && (this.posX < FixedMath.add(this.ship.getX(), FixedMath.toFixed(this.ship.getImage().getWidth()+4))) && this.dy > 0) {
            // bounce if decending
           int bounceLoc = FixedMath.add(this.ship.getX(),FixedMath.toFixed(this.ship.getImage().getWidth()/2));
            // Side contact covers a falling shot whose top lies from one shot-height above the
            // ship's Y to two pixels above the ground line, and whose X runs from five pixels left
            // of the ship to four past its right edge; bounceLoc here is the ship's centre, used
            // to tell which half was struck.
            AppResources.playSound(0);
            if (!this.split) {
                // A hit whose position lies below half the ship's height above the ground line
                // bounces from a point outside the ship, 12 pixels past its right edge or 13
                // before its left, which bounceOff turns into a strong sideways angle away from
                // the ship; a higher hit bounces from its own X.
                if (this.posY > FixedMath.toFixed(this.floorY-this.ship.getImage().getHeight()/2-this.image.getHeight())) {
                    // low hit: bounce from the nearer edge of the ship
                    if (this.posX > bounceLoc)
                        this.bounceOff(FixedMath.add(this.ship.getX(), FixedMath.toFixed(this.ship.getImage().getWidth()+12)),false);
                    else
                        this.bounceOff(FixedMath.subFixed(this.ship.getX(), FixedMath.toFixed(13)) ,false);
                } else {
                    // bounce from the hit point
                    this.bounceOff(this.posX,false);
                }
            } else {
                this.active = false;
                this.launched = false;
                this.eventQueue.fireEvent(26,this.posX);
            }
        }
    }
    
    /**
     * Interpolates between the previous and current positions: the slope (prevX-posX)/(prevY-posY)
     * times the drop from prevY to the ship's Y, plus prevX. The caller uses it only when prevY is
     * above and posY below the ship's Y, so the divisor is never zero; e.g. prev (40, 50), pos
     * (44, 58) and ship Y 54 give 0.5*4+40 = 42.
     */
    private final int computeBounce() {
        int bounceLoc;
        bounceLoc = FixedMath.mul(FixedMath.div(FixedMath.subFixed(this.prevX, this.posX),FixedMath.subFixed(this.prevY, this.posY)),FixedMath.subFixed(this.ship.getY(),this.prevY));
        bounceLoc = FixedMath.add(bounceLoc,this.prevX);
        return bounceLoc;
    }
    
    /**
     * Maps startX's place across the ship's width to a horizontal part from -3 at the left edge to
     * +3 at the right, e.g. 0.75*6-3 = 1.5 three quarters across. It pairs that with -baseVelY,
     * normalises the result and scales it by power plus a boost: 15 when fast, which also makes
     * the shot piercing, otherwise 1280 raw units. With playerBoost the shot is first placed at
     * startX on the ship's top and reactivated.
     */
    public final void bounceOff(int startX, boolean playerBoost) {
        // restart from the ship if requested
        if (playerBoost) {
            this.posX = startX;
            this.posY = this.ship.getY();
            this.baseVelY = FixedMath.toFixed(3);
        }
        
        // set x velocity from where the shot met the ship
        this.velX = FixedMath.subFixed(FixedMath.mul(FixedMath.div(FixedMath.subFixed(startX,this.ship.getX()),FixedMath.toFixed(this.ship.getImage().getWidth())),FixedMath.toFixed(6)),FixedMath.toFixed(3));
        
        // send the shot upwards
        this.velY = -this.baseVelY;
        
        // get total velocity
        int speed = FixedMath.sqrt(FixedMath.add(this.velX*this.velX >> 8, this.velY*this.velY >> 8));
        
        // set up firing angle and speed
        this.velX = FixedMath.div(this.velX,speed);
        this.velY = FixedMath.div(this.velY,speed);
        
        if (this.fast) {
            this.dx = FixedMath.mul(this.velX, FixedMath.add(this.power,FixedMath.toFixed(15)));
            this.dy = FixedMath.mul(this.velY, FixedMath.add(this.power,FixedMath.toFixed(15)));
            this.piercing = true;
        } else {
            this.dx = FixedMath.mul(this.velX, FixedMath.add(this.power,1280));
            this.dy = FixedMath.mul(this.velY, FixedMath.add(this.power,1280));
            this.piercing = false;
        }
        
        // reset to active and launched
        if (playerBoost) { this.active = true; }
        this.launched = true;
    }
    
    /**
     * Clears position, motion and all power-up settings; piercing and baseVelY are left alone,
     * because the next launch or bounce assigns them again.
     */
    public final void reset() {
        this.posX = 0;
        this.posY = 0;
        this.dx = 0;
        this.dy = 0;
        this.power = 0;
        this.velX = 0;
        this.velY = 0;
        this.active = false;
        this.exploding = false;
        this.launched = false;
        this.fast = false;
        this.guided = false;
        this.split = false;
    }
    
    public final boolean isActive() {
        return this.active;
    }
    
    public final void setPower(int v) {
        this.power = FixedMath.toFixed(v);
    }
    
    public final void setFast(boolean v) {
        this.fast = v;
    }
    
    public final void setGuided(boolean v) {
        this.guided = v;
    }
    
    public final void setSplit(boolean v) {
        this.split = v;
    }
    
}
