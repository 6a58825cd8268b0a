/*
 * Builds one static list of alarm tone entries from the app's assets and serves them by index.
 * loadTones walks the directory names from a string array resource. For each, it adds the bare
 * name, followed by one "directory/file" entry per asset inside it. getTone loads the list on
 * first use; size and toArray read the same list, so loadTones or getTone must have run first.
 */
package app.widget;

import android.content.Context;
import android.content.res.AssetManager;

import com.bridelio.timein.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

public class AlarmToneList
{
    static class LengthComparator implements Comparator
    {
        @Override
        public int compare(Object object1, Object object2)
        {
            return compareByLength((String) object1, (String) object2);
        }

        private LengthComparator()
        {
        }

        /**
         * Shorter strings sort first and equal lengths compare as 0, which Arrays.sort keeps in
         * listed order for objects. E.g. ab.ogg, x.ogg becomes x.ogg, ab.ogg.
         */
        public int compareByLength(String string1, String string2)
        {
            if (string1.length() < string2.length())
            {
                return -1;
            }

            else if (string1.length() > string2.length())
            {
                return 1;
            }

            return 0;
        }
    }

    private static ArrayList<String> tones;

    public static void loadTones(Context context)
    {
        tones = new ArrayList<String>();

        LengthComparator comparator = new LengthComparator();

        String[] directories = context.getResources().getStringArray(
                R.array.alarm_tone_name);

        AssetManager assetManager = context.getAssets();

        for (int j = 0; j < directories.length; j++)
        {
            try
            {
                String directory = directories[j];
                // Bare directory names carry no slash, which getTone relies on. If listing then
                // fails, the name stays in the list with no files after it.
                tones.add(directory);

                String files[] = assetManager.list(directory);
                Arrays.sort(files, comparator);

                for (int i = 0; i < files.length; i++)
                {
                    String toneName = directory + "/" + files[i];
                    tones.add(toneName);
                }
            }
            catch (IOException exception)
            {
                exception.printStackTrace();
            }
        }
    }

    public static int size()
    {
        return tones.size();
    }

    public static String getTone(int index, Context context)
    {
        if (tones == null)
        {
            loadTones(context);
        }

        // Index 0 holds the first directory name, so it is reused to mean a random file. Indices
        // are redrawn until one holds an entry containing a slash.
        if (index == 0)
        {
            Random random = new Random();
            int size = size();
            index = random.nextInt(size);

            while (tones.get(index).contains("/") == false)
            {
                index = random.nextInt(size);
            }

            return tones.get(index);
        }

        return tones.get(index);
    }

    public static Object[] toArray()
    {
        return tones.toArray();
    }
}
