/*
 * Tests a private static processDirectory method of RenameForDisklavier, which walks a folder tree
 * and renames .fil files, by calling it through reflection. Each test builds files in a JUnit
 * temporary folder, runs the method, then checks names or contents. The cases cover per-folder
 * numbering, a rename blocked by an existing name, and not overwriting earlier renamed files.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RenameForDisklavierTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    // The dialogs in main need a display, so the tests call processDirectory directly.
    private static void processDirectory(File dir) throws Exception {
        // The method is private and static, so it is looked up by name and invoked with a null
        // receiver.
        Method method = RenameForDisklavier.class.getDeclaredMethod("processDirectory", File.class);
        method.setAccessible(true);
        try {
            method.invoke(null, dir);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so tests can catch the method's own IOException.
            throw (Exception) e.getCause();
        }
    }

    private static Set<String> names(File dir) {
        // TreeSet makes the comparison independent of the order list returns.
        return set(dir.list());
    }

    private static Set<String> set(String... names) {
        return new TreeSet<>(Arrays.asList(names));
    }

    @Test
    public void renamesFilFilesInEveryFolderWithNumberingPerFolder() throws Exception {
        File root = temp.getRoot();
        File sub = temp.newFolder("sub");
        File deeper = temp.newFolder("sub", "deeper");
        // Both root files become AKSONG01 and AKSONG02 whatever their extension case, notes.txt is
        // left alone, and numbering restarts at 01 in each subfolder.
        new File(root, "a1.fil").createNewFile();
        new File(root, "A2.FIL").createNewFile();
        new File(root, "notes.txt").createNewFile();
        new File(sub, "Moonlight Sonata.fil").createNewFile();
        new File(deeper, "01 - 02.fil").createNewFile();

        processDirectory(root);

        assertEquals(set("AKSONG01.FIL", "AKSONG02.FIL", "notes.txt", "sub"), names(root));
        assertEquals(set("MOONLI01.FIL", "deeper"), names(sub));
        assertEquals(set("DKSONG01.FIL"), names(deeper));
    }

    @Test
    public void failedRenameThrowsAndLeavesTheFile() throws Exception {
        File root = temp.getRoot();
        File file = new File(root, "a.fil");
        file.createNewFile();
        // A folder holding the name AKSONG01.FIL blocks the first rename, so the call must throw,
        // name a.fil, and keep it.
        temp.newFolder("AKSONG01.FIL");

        try {
            processDirectory(root);
            fail("expected an IOException");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("a.fil"));
        }
        assertTrue(file.exists());
    }

    @Test
    public void renameNeverReplacesAFileRenamedBefore() throws Exception {
        File root = temp.getRoot();
        Files.write(new File(root, "AKSONG01.FIL").toPath(), "one".getBytes());
        Files.write(new File(root, "AKSONG02.FIL").toPath(), "two".getBytes());
        Files.write(new File(root, "aks.fil").toPath(), "new".getBytes());

        try {
            processDirectory(root);
        } catch (IOException e) {
            // A name taken by another file stops the run; which file meets it depends on listing order.
        }

        // Contents are checked instead of names because names depend on listing order; three
        // distinct texts show nothing was overwritten.
        Set<String> contents = set();
        for (File file : root.listFiles()) {
            contents.add(new String(Files.readAllBytes(file.toPath())));
        }
        assertEquals(set("new", "one", "two"), contents);
    }
}
