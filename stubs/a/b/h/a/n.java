// Stand-in for the support library's activity base class (renamed): the plain AppCompatActivity.
package a.b.h.a;

public class n extends android.support.v7.app.AppCompatActivity {
}
