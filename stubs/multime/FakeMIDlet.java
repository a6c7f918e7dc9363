// Stand-in for the MultiME runtime's FakeMIDlet, which no registry serves:
// the base of a MIDlet that MultiME hosts. Here it is the MIDlet itself.
package multime;

import javax.microedition.midlet.MIDlet;

public abstract class FakeMIDlet extends MIDlet
{
}
