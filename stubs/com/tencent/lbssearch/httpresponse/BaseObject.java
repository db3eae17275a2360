// Stand-in for the Tencent place and route search client (com.tencent.lbssearch): what every search
// answer carries, a status (0 for success) and a message.
package com.tencent.lbssearch.httpresponse;

import com.tencent.lbssearch.object.JsonComposer;

public class BaseObject extends JsonComposer {
    public int status;
    public String message;
}
