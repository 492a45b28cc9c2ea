// Stand-in for a remote-config container (renamed): the values of one fetch and when it was made.
package c.c.b.a.g.f;

import java.util.Date;
import java.util.Map;

public class fb {

    public final Map<String, String> c;
    public final Date d;

    public fb(Map<String, String> values, Date fetchTime) {
        this.c = values;
        this.d = fetchTime;
    }
}
