/*
 * Resolves resource names to resource IDs in the app's own package through SupportApp's context.
 * SupportApp.initialize must run first, or get() returns null and these calls fail.
 */
package belvano.support;

public class ResourceUtil
{
  public static int getLayout(String layoutName)
  {
    // Android's getIdentifier returns 0 when no resource of that name and type exists.
    return SupportApp.get().getContext().getResources().getIdentifier(layoutName, "layout", SupportApp.get().getContext().getPackageName());
  }

  public static int getViewId(String viewIdString)
  {
    return SupportApp.get().getContext().getResources().getIdentifier(viewIdString, "id", SupportApp.get().getContext().getPackageName());
  }

  public static int getString(String stringName)
  {
    return SupportApp.get().getContext().getResources().getIdentifier(stringName, "string", SupportApp.get().getContext().getPackageName());
  }

}
