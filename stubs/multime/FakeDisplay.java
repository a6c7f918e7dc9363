// Stand-in for the MultiME runtime's FakeDisplay, which no registry serves:
// the display of a hosted MIDlet. Here it is the MIDP display of this one MIDlet.
package multime;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class FakeDisplay
{
    public static Display getDisplay(MIDlet midlet)
    {
        return Display.getDisplay(midlet);
    }
}
