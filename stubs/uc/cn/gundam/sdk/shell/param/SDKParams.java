/*
 * Stand-in for UC's game SDK (not served by any registry): the parameters of one SDK call,
 * with only what UCPayHelper uses.
 */
package cn.gundam.sdk.shell.param;

import java.util.LinkedHashMap;

public class SDKParams extends LinkedHashMap<String, Object> {
}
