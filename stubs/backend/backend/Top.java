/*
 * Part of the backend stand-in (see Backend): an answer whose fields sit beside error and message
 * instead of under "data" (e.g. other/app_update, read as AppUpdataBean's own fields).
 */
package backend;

import java.util.LinkedHashMap;

public final class Top extends LinkedHashMap<String, Object> {
}
