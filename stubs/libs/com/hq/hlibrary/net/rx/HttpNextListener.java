/* Stand-in for com.hq.hlibrary (the "hlibrary" base library), written for this project from its callers:
   the result listener handed to BaseNetApi (common/DefaultNetApi only passes it on; nothing calls it). */
package com.hq.hlibrary.net.rx;

public interface HttpNextListener {
}
