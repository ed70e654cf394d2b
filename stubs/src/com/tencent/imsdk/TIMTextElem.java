// Stand-in for the Tencent IM SDK: a text element.
package com.tencent.imsdk;

public class TIMTextElem {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
