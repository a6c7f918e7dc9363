/*
 * Draws the game and turns phone keys into the game's key codes. paint clears to the theme
 * background, lays the first menu image over it, then draws the form if one is open or else the
 * active panel, and the message log on top when it has entries. keyPressed passes only mapped keys
 * on to the game and repaints after each.
 */
package unnamed;

import game.GalaxyMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import multime.FakeMIDlet;
import multime.MultiME;

// The full-screen canvas: draws the game's current screen and hands it the keys.
public class GameCanvas extends Canvas
{
    public static int paintCount = 0;
    public static int keyPressCount = 0;
    public static int keyCount = 0;
    // what the last paint drew: 1 the form, 2 a panel, 4 the notices
    public static int paintFlags = 0;
    public static int frameCount = 0;

    static
    {
        MultiME.classLoaded("b");
    }

    public GameCanvas(FakeMIDlet midlet)
    {
        setFullScreenMode(true);
    }

    protected void paint(Graphics g)
    {
        paintCount++;
        int flags = 0;
        g.setColor(ThemeImages.colorBackground);
        g.fillRect(0, 0, getWidth(), getHeight());
        Image background = ResourceManager.getMenuImage(0);
        if (background != null) g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        MessagePanel messages = Utils.messages;
        Container form = Utils.form;
        if (form != null)
        {
            flags |= 1;
            form.paint(g, 4, 4);
            // The status bar is left out while an option list is open over the form.
            if (form.option == null) MessagePanel.paintStatus(g, 2);
        }
        else if (Utils.activePanel != null)
        {
            flags |= 2;
            Utils.activePanel.paint(g);
            if (Utils.activePanel == messages)
                messages.paintIcons(g, Storage.getMusicOn() ? 1 : 0, Storage.getSfxOn() ? 1 : 0,
                        (messages.writeIndex - messages.readIndex + messages.maxEntries) % messages.maxEntries, Storage.hintsOn ? 1 : 0);
        }
        if (messages != null && messages.entryTexts != null)
        {
            flags |= 4;
            messages.paintLog(g);
        }
        // flags starts at 0 on each paint, so paintFlags holds the bits of this paint only.
        paintFlags = flags;
    }

    // turns the phone's keys into the game's codes: up 2, down 4, fire 5, soft keys 20 and 21, '*' 24, '#' 25
    public void keyPressed(int keyCode)
    {
        keyPressCount++;
        int code = 0;
        switch (keyCode)
        {
            case -6: code = 20; break;
            case -7: code = 21; break;
            case KEY_STAR: code = 24; break;
            case KEY_POUND: code = 25; break;
            default:
                switch (getGameAction(keyCode))
                {
                    case UP: code = 2; break;
                    case DOWN: code = 4; break;
                    case FIRE: code = 5; break;
                }
        }
        // Keys with no mapping count in keyPressCount only and cause no repaint.
        if (code == 0) return;
        keyCount++;
        GalaxyMidlet.m_Game.onKey(code);
        repaint();
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("b");
        paintCount = 0;
        keyPressCount = 0;
        keyCount = 0;
        paintFlags = 0;
        frameCount = 0;
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
