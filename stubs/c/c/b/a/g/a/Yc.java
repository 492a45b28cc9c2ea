// Stand-in for the ad SDK's reward item (renamed): plain and empty.
package c.c.b.a.g.a;

public class Yc {
}
