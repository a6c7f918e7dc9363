/*
 * Shows a label whose text is wider than its visible window by sliding the text sideways:
 * updateScroll advances a pixel offset one step per call and uses a deadline timestamp to pause at
 * either end, then paint and paintClipped draw only the window at that offset. While the window
 * sits at the start, a ".." in the accent colour marks that more text follows. textWidth starts as
 * the full label width, so no scrolling happens until a caller sets it smaller.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import multime.MultiME;

public final class ScrollText extends Label
{
	/**
	 * Zero means no pause is running; otherwise the time in milliseconds at which the current
	 * pause ends.
	 */
	private long   scrollDeadline;
	public String  text;
	private int    scrollOffset;
	public int     textWidth;

	static
	{
		MultiME.classLoaded("q");
	}

	public ScrollText(Widget parent, String text, int typeface)
	{
		super(parent,BitmapFont.translateAccents(text), typeface);
		this.scrollDeadline = 0L;
		this.scrollOffset = 0;
		this.text = text;
		// super.getWidth() is the full drawn width here, so the window starts out showing
		// everything.
		this.textWidth = super.getWidth();
	}

	/**
	 * Reports the visible window width, not the full text width that super.getWidth() gives.
	 */
	@Override
	public final int getWidth()
	{
		return this.textWidth;
	}

	public final void resetScroll()
	{
		this.scrollOffset = 0;
		this.scrollDeadline = System.currentTimeMillis() + 1000L;
	}

	public final void updateScroll()
	{
		// Example: full 100, window 60: the offset rises to 48, where 60+48-8 reaches 100, waits 2
		// s, drops to 0, waits 1 s, then climbs again.
		int fullWidth = super.getWidth();
		if (fullWidth <= this.textWidth)
			return;

		if (this.textWidth + this.scrollOffset - 8 >= fullWidth)
		{
			if (this.scrollDeadline == 0L)
			{
				this.scrollDeadline = System.currentTimeMillis() + 2000L;
			}
			else if (this.scrollDeadline - System.currentTimeMillis() <= 0L)
			{
				resetScroll();
			}
		}
		else if (this.scrollDeadline == 0L)
		{
			this.scrollOffset++;
		}
		else if (this.scrollDeadline - System.currentTimeMillis() <= 0L)
		{
			this.scrollDeadline = 0L;
		}
	}

	// Scroll label
	@Override
	public final void paint(Graphics graphics, int screenX, int screenY)
	{
		super.paintScrolled(graphics, screenX, screenY, this.scrollOffset, this.scrollOffset + this.textWidth - 8, 0, super.getHeight());

		drawEllipsis(graphics, screenX, screenY);
	}

	private void drawEllipsis(Graphics graphics, int screenX, int screenY)
	{
		graphics.setColor(ThemeImages.colorAccent);
		// Only at the start position, outside the 1 s pause after a reset, and only while text is
		// hidden beyond the window.
		if (this.scrollOffset == 0 && this.scrollDeadline < System.currentTimeMillis() && this.scrollOffset + this.textWidth < super.getWidth())
			BitmapFont.drawString(graphics, "..", screenX + this.textWidth, screenY, Graphics.TOP | Graphics.RIGHT);
	}

	// Scroll label
	@Override
	public final void paintClipped(Graphics graphics,int screenX,int screenY, int fromIndex, int toIndex)
	{
		super.paintScrolled(graphics, screenX, screenY, this.scrollOffset, this.scrollOffset + this.textWidth - 8, fromIndex, toIndex);

		drawEllipsis(graphics, screenX, screenY);
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("q");
	}

	public static void staticSuperCleaningRoutine()
	{
	}
}
