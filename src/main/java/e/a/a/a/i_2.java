package e.a.a.a;

import android.view.LayoutInflater;

// Builds the inflater of the given wrapper from its base context
final class i_2 extends h.b.b.h_2<e.a.a.a.a.g_2> implements h.b.a.a_2<e.a.a.a.a.g_2> {
    final h_2 b;

    i_2(h_2 wrapper) {
        super(0);
        b = wrapper;
    }

    @Override
    public final e.a.a.a.a.g_2 a() {
        Object companion = e.a.a.a.a.g_2.c;
        // Uses the base context, because asking the wrapper would call its getSystemService and
        // re-enter this unfinished lazy creation.
        LayoutInflater inflater = LayoutInflater.from(this.b.getBaseContext());
        h.b.b.g_2.a(inflater, "LayoutInflater.from(baseContext)");
        h_2 wrapper = this.b;
        return new e.a.a.a.a.g_2(inflater, wrapper, false);
    }
}
