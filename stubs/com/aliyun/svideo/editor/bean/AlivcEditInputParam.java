// Stand-in for the Aliyun short-video SDK's AlivcEditInputParam (not served by any registry): the
// editor's import settings; the app only builds the defaults.
package com.aliyun.svideo.editor.bean;

public class AlivcEditInputParam {
    private AlivcEditInputParam() {
    }

    public static class Builder {
        public AlivcEditInputParam build() {
            return new AlivcEditInputParam();
        }
    }
}
