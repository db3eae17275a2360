/*
 * Formats a phone number into 3-4-4 groups as it is typed, inserting spaces and removing a
 * trailing space on deletion.
 */
package com.zendalia.maas.app.base.listener;

import android.text.Editable;
import android.widget.EditText;

/**
 * 手机号码格式化
 */
public class PhoneNumberTextWatcher implements TextWatcher {
    EditText editText;
    int lastContentLength = 0;
    boolean isDelete = false;

    public PhoneNumberTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        StringBuffer stringBuffer = new StringBuffer(s);
        // A length not above the previous one counts as a deletion, including an equal-length
        // replacement.
        if (s.length() <= lastContentLength) {
            isDelete = true;
        } else {
            isDelete = false;
        }
        if (!isDelete) {
            // Typing "1381" gives "138 1", and the ninth character, as in "138 12345", gives "138
            // 1234 5".
            if (s.length() == 4 || s.length() == 9) {
                if (s.length() == 4) {
                    stringBuffer.insert(3, " ");
                } else {
                    stringBuffer.insert(8, " ");
                }

                setContent(stringBuffer);
            }
        }
        if (isDelete) {
            if (s.length() == 4 || s.length() == 9) {
                // Deleting from "138 1" leaves "138 ", whose trailing space is removed, giving
                // "138".
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                setContent(stringBuffer);
            }
        }
        lastContentLength = stringBuffer.length();
    }

    /**
     * setText re-enters onTextChanged, but the new length is never 4 or 9, so the nested call
     * makes no further edit, and the cursor is then moved to the end.
     */
    private void setContent(StringBuffer stringBuffer) {
        editText.setText(stringBuffer.toString());
        editText.setSelection(stringBuffer.length());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
