/*
 * Reads the strings table resource into Strings.entries and records the loader in Strings.data.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import multime.MultiME;

public final class ResourceLoader
{
    // a check code of the table as read
    public int checkCode = 0;

    static
    {
        MultiME.classLoaded("aa");
    }

    // reads the strings table /strings<suffix> (UTF-8, a text a line) into Strings
    public final void load(String suffix)
    {
        try
        {
            InputStream in = MultiME.getResourceAsStream(ResourceLoader.class, "/strings" + suffix, "aa");
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1)
            {
                bout.write(b);
                // checkCode is not reset, so a second load continues from the first load's value;
                // the int wraps on overflow.
                checkCode = checkCode * 31 + b;
            }
            in.close();
            // Splitting at each newline keeps a final empty entry when the file ends with one.
            Strings.entries = StringUtil.split(new String(bout.toByteArray(), "UTF-8"), "\n", null, null);
            Strings.data = this;
        }
        catch (Exception e)
        {
            // On a failure before the split, Strings keeps its earlier values.
            e.printStackTrace();
        }
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("aa");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
