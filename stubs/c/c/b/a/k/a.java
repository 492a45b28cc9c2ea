// Stand-in for the task continuation of the remote-config service (renamed).
package c.c.b.a.k;

public interface a<T, R> {
    R a(T value) throws Exception;
}
