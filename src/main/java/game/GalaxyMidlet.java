/*
 * Entry point that builds a GameCanvas and a Utils in its constructor, shows the canvas on start
 * and releases the Utils on destroy, holding both in static fields that the static routines reset
 * to null.
 */
package game;

import multime.FakeDisplay;
import multime.FakeMIDlet;
import multime.MultiME;

import unnamed.GameCanvas;
import unnamed.MessagePanel;
import unnamed.ResourceLoader;
import unnamed.Utils;

public class GalaxyMidlet extends FakeMIDlet {

	// Clones the required parts of the class game.GalaxyMidlet.

	public static Utils m_Game;
	public static GameCanvas m_Canvas;

	static
	{
		MultiME.classLoaded("game.GalaxyMidlet");
		m_Game = null;
		m_Canvas = null;
	}

	public GalaxyMidlet()
	{
		new ResourceLoader().load("");

		// The canvas must exist first because the Utils constructor receives it.
		m_Canvas = new GameCanvas(this);
		m_Game = new Utils(this, m_Canvas);

		MessagePanel.accumulator += 125L;
	}

	public void startApp()
	{
		// Shows nothing if m_Game is still null.
		if(m_Game != null) FakeDisplay.getDisplay(this).setCurrent(m_Canvas);
	}

	public void pauseApp() {}

	public void destroyApp(boolean unconditional)
	{
		if(m_Game != null) m_Game.release();
	}

	// Clones the methods of the class game.GalaxyMidlet.

	public static void staticSuperCleaningRoutine()
	{
		m_Game = null;
		m_Canvas = null;
	}

	/**
	 * Repeats the static initializer's steps.
	 */
	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("game.GalaxyMidlet");
		m_Game = null;
		m_Canvas = null;
	}
}
