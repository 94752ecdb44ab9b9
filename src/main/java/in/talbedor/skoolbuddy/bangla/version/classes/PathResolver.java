/*
 * Base type that maps an ID to a File; each subclass picks the folder.
 */
package in.talbedor.skoolbuddy.bangla.version.classes;

import java.io.File;

public abstract class PathResolver {

    public abstract File resolve(String ID);
}
