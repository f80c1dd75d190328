/*
 * An edit box that catches the Back key before the soft keyboard consumes it. When the key is
 * released, it passes the current text to the optional listener set through
 * setOnEditTextImeBackListener. It then normalizes the text of the idInput view found within this
 * view: empty or 0 becomes "1", and any other number is rewritten in parsed form. The event is
 * then handed to the normal key dispatch.
 */
package com.melverex.luangpor.ruesi.lingdam.watthasung;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextBackEvent extends AppCompatEditText {
    private EditTextImeBackListener mOnImeBack;

    public EditTextBackEvent(Context context) {
        super(context);
    }

    public EditTextBackEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextBackEvent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // The listener runs before normalization, so it receives the text exactly as
                // typed.
                if (mOnImeBack != null) mOnImeBack.onImeBack(this, this.getText().toString());
                EditText mInput = findViewById(R.id.idInput);
                String strLoop = this.getText().toString();
                if (strLoop.isEmpty()) {
                    mInput.setText("1", TextView.BufferType.EDITABLE);
                } else {
                    // Text that is not a number makes parseInt throw here; leading zeros
                    // disappear, e.g. "007" becomes "7".
                    Integer loop = Integer.parseInt(strLoop);
                    if (loop == 0) {
                        mInput.setText("1", TextView.BufferType.EDITABLE);
                    } else {
                        mInput.setText(loop.toString(), TextView.BufferType.EDITABLE);
                    }
                }
                mInput.setSelection(mInput.getText().length());
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setOnEditTextImeBackListener(EditTextImeBackListener listener) {
        mOnImeBack = listener;
    }

    public interface EditTextImeBackListener {
        void onImeBack(EditTextBackEvent ctrl, String text);
    }
}
