package com.video.cherry;

/**
 * Automatic generated file. DO NOT MODIFY
 *
 * This class provides access to permissions you declare in your
 * app manifest. Rather than using strings to identify the permissions
 * you should always reference them from this class. For example:
 * <pre class="prettyprint">
 * &#064;RequiresPermission(Manifest.permission.FOO_BAR)
 * public boolean isFooBarEnabled() {
 *   return true;
 * }
 * </pre>
 *
 */
public final class Manifest {
  public static final class permission {
    public static final java.lang.String WRITE_SETTINGS = "android.permission.WRITE_SETTINGS";
  }
}
