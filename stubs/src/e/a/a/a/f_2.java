// Stand-in for Fabric: set up once with its kits (no crash service here).
package e.a.a.a;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class f_2 {

    private static f_2 instance;

    private final List<Object> kits;

    private f_2(List<Object> kits) {
        this.kits = kits;
    }

    public static synchronized f_2 a(Context context, Object... kits) {
        if (instance == null) {
            instance = new f_2(Arrays.asList(kits));
        }
        return instance;
    }

    public List<Object> getKits() {
        return kits;
    }
}
