// Stand-in for the Aliyun short-video SDK's QupaiHttpFinal (not served by any registry): the SDK's
// own HTTP setup, which has nothing to set up without the SDK.
package com.aliyun.common.httpfinal;

public class QupaiHttpFinal {
    private static final QupaiHttpFinal INSTANCE = new QupaiHttpFinal();

    public static QupaiHttpFinal getInstance() {
        return INSTANCE;
    }

    public void initOkHttpFinal() {
    }
}
