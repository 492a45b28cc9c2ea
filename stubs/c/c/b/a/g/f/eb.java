// Stand-in for a remote-config cache (renamed): holds one container, fetched or active.
package c.c.b.a.g.f;

import c.c.b.a.k.h;

public class eb {

    public fb value;

    public h<fb> c() {
        return h.f(value);
    }

    public fb b() {
        return value;
    }

    public void b(fb container) {
        value = container;
    }

    public h<fb> a(fb container, boolean persist) {
        value = container;
        return h.f(container);
    }
}
