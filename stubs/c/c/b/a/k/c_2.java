// Stand-in for the task success listener of the remote-config service (renamed).
package c.c.b.a.k;

public interface c_2<T> {
    void a(T result);
}
