// Stand-in for the JPush SDK (cn.jpush.android): the result of an SDK command (only handed on, never read here).
package cn.jpush.android.api;

import java.io.Serializable;

public class CmdMessage implements Serializable {
}
