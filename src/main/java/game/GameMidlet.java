/*
 * Serves as the MIDlet entry point: it builds the game engine on the device display, copies the
 * version, jump-cheat and demo settings from application properties into statics, and passes the
 * platform's start, pause and destroy calls to the engine. It also provides a static text wrapper
 * that splits a delimited string into lines narrower than a pixel width, measuring certain leading
 * icon tags by a fixed bonus width instead of by their text.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppResources;
import unnamed.GameEngine;
import unnamed.ImageCache;
import unnamed.KeyMapper;
import unnamed.TextFont;

public class GameMidlet extends MIDlet {
    public GameEngine gameCore = new GameEngine(this, Display.getDisplay(this));
    public AppResources assets = new AppResources();
    public static String version = null;
    public static boolean demoEnabled = false;
    /**
     * Pixel width counted in place of a pod-car tag's text when wrapText measures a segment;
     * powerupBonus does the same for the power-up tags.
     */
    public static int podBonus = 25;
    public static int powerupBonus = 8;
    
    
    public GameMidlet() {
        gameCore.setSceneFactory(this.assets);
        // getAppProperty returns null for an absent property, so the trim calls below throw
        // NullPointerException, and each catch treats that as the feature being off.
        version = this.getAppProperty("MIDlet-Version");
        
        try {
            if (this.getAppProperty("JumpCheat").trim().equals("on"))
                KeyMapper.jumpCheat = true;
        } catch(NullPointerException npe) { }
        
        try {
            if (this.getAppProperty("Demo-Version").trim().equals("enabled"))
                demoEnabled = true;
            else
                demoEnabled = false;
        } catch(NullPointerException npe) { demoEnabled = false; }
    }
    
    /**
     * Works in two passes over a copy of the text: the first counts lines and overwrites chosen
     * spaces in output with the first character of delim, and the second splits the result on
     * delim. A null or empty delimiter returns the input as one line.
     */
    public static String[] wrapText(String input, String delim, int maxWidth, TextFont font, ImageCache images) {
        String string = input;
        int numChars = input.length();
        int delimLength, numLines = 0;
        int prev = 0, chop = 0, choplen = 0;
        int i = 0, j = 0;
        boolean markedForChop = false;
        StringBuffer output;
        String[] strings;

        if (delim == null || (delimLength = delim.length()) == 0) {
            return new String[]{string};
        }

        // find all words and check word length;
        // a leading tag is measured by its bonus width instead of its text

        output = new StringBuffer(string);

        i = string.indexOf( delim, prev);
        while (i != -1) {
            if (i > prev) {
                // Tags are recognised only at the start of a segment; chop skips the tag text and
                // choplen adds its width, so '<powerup_fast>Go' is measured as the width of 'Go'
                // plus powerupBonus, 8 by default.
                if (string.substring( prev, i).startsWith("<reg_podcar>")) {
                    chop = 12; // length of tag;
                    choplen = podBonus;
                } else if (string.substring( prev, i).startsWith("<powerup_podcar>")) {
                    chop = 16; // length of tag;
                    choplen = podBonus;
                } else if (string.substring( prev, i).startsWith("<powerup_podcar2>")) {
                    chop = 17; // length of tag;
                    choplen = podBonus;
                } else if (string.substring( prev, i).startsWith("<powerup_sticky>")) {
                    chop = 16; // length of tag;
                    choplen = powerupBonus;
                } else if (string.substring( prev, i).startsWith("<powerup_fast>")) {
                    chop = 14; // length of tag;
                    choplen = powerupBonus;
                } else if (string.substring( prev, i).startsWith("<powerup_slow>")) {
                    chop = 14; // length of tag;
                    choplen = powerupBonus;
                } else if (string.substring( prev, i).startsWith("<powerup_health>")) {
                    chop = 16; // length of tag;
                    choplen = powerupBonus;
                }
                // A too-wide segment pulls i back to its last space, never before prev, and is
                // measured again up to there; once it fits, markedForChop makes that space a
                // delimiter in output.
                if ((font.stringWidth( string.substring(prev+chop, i))+choplen) >= maxWidth) {
                    // break long word
                    i = Math.max(string.substring( 0, i).lastIndexOf(' '), prev);
                    markedForChop = true;
                } else if (markedForChop) {
                    markedForChop = false;
                    ++numLines;
                    output.setCharAt( i, delim.charAt(0));
                    prev = i+delimLength;
                    i = string.indexOf( delim, prev);
                } else {
                    ++numLines;
                    prev = i+delimLength;
                    i = string.indexOf( delim, prev);
                }
            } else {
                // multiple delimiters
                ++numLines;
                // Reached for empty segments between adjacent delimiters, and also when a too-wide
                // segment had no space to fall back to (i clamped to prev); the text up to the
                // next delimiter then counts as one unbroken line.
                prev = string.indexOf( delim, prev)+delimLength;
                i = string.indexOf( delim, prev);
                markedForChop = false;
            }
            choplen = 0;
            chop = 0;
        }
        // wrap the text after the last delimiter
        int start = prev;
        int end = string.length();
        while (end != -1)
        {
            if (end > start)
            {
                // E.g. if 'one two three' is too wide, end moves to the space before 'three'; if
                // 'one two' fits, that space becomes a delimiter and measuring restarts at
                // 'three'.
                if (font.stringWidth(string.substring(start, end)) >= maxWidth)
                {
                    // word is wider than line; break at latest space
                    end = Math.max(string.substring(0, end).lastIndexOf(' '), start);
                    markedForChop = true;
                }
                else if (markedForChop)
                {
                    // substitute a delimiter for the space chosen for wrapping
                    markedForChop = false;
                    ++numLines;

                    output.setCharAt(end, delim.charAt(0));

                    start = end+delimLength;
                    end = string.length();
                }
                else
                {
                    // the rest fits; no need to wrap
                    string = output.toString();
                    ++ numLines;
                    end = -1;
                }
            }
            else
            {
                // no space left to break at before start;
                // wrap at the next space instead
                ++numLines;
                // No space lay between start and end, so the break goes at the next space after
                // start; with a one-character delimiter, a missing space gives start 0 and ends
                // the loop. Text ending in the delimiter also lands here and counts its empty last
                // line.
                start = string.indexOf(' ', start)+ delimLength;
                if (start > 0)
                {
                    output.setCharAt(start- 1, delim.charAt(0));
                    end = string.length();
                }
                else
                {
                    end = -1;
                    string = output.toString();
                }
                markedForChop = false;
            }
        }

        // we now have the total # of lines and the string w/proper delimiters.
        // split into string array.

        strings = new String[numLines];
        i = j = 0;
        numLines = 0;

        while ((j = string.indexOf( delim, i)) != -1) {
            strings[numLines] = string.substring( i, j);
            i = j+delimLength;
            ++numLines;
        }

        strings[numLines] = string.substring( i, numChars);
        return strings;
    }

    public void startApp() {
        if (!gameCore.isRunning()) {
            gameCore.start(0);
        } else {
            gameCore.resume();
        }
    }


    public void pauseApp() {        
        gameCore.pause();
    }


    public void destroyApp(boolean unconditional) {
        gameCore.stop();
    }

    /**
     * destroyApp is called first because notifyDestroyed tells the platform the MIDlet has already
     * cleaned up, and the platform then does not call destroyApp itself.
     */
    public void quit() {
        destroyApp(true);
        notifyDestroyed();
    }

}
