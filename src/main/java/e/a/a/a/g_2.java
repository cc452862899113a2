package e.a.a.a;

// Stateless function that returns a new e.a.a.a.a.d_2
final class g_2 extends h.b.b.h_2<e.a.a.a.a.d_2> implements h.b.a.a_2<e.a.a.a.a.d_2> {
    /**
     * Single shared instance; each a() call still returns a fresh object.
     */
    public static final g_2 b = new g_2();

    g_2() {
        super(0);
    }

    @Override
    public final e.a.a.a.a.d_2 a() {
        return new e.a.a.a.a.d_2();
    }
}
