/*
 * Watches whether an ad view is displayed and notifies callback d once the configured conditions
 * hold. The constructor registers activity lifecycle callbacks on the Application and builds
 * helper a from config.B() and a runnable that calls a(false). The first activity resumed after
 * construction is bound, or every activity counts when info.j is 4. After a() has been called,
 * each resume repeats it, each pause calls a.b(), and a destroy unregisters the callbacks.
 */
package com.anythink.basead.a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.anythink.basead.e_2;
import com.anythink.core.common.b.i;
import com.anythink.core.common.i.c;

public final class a_2 {
    private View b;
    private com.anythink.core.common.e.i c_3;
    private Activity e = null;
    private boolean f = false;
    private Application.ActivityLifecycleCallbacks g;
    private a d;
    e_2 a;

    public interface a {
        void a();
    }

    public a_2(View view, com.anythink.core.common.e.i info, a callback) {
        this.b = view;
        this.c_3 = info;
        this.d = callback;
        Context applicationContext = this.b.getContext().getApplicationContext();
        // Falls back to the context from i.a().e() when the view's application context is not an
        // Application, because registration needs one.
        if (!(applicationContext instanceof Application)) {
            applicationContext = i.a().e();
        }
        final Context context = applicationContext;
        this.g = new com.anythink.basead.a_2() {
            @Override // android.app.Application.ActivityLifecycleCallbacks
            public final void onActivityResumed(Activity activity2) {
                // Only the first resumed activity is bound, and only when j is not 4. When j is 4,
                // e stays null and every activity passes the checks.
                if (a_2.this.e == null && !a_2.this.d()) {
                    a_2.this.e = activity2;
                }
                if (a_2.this.e == activity2 || a_2.this.d()) {
                    a_2.this.e();
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public final void onActivityPaused(Activity activity2) {
                if (a_2.this.e == activity2 || a_2.this.d()) {
                    a_2.this.a.b();
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public final void onActivityDestroyed(Activity activity2) {
                // The null check on g makes the unregistration happen only once, even if several
                // matching activities are destroyed.
                if ((a_2.this.e == activity2 || a_2.this.d()) && a_2.this.g != null) {
                    ((Application) context).unregisterActivityLifecycleCallbacks(a_2.this.g);
                    a_2.this.g = null;
                }
            }
        };
        // A failed registration is only logged; construction continues and the helper is still
        // built.
        try {
            ((Application) applicationContext).registerActivityLifecycleCallbacks(this.g);
        } catch (Exception ex) {
            c.a("Error", "Error, cannot registerActivityLifecycleCallbacks here!", i.a().p());
        }
        com.anythink.core.common.e.j config = this.c_3.l;
        this.a = new com.anythink.basead.e_2(config.B(), new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                a_2.this.a(false);
            }
        });
    }

    private boolean d() {
        return this.c_3.j == 4;
    }

    public final void a() {
        this.f = true;
        com.anythink.core.common.e.j config = this.c_3.l;
        // Always sets f, but drives the helper only when A() is 2 and B() is non-negative. For
        // example, A()=2 with B()=0 calls a.a(), while A()=3 does nothing here.
        if (config.A() == 2 && config.B() >= 0) {
            this.a.a();
        }
    }

    public final void b() {
        // Unregisters through the context from i.a().e(), and calls a.c() even when the callbacks
        // are already gone.
        if (this.g != null) {
            ((Application) i.a().e()).unregisterActivityLifecycleCallbacks(this.g);
            this.g = null;
        }
        this.a.c();
    }

    public final void c() {
        // When A() is 3, the callback is requested without the visibility check.
        if (this.c_3.l.A() == 3) {
            a(true);
        }
    }

    private void e() {
        // f records that a() has run, so a resume of the bound activity repeats it.
        if (this.f) {
            a();
        }
    }

    private void f() {
        this.a.b();
    }

    // A true argument notifies the callback without checking that the view is shown
    private void a(boolean z) {
        // A j of 2 suppresses the callback whatever the argument is.
        if (this.c_3.j == 2) {
            return;
        }
        if (!z) {
            View view = this.b;
            // With false, the view must exist, have a parent and be shown, or nothing happens.
            if (view == null || view.getParent() == null || !this.b.isShown()) {
                return;
            }
        }
        g();
    }

    private void g() {
        if (this.d == null) {
            return;
        }
        // A null callback is skipped. Otherwise d.a() runs inside a runnable handed to i.a().a
        // rather than being called directly.
        i.a().a(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                a_2.this.d.a();
            }
        });
    }
}
