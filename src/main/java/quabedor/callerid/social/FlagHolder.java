/*
 * Holds one boolean set by its constructor, which same-package code may reassign.
 */
package quabedor.callerid.social;

public class FlagHolder {
  boolean enabled;

  public FlagHolder( final boolean enabled ) {
    this.enabled = enabled;
  }

  public boolean getEnabled() {
    return enabled;
  }
}
