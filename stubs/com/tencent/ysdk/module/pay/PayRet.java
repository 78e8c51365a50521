// Stand-in for Tencent YSDK's PayRet, so the project runs here; a game build uses the vendor's jar instead.
package com.tencent.ysdk.module.pay;

public class PayRet {

    /** 0 with payState 0 is a paid order. */
    public int ret;
    public int payState;
    public int flag;
    public String msg;
    public int platform;
    public String payReserve1;
    public String payReserve2;
    public String payReserve3;
    public String ysdkExtInfo;
    public int realSaveNum;
    public int payChannel;
    public int provideState;
    public String extendInfo;
}
