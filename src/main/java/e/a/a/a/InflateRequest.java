package e.a.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view inflation request.
 */
public final class InflateRequest {
    /**
     * Shared instance of the empty nested class; it holds no state.
     */
    public static final a_2 a = new a_2(null);

    private final String name;
    private final Context context;
    private final AttributeSet attrs;
    private final View parent;
    private final e.a.a.a.a_2 fallbackViewCreator;

    /**
     * name, context and fallbackViewCreator are passed to a check with their names; attrs and
     * parent are not checked and may be null.
     */
    public InflateRequest(String name, Context context, AttributeSet attrs, View parent, e.a.a.a.a_2 fallbackViewCreator) {
        h.b.b.g_2.b(name, "name");
        h.b.b.g_2.b(context, "context");
        h.b.b.g_2.b(fallbackViewCreator, "fallbackViewCreator");
        this.name = name;
        this.context = context;
        this.attrs = attrs;
        this.parent = parent;
        this.fallbackViewCreator = fallbackViewCreator;
    }

    // bits 4 and 8 of the mask leave attrs and parent unset
    public InflateRequest(String name, Context context, AttributeSet attrs, View parent, e.a.a.a.a_2 fallbackViewCreator, int i, h.b.b.e_2 marker) {
        // E.g. mask 12 drops both attrs and parent; other bits are ignored and marker is unused.
        this(name, context, (i & 4) != 0 ? null : attrs, (i & 8) != 0 ? null : parent, fallbackViewCreator);
    }


    /**
     * May be null.
     */
    public final AttributeSet getAttrs() {
        return this.attrs;
    }

    public final Context getContext() {
        return this.context;
    }

    public final e.a.a.a.a_2 getFallbackViewCreator() {
        return this.fallbackViewCreator;
    }


    public final String getName() {
        return this.name;
    }

    /**
     * May be null.
     */
    public final View getParent() {
        return this.parent;
    }

    /**
     * Value equality over all five fields; reference identity short-circuits.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof InflateRequest) {
                InflateRequest inflateRequest = (InflateRequest) obj;
                if (!h.b.b.g_2.a((Object) this.name, (Object) inflateRequest.name) || !h.b.b.g_2.a(this.context, inflateRequest.context) || !h.b.b.g_2.a(this.attrs, inflateRequest.attrs) || !h.b.b.g_2.a(this.parent, inflateRequest.parent) || !h.b.b.g_2.a(this.fallbackViewCreator, inflateRequest.fallbackViewCreator)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Fields are combined with multiplier 31 and null counts as 0:
     * ((((name*31+context)*31+attrs)*31+parent)*31+creator).
     */
    @Override
    public int hashCode() {
        String str = this.name;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        Context context2 = this.context;
        int hashCode2 = (hashCode + (context2 != null ? context2.hashCode() : 0)) * 31;
        AttributeSet attributeSet = this.attrs;
        int hashCode3 = (hashCode2 + (attributeSet != null ? attributeSet.hashCode() : 0)) * 31;
        View view = this.parent;
        int hashCode4 = (hashCode3 + (view != null ? view.hashCode() : 0)) * 31;
        e.a.a.a.a_2 creator = this.fallbackViewCreator;
        if (creator != null) {
            i = creator.hashCode();
        }
        return hashCode4 + i;
    }

    @Override
    public String toString() {
        // Lists every field; context, attrs and parent print through their own toString.
        return "InflateRequest(name=" + this.name + ", context=" + this.context + ", attrs=" + this.attrs + ", parent=" + this.parent + ", fallbackViewCreator=" + this.fallbackViewCreator + ")";
    }

    public static final class a_2 {
        private a_2() {
        }

        public a_2(h.b.b.e_2 marker) {
            this();
        }
    }
}
