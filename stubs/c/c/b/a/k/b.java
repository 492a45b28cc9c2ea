// Stand-in for the task completion listener of the remote-config service (renamed).
package c.c.b.a.k;

public interface b<T> {
    void a(h<T> task);
}
