// Stand-in for the ad SDK's rewarded-video ad type (renamed).
package c.c.b.a.a.f;

public interface a_2 {
}
