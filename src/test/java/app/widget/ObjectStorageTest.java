package app.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObjectStorageTest {
    @Test
    public void keepsAnObjectAcrossAReload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<String> saved = new ArrayList<String>(Arrays.asList("a", "b"));
        ObjectStorage.saveObject(context, "kept", saved);
        assertEquals(saved, ObjectStorage.loadObject(context, "kept"));
    }

    @Test(expected = Exception.class)
    public void aMissingFileFailsToLoad() throws Exception {
        ObjectStorage.loadObject(RuntimeEnvironment.getApplication(), "never written");
    }
}
