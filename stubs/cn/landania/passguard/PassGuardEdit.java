// Stand-in for the PassGuard secure-keyboard SDK: only the members the app calls.
package cn.landania.passguard;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Password field: accepts only characters matching the input regex, up to the maximum length,
 * and gives the entry RSA-encrypted (output1) through PassGuardEncrypt.
 */
public class PassGuardEdit extends EditText {

    private boolean mEncrypt;
    private int mMaxLength = Integer.MAX_VALUE;
    private String mPublicKey;
    private String mCipherKey;
    private String mInputRegex;
    private String mMatchRegex;
    private boolean mNumberPad;

    public PassGuardEdit(Context context) {
        super(context);
    }

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEncrypt(boolean encrypt) {
        mEncrypt = encrypt;
    }

    /** Key press feedback of the SDK keyboard; the platform keyboard gives its own. */
    public void setButtonPress(boolean press) {
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    public void setPublicKey(String publicKey) {
        mPublicKey = publicKey;
    }

    public void setCipherKey(String cipherKey) {
        mCipherKey = cipherKey;
    }

    public void setInputRegex(String regex) {
        mInputRegex = regex;
    }

    public void setMatchRegex(String regex) {
        mMatchRegex = regex;
    }

    public void useNumberPad(boolean numberPad) {
        mNumberPad = numberPad;
    }

    /** Applies the settings above to the field. */
    public void initPassGuardKeyBoard() {
        setInputType((mNumberPad ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMaxLength), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (mInputRegex == null) {
                    return null;
                }
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    if (String.valueOf(source.charAt(i)).matches(mInputRegex)) {
                        kept.append(source.charAt(i));
                    }
                }
                return kept.length() == end - start ? null : kept;
            }
        } });
    }

    /** The entry encrypted with the public key and the cipher key; empty when it does not match the match regex. */
    public String getOutput1() {
        String text = getText().toString();
        if (mMatchRegex != null && !text.matches(mMatchRegex)) {
            return "";
        }
        return mEncrypt ? PassGuardEncrypt.getInstance().getCipherText(mCipherKey, text, mPublicKey) : text;
    }

    /** Length of the entry. */
    public String getOutput2() {
        return String.valueOf(getText().length());
    }
}
