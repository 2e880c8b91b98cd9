import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class RenameForDisklavier {
    public static void main(String[] args) {
        // Open a dialog to let the user choose the directory to process
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setDialogTitle("Select the directory to process");

        int result = fileChooser.showOpenDialog(null);
        if (result == JFileChooser.APPROVE_OPTION) {
            File targetDir = fileChooser.getSelectedFile();

            // The chooser is limited to directories, but the selected path is checked again before
            // any renaming.
            if (!targetDir.isDirectory()) {
                JOptionPane.showMessageDialog(null, "The selected path is not a directory.", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }

            try {
                processDirectory(targetDir);
                JOptionPane.showMessageDialog(null, "Renaming completed for .fil files in directory: " + targetDir.getAbsolutePath());
            } catch (IOException e) {
                JOptionPane.showMessageDialog(null, "An error occurred during the renaming process.", "Error", JOptionPane.ERROR_MESSAGE);
                e.printStackTrace();
            }
        } else {
            JOptionPane.showMessageDialog(null, "No directory selected. Exiting program.");
        }
    }

    private static void processDirectory(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) return; // Not a directory or could not be read

        // Numbering restarts at 1 in each directory, since each recursive call has its own
        // counter; files are numbered in listFiles order, which is not sorted.
        int counter = 1; // Counter for sequential numbering

        for (File file : files) {
            if (file.isDirectory()) {
                processDirectory(file);  // Process subdirectories recursively
            } else {
                // Locale.ROOT keeps the lowercase conversion independent of the default locale, so
                // ".FIL" still matches "fil".
                String extension = getFileExtension(file).toLowerCase(Locale.ROOT);
                if (extension.equals("fil")) {
                    renameFile(file, counter);
                    counter++;
                }
            }
        }
    }

    private static void renameFile(File file, int counter) throws IOException {
        // Generate a new name based on the file name and sequence number
        String filename = getFileNameWithoutExtension(file);
        String shortname = getShortNameFromFilename(filename);
        // "%02d" gives at least two digits: 7 becomes "07", while 100 stays "100" and makes the
        // name longer.
        String formattedCounter = String.format("%02d", counter);
        String newFileName = shortname + formattedCounter + ".FIL";
        File newFile = new File(file.getParent(), newFileName);

        // renameTo only reports failure as false, and may replace an existing file, so a name
        // taken by another file counts as a failure too; either is turned into an IOException
        // that stops the whole run, and files already renamed stay renamed.
        if ((newFile.exists() && !newFile.equals(file)) || !file.renameTo(newFile)) {
            throw new IOException("Failed to rename " + file.getAbsolutePath() + " to " + newFile.getAbsolutePath());
        }
    }

    private static String getFileExtension(File file) {
        String name = file.getName();
        int lastIndex = name.lastIndexOf('.');
        // Only the text after the last dot counts, so "a.b.fil" has extension "fil".
        return lastIndex == -1 ? "" : name.substring(lastIndex + 1);
    }

    private static String getFileNameWithoutExtension(File file) {
        String name = file.getName();
        int lastIndex = name.lastIndexOf('.');
        return lastIndex == -1 ? name : name.substring(0, lastIndex);
    }

    // Generates a 6-character "shortname" from the file's name
    private static String getShortNameFromFilename(String filename) {
        StringBuilder shortname = new StringBuilder();

        // Extract letters from the filename and uppercase them
        for (int i = 0; i < filename.length() && shortname.length() < 6; i++) {
            char c = filename.charAt(i);
            if (Character.isLetter(c)) {
                shortname.append(Character.toUpperCase(c));
            }
        }

        // If it has fewer than 6 characters, complete with default letters
        while (shortname.length() < 6) {
            // Pads from the same position of "DKSONG", so a name with letters "AB" becomes
            // "ABSONG" and one with no letters becomes "DKSONG".
            shortname.append("DKSONG".charAt(shortname.length()));
        }

        return shortname.toString();
    }
}
