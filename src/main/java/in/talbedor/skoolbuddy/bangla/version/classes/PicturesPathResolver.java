/*
 * Maps an ID to a file inside the shared public Pictures directory, using the ID as the child path
 * under it.
 */
package in.talbedor.skoolbuddy.bangla.version.classes;

import android.os.Environment;

import java.io.File;

public final class PicturesPathResolver extends PathResolver {

    @Override
    public final File resolve(String ID) {
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), ID);
    }
}
