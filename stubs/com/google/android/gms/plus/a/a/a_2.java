package com.google.android.gms.plus.a.a;

/** Stand-in for Google Play services' Person (obfuscated name a_2). */
public final class a_2 {
  private final String id;
  private final String displayName;
  private final Image image;

  public a_2(final String id, final String displayName, final String imageUrl) {
    this.id = id;
    this.displayName = displayName;
    this.image = new Image(imageUrl);
  }

  /** Display name. */
  public String e() {
    return displayName;
  }

  /** Id. */
  public String f() {
    return id;
  }

  /** Image. */
  public Image g() {
    return image;
  }

  /** Stand-in for Person.Image. */
  public static final class Image {
    private final String url;

    Image(final String url) {
      this.url = url;
    }

    /** Url. */
    public String e() {
      return url;
    }
  }
}
