// Stand-in for the ad SDK's ad request (renamed): plain, carries nothing.
package c.c.b.a.a;

public class d_2 {

    // The request builder.
    public static class a_2 {

        public d_2 a() {
            return new d_2();
        }
    }
}
