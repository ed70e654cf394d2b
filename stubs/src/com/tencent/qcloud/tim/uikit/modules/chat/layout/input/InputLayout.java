// Stand-in for TUIKit: the chat input.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Only text input exists here. */
public class InputLayout extends LinearLayout {
    private final EditText input;
    private final Button send;

    public InputLayout(Context context) {
        super(context);
        input = new EditText(context);
        input.setHint("Type a message");
        send = new Button(context);
        send.setText("Send");
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(send);
    }

    public EditText getInputText() {
        return input;
    }

    public Button getSendButton() {
        return send;
    }

    /**
     * These four calls do nothing here, since nothing but text input is built; in TUIKit each one
     * hides or removes its matching input control.
     */
    public void disableAudioInput(boolean disable) {
    }

    public void disableEmojiInput(boolean disable) {
    }

    public void disableSendFileAction(boolean disable) {
    }

    public void disableVideoRecordAction(boolean disable) {
    }
}
