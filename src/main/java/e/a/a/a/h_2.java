package e.a.a.a;

import android.content.Context;
import android.content.ContextWrapper;

import h.b.b.j_2;
import h.b.b.l;

/**
 * Context wrapper that hands out its own layout inflater.
 */
public final class h_2 extends ContextWrapper {
    /**
     * Property metadata; getInflater reads its entry but returns c's value.
     */
    static final h.d.g_2[] a;
    public static final a_2 b;
    // created on first request, without synchronization
    private final h.d_2 c = h.f_2.a(h.i_2.NONE, new i_2(this));

    static {
        h.d.g_2[] properties = new h.d.g_2[1];
        j_2 inflaterProperty = new j_2(l.a(h_2.class), "inflater",
                "getInflater()Lio/github/inflationx/viewpump/internal/-ViewPumpLayoutInflater;");
        l.a(inflaterProperty);
        properties[0] = inflaterProperty;
        a = properties;
        b = new a_2(null);
    }

    private h_2(Context context) {
        super(context);
    }

    public h_2(Context context, h.b.b.e_2 marker) {
        this(context);
    }

    /**
     * Entry point for wrapping a context.
     */
    public static final ContextWrapper a(Context context) {
        return b.a(context);
    }

    private final e.a.a.a.a.g_2 getInflater() {
        h.d_2 c = this.c;
        h.d.g_2 property = a[0];
        return (e.a.a.a.a.g_2) c.getValue();
    }

    @Override
    public Object getSystemService(String name) {
        h.b.b.g_2.b(name, "name");
        // "layout_inflater" matches Context.LAYOUT_INFLATER_SERVICE. Only the inflater is
        // replaced; every other service comes from the base context.
        if (h.b.b.g_2.a("layout_inflater", (Object) name)) {
            return getInflater();
        }
        return super.getSystemService(name);
    }

    public static final class a_2 {
        private a_2() {
        }

        public a_2(h.b.b.e_2 marker) {
            this();
        }

        /**
         * Each call makes a new wrapper with its own inflater.
         */
        public final ContextWrapper a(Context base) {
            h.b.b.g_2.b(base, "base");
            return new h_2(base, null);
        }
    }
}
