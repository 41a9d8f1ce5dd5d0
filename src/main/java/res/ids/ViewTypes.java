/*
 * Two int constants: TYPE_NONE is 0 and TYPE_MAX is 5.
 */
package res.ids;

public class ViewTypes {
   public static final int TYPE_MAX = 5;
   public static final int TYPE_NONE = 0;
}
