// Stand-in for the remote-config activation listener (renamed): once the fetched config is
// active, the fetched one is consumed.
package c.c.c.h;

import c.c.b.a.k.c_2;

public class f implements c_2<Object> {

    public final a_2 config;

    public f(a_2 config) {
        this.config = config;
    }

    @Override
    public void a(Object activated) {
        config.c_4.b(null);
    }
}
