// Stand-in for the MultiME runtime, which no registry serves: it hosts several
// MIDlets in one and gives each its resources, images and record stores under the
// id of the calling class. Here one MIDlet runs, so each call does the plain MIDP work.
package multime;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class MultiME
{
    public static PrintStream out = System.out;

    public static Vector loadedClasses = new Vector();

    public static void classLoaded(String id)
    {
        if (!loadedClasses.contains(id)) loadedClasses.addElement(id);
    }

    public static InputStream getResourceAsStream(Class cls, String path, String id)
    {
        return cls.getResourceAsStream(path);
    }

    public static Image createImage(String path, String id) throws java.io.IOException
    {
        return Image.createImage(path);
    }

    public static RecordStore openRecordStore(String name, boolean create, String id) throws Exception
    {
        return RecordStore.openRecordStore(name, create);
    }

    public static void deleteRecordStore(String name, String id) throws Exception
    {
        RecordStore.deleteRecordStore(name);
    }

    // MultiME's own commands come first; this MIDlet has none
    public static boolean previewCommandAction(CommandListener listener, Command command, Displayable displayable)
    {
        return false;
    }
}
