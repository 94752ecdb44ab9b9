/*
 * Maps an ID to a file inside a lowercase "dcim" folder at the root of external storage.
 */
package in.talbedor.skoolbuddy.bangla.version.classes;

import android.os.Environment;

import java.io.File;

public final class DcimPathResolver extends PathResolver{

    @Override
    public final File resolve(String ID) {
        return new File(Environment.getExternalStorageDirectory() + "/dcim/" + ID);
    }
}
