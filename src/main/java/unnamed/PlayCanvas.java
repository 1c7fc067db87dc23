/*
 * A full-screen canvas that links device input and visibility to the game: paint draws the current
 * scene through a Painter, key codes are mapped by KeyMapper and passed to the scene manager, and
 * hide and show notifications pause and resume the engine.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class PlayCanvas extends FullCanvas {
    public GameEngine engine;
    public SceneManager screen;
    public boolean shown;
    /**
     * Progress through the 7, 7, 9 key sequence, counted only while KeyMapper.jumpCheat is on. A
     * wrong key resets it, and completing it schedules event 3 instead of passing on the last key.
     */
    public int cheatStep = 0;
    
    public PlayCanvas(GameEngine engine, SceneManager screen) {
        this.engine = engine;
        this.screen = screen;
        shown = true;
    }
    
    public final void paint(Graphics g) {
        Painter p = Painter.attach(g);
        screen.renderScene(p);
    }
    
    public final void keyPressed(int keyCode) {
        
        int k = KeyMapper.mapKey(keyCode);
        
        // key press sequence for jump cheat
        if ((k == 7 || this.cheatStep > 0) && KeyMapper.jumpCheat) { // check for cheat activation
            if ((this.cheatStep == 0 && k == 7) ||
                (this.cheatStep == 1 && k == 7) ||
                (this.cheatStep == 2 && k == 9)) {
                this.cheatStep++;
            } else {
                this.cheatStep = 0;
            }
        }
        
        // check if cheat was completed
        if (this.cheatStep == 3) {
            this.cheatStep = 0;
            
            // trigger jump cheat
            this.engine.events.scheduleEvent(3,0);
            
        } else if (k == -1) {   // unmapped key: the fire action becomes key 18
            // Unmapped keys that the device reports as the FIRE game action are passed on as key
            // 18, so a fire button works without its own mapping; other unmapped keys go on as -1.
            if (this.getGameAction(keyCode) == Canvas.FIRE)
                this.screen.keyPressed(18);
            else
                this.screen.keyPressed(-1);
        } else {
            this.screen.keyPressed(k);
        }
    }
    
    public final void keyReleased(int keyCode) {
        
        int k = KeyMapper.mapKey(keyCode);
        
        // unmapped key: the fire action becomes key 18
        if (k == -1) {
            if (this.getGameAction(keyCode) == Canvas.FIRE)
                this.screen.keyReleased(18);
            else
                this.screen.keyReleased(-1);
        } else {
            this.screen.keyReleased(k);
        }
    }
    
    public final void hideNotify() {
        // shown makes pause and resume run once per visibility change; it starts true, so a first
        // showNotify does not call resume.
        if (this.shown) {
            this.shown = false;
            this.engine.pause();
        }
    }
    
    public final void showNotify() {
        if (!this.shown) {
            this.shown = true;
            this.engine.resume();
        }
    }
    
}
