package b.a.a.a;

import android.content.Context;

/** Stand-in for Fabric, the kit loader (obfuscated name b.a.a.a.f): the kits need no start-up. */
public final class f {
  private f() {
  }

  /** Start the kits. */
  public static void a(final Context context, final Object... kits) {
  }
}
