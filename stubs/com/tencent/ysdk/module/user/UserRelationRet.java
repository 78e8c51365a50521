// Stand-in for Tencent YSDK's UserRelationRet, so the project runs here; a game build uses the vendor's jar instead.
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {

    public int flag;
    public String msg;
    public int platform;
    public Vector<PersonInfo> persons;
}
