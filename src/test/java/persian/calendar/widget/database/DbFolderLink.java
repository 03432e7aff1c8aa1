/*
 * Test helper that points the fixed database path at the app's own database folder with a symbolic
 * link, so code opening either path reaches the same files; remove undoes it.
 */
package persian.calendar.widget.database;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Makes the code's fixed database folder and the app's own one (under Robolectric elsewhere) one
 * folder: the fixed path becomes a link to context.getDatabasePath(..)'s folder.
 */
public final class DbFolderLink {

	public static final File FIXED = new File("/data/data/persian.calendar.widget.persiangulf.small/databases");

	private DbFolderLink() {
	}

	public static File join() throws IOException {
		File own = RuntimeEnvironment.getApplication().getDatabasePath("x").getParentFile();
		own.mkdirs();
		Path link = FIXED.toPath();
		Files.createDirectories(link.getParent());
		// Each try first removes whatever is at the path; after seven failed tries (tries 0 to 6)
		// the exception is rethrown.
		for (int tries = 0; ; tries++) {
			remove();
			try {
				Files.createSymbolicLink(link, own.toPath());
				return own;
			} catch (FileAlreadyExistsException e) {
				if (tries > 5) throw e; // another test run made it meanwhile
			}
		}
	}

	/** Deletes the fixed folder, or the link that stands for it. */
	public static void remove() throws IOException {
		Path link = FIXED.toPath();
		// isDirectory follows links, so the link check comes first: a link is deleted alone, never
		// its target's files, while a real folder is emptied because deleteIfExists cannot remove
		// a non-empty directory.
		if (!Files.isSymbolicLink(link) && Files.isDirectory(link)) {
			File[] files = FIXED.listFiles();
			if (files != null) for (File f : files) f.delete();
		}
		Files.deleteIfExists(link);
	}
}
