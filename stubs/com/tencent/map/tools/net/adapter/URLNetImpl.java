// Stand-in for the map tools' network layer (com.tencent.map.tools.net): its adapter on
// java.net.URLConnection.
package com.tencent.map.tools.net.adapter;

public class URLNetImpl {
}
