/*
 * Stacks child widgets top to bottom: the height is the sum of the children's heights and the
 * width is the widest child. setChild updates both sizes as each child is appended, and removal
 * recomputes them from the remaining children. Painting walks the children in order, keeping a
 * running position, so that only the rows from clipStart to clipEnd are drawn, with the clipped
 * start row placed at screenY.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import multime.MultiME;

public class StackPanel extends Widget
{
	/**
	 * Kept in paint order; index 0 is the top.
	 */
	private Vector      children;
	public int          length;
	public int          breadth;

	static
	{
		MultiME.classLoaded("p");
	}

	public StackPanel(final Widget parent)
	{
		super(parent);
		this.children = new Vector();
	}

	@Override
	public void paint(Graphics graphics, int screenX, int screenY)
	{
		paintClipped(graphics, screenX, screenY, 0, this.length);
	}

	@Override
	public void paintClipped(Graphics graphics, final int screenX, int screenY, final int clipStart, final int clipEnd)
	{
		int y = screenY;
		int position = 0;
		int index = 0;
		Widget widget;

		// Skip children that lie entirely before clipStart; the one straddling it is painted partially
		do
		{
			// Example: heights 10, 20, 30, clip 15 to 40: the first child ends at 10 and is
			// skipped, the second is drawn from its row 5 to 20 with y advancing 15, and the
			// second loop draws the third from row 0 to 10.
			if (position >= clipStart)
				break;
			if ((widget = getChild(index)) == null)
				return;
			index++;
			position += widget.getHeight();
			if (position <= clipStart)
				continue;
			// Top of this child within the stack; skipped children never advance y, so the clipped
			// rows begin at screenY.
			int clipRelative = position - widget.getHeight();
			if (clipRelative + widget.getHeight() > clipEnd)
			{
				widget.paintClipped(graphics, screenX, y, clipStart - clipRelative, clipEnd - clipRelative);
				return;
			}
			widget.paintClipped(graphics, screenX, y, clipStart - clipRelative, widget.getHeight());
			y += widget.getHeight() - (clipStart - clipRelative);
			position = clipRelative + widget.getHeight();
		} while(true);
		do
		{
			if ((widget = getChild(index)) == null)
				return;
			index++;
			position += widget.getHeight();
			// The child crossing clipEnd is drawn only down to clipEnd, measured from its own top.
			if (position > clipEnd)
			{
				widget.paintClipped(graphics, screenX, y, 0, clipEnd - (position - widget.getHeight()));
				return;
			}
			widget.paint(graphics, screenX, y);
			y += widget.getHeight();
			// A child ending exactly on clipEnd was drawn whole, so nothing follows it.
			if (position >= clipEnd)
				return;
		} while(true);
	}

	@Override
	public final int getHeight()
	{
		return this.length;
	}

	@Override
	public final int getWidth()
	{
		return this.breadth;
	}

	@Override
	public String toString()
	{
		// Needs at least one child, since getChild(0) returns null on an empty stack.
		return getChild(0).toString();
	}

	public final int getChildCount()
	{
		return this.children.size();
	}

	public final Widget getChild(int index)
	{
		// Only the upper bound is checked; a negative index goes straight to elementAt.
		if (index < this.children.size())
			return (Widget)this.children.elementAt(index);
		else
			return null;
	}

	/**
	 * Appends rather than replacing, so the sizes only grow and need no full recount.
	 */
	public final void setChild(Widget widget)
	{
		if (widget.getWidth() > this.breadth)
			this.breadth = widget.getWidth();
		this.length += widget.getHeight();
		this.children.addElement(widget);
	}

	public void removeChild(Widget widget)
	{
		this.children.removeElement(widget);
		recomputeSize();
	}

	public void removeAll()
	{
		this.children.removeAllElements();
		recomputeSize();
	}

	private void recomputeSize()
	{
		int count = this.children.size();
		this.breadth=0;
		this.length=0;
		Widget widget;
		for (int index = 0; index < count; index++)
		{
			widget = (Widget)this.children.elementAt(index);
			this.length += widget.getHeight();
			if (this.breadth < widget.getWidth())
				this.breadth = widget.getWidth();
		}

	}

	public void invalidate()
	{
		// Children are invalidated before removeAll empties the vector, otherwise none would be
		// reached.
		for (int index = 0; index < getChildCount(); index++)
			getChild(index).invalidate();

		removeAll();
		System.gc();
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("p");
	}

	public static void staticSuperCleaningRoutine()
	{
	}
}
