// Stand-in for EasyImage's callbacks: told the picked image as a local file.
package k.a.a;

import java.io.File;

public abstract class a_2 {
    public abstract void a(File imageFile, b_2.b_3 source, int type);
}
