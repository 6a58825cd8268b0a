/*
 * Saves and loads single objects with Java serialization, in files private to the app's internal
 * storage. Both directions wrap any failure in a plain Exception whose message is the original
 * exception's text. Streams are released through closeQuietly, which prints and swallows close
 * errors.
 */
package app.widget;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class ObjectStorage
{
    public ObjectStorage()
    {

    }

    public static void saveObject(Context context, String path, Object object)
            throws Exception
    {
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;

        try
        {
            // The object is serialized fully in memory before the file is opened, so a
            // serialization failure leaves any existing file untouched. MODE_PRIVATE replaces the
            // file's previous contents.
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteOutputStream);
            objectOutputStream.writeObject(object);

            byte[] bytes = byteOutputStream.toByteArray();
            fileOutputStream = context.openFileOutput(path, Context.MODE_PRIVATE);
            fileOutputStream.write(bytes);
        }
        catch (Exception exception)
        {
            throw new Exception("" + exception);
        }
        finally
        {
            closeQuietly(null, fileOutputStream);
            closeQuietly(null, objectOutputStream);
        }
    }

    public static Object loadObject(Context context, String path)
            throws Exception
    {
        ObjectInputStream objectInputStream = null;

        try
        {
            FileInputStream fileInputStream = context.openFileInput(path);
            objectInputStream = new ObjectInputStream(fileInputStream);
            return objectInputStream.readObject();
        }
        catch (Exception exception)
        {
            throw new Exception("" + exception);
        }
        finally
        {
            // Closing the object stream also closes the file stream it wraps.
            closeQuietly(objectInputStream, null);
        }
    }

    /**
     * Each stream is closed in its own try, so a failure closing one doesn't skip the other. Null
     * arguments are skipped.
     */
    private static void closeQuietly(final InputStream input,
            final OutputStream output)
    {
        try
        {
            if (null != input)
            {
                input.close();
            }
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
        }

        try
        {
            if (null != output)
            {
                output.close();
            }
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
        }
    }
}
