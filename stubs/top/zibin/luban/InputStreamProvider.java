/*
 * Stand-in for Luban's InputStreamProvider (top.zibin:Luban, not served by any registry): where the
 * image to compress comes from.
 */
package top.zibin.luban;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamProvider {
    InputStream open() throws IOException;

    String getPath();
}
