/* Stand-in for Tinker's ShareConstants (library not served; hot patching out of reach): the patch-type flag
   the app hands to TinkerApplication. */
package com.tencent.tinker.loader.shareutil;

public class ShareConstants {

    /** Dex, native library and resource patching all switched on (bits 1, 2 and 4). */
    public static final int TINKER_ENABLE_ALL = 7;
}
