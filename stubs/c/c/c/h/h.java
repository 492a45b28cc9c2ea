// Stand-in for the remote-config fetch's success step (renamed): the fetch result becomes an empty
// completed task.
package c.c.c.h;

import c.c.b.a.k.a;

public class h {

    public static final a<Object, c.c.b.a.k.h<Void>> a = result -> c.c.b.a.k.h.f(null);
}
