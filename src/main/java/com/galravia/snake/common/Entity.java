/*
 * Shared constants: a permission request code, orientation names, a platform id, the server base
 * URL, result codes and the type selectors that Config.getManifestMeta switches on.
 */
package com.galravia.snake.common;

public class Entity {

  public final static int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 501;
  public final static String SCREEN_PORTRAIT = "portrait";
  public final static String SCREEN_LANDSCAPE = "landscape";

  public static final String PLATFORM_CGAMEX = "cgamex";

  public static final String SERVER_URL = "https://sdk.gamesdk.example:8080/";

  public final static int PLATFORM_LOGIN_MANUALLY = 1;
  public final static int SNAKE_MUTUAL_SUCCESS = 0;
  public final static int SNAKE_ORDER_CREATE_PLAT = 3;

  /**
   * Pass one of these as the type argument of getManifestMeta; any other number makes it return
   * "".
   */
  public final static int SNAKE_META_DATA_TYPE_STRING = 1;
  public final static int SNAKE_META_DATA_TYPE_BOOLEAN = 2;
  public final static int SNAKE_META_DATA_TYPE_INT = 3;
  public final static int SNAKE_META_DATA_TYPE_FLOAT = 4;

}
