// Stand-in for the ad SDK's rewarded-video listener (renamed): no callback ever fires.
package c.c.b.a.a.f;

import c.c.b.a.g.a.Yc;

public interface b_2 {

    void a();

    void b();

    void c();

    void d();

    void e();

    void f();

    void a(int errCode);

    void a(Yc rewardItem);
}
