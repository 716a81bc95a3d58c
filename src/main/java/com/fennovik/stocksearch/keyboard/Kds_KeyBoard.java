/*
 * Builds a keyboard view from an XML resource: parserKeyXml walks the Keyboard, Row and Key tags
 * and turns each Key into a KeyboardKeyView whose KeyLayoutParams carry absolute x and y offsets,
 * cell size and padding. getKeyBoardView creates one KeyboardWorkspace lazily, parses the current
 * XML again on every call and hands the fresh key list, background colour and height to it. The
 * Keyboard-level colour and height are stored in fields during parsing and read afterwards, so a
 * parse must come before they are used. Screen size is read once in the constructor and is the
 * base for fractions and default cell sizes.
 */
package com.fennovik.stocksearch.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.stocksearch.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The workspace returned from here is shared across getKeyBoardView calls, while its key views are
 * rebuilt on each call.
 */
@Keep
public class Kds_KeyBoard {
    /**
     * keyboard背景色
     */
    private int keyboardBgColor;
    /**
     * keyboard高度
     */
    private int keyboardHeight;
    /**
     * Resource parsed on the next getKeyBoardView call; changing it does not alter keys already
     * shown.
     */
    private int keyXmlId;
    private Context context;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 屏幕高度
     */
    private int screenHeight;

    /**
     * Created by the first getKeyBoardView call and reused after that; until then getWorkspace
     * returns null, and getKeyBoardHeight and getKeys throw NullPointerException.
     */
    private KeyboardWorkspace workspace;

    /**
     * Passed to the workspace on each rebuild; when true, the letter and digit keys are placed in
     * random slots.
     */
    private boolean isRandomKey;

    public Kds_KeyBoard(Context context, int xmlKey) {
        this.context = context;
        this.keyXmlId = xmlKey;
        // Metrics are read once here, so fractions and defaults keep using the screen size from
        // construction time.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    public void setKeyXmlId(int keyXmlId) {
        this.keyXmlId = keyXmlId;
    }

    public View getKeyBoardView() {
        if (null == workspace) {
            workspace = new KeyboardWorkspace(context);
        }
        // Parsing must run before the next two calls because it is what sets keyboardBgColor and
        // keyboardHeight; each parse creates new key views, and setKeys removes the old ones.
        List keys = parserKeyXml(this.keyXmlId);
        workspace.setBackgroundColor(keyboardBgColor);
        workspace.setKeys(keys, keyboardHeight, isRandomKey);
        return workspace;
    }

    public KeyboardWorkspace getWorkspace() {
        return this.workspace;
    }

    /**
     * Takes effect on the next getKeyBoardView call, not on the keys already shown.
     */
    protected void setIsRandomKey(boolean isRandomKey) {
        this.isRandomKey = isRandomKey;
    }

    public int getKeyBoardHeight() {
        return workspace.getKeyboardHeight();
    }

    public List getKeys() {
        return workspace.getKeys();
    }

    public int getmCurrentKeyboardXmlId() {
        return this.keyXmlId;
    }

    /**
     * 解析xml
     */
    private List parserKeyXml(int keyXmlId) {
        List keys = new ArrayList();
        KeyboardKeyView key = null;

        // row starts at -1 so the first Row tag adds no height to rowAddY and leaves row at 0.
        int row = -1;
        int column = 0;
        // Fallbacks for a Key that comes before any Row; keyboardHeight still holds the previous
        // parse's value here, or 0 on the first parse.
        int row_keyCellWidth = screenWidth / 5;
        int row_keyCellHeight = keyboardHeight / 4;
        // rowAddY is the y offset of the current row, the sum of the earlier rows' heights; column
        // is the x offset of the next key in the row.
        int rowAddY = 0;
        Resources applicationResources = context.getResources();

        Resources appRes = context.getResources();
        XmlResourceParser parser = context.getResources().getXml(keyXmlId);
        int event;
        // Set by the Keyboard tag; every key without a colour of its own gets this same Drawable
        // instance.
        Drawable keyBackground = null;
        try {
            boolean keyRoundEnable = false;
            // Only START_TAG events do work; END_TAG falls through to the default break, and
            // parsing ends at END_DOCUMENT.
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        final String tagName = parser.getName();
                        if ("Keyboard".equals(tagName)) {
                            TypedArray attributes = applicationResources.obtainAttributes(
                                    Xml.asAttributeSet(parser), R.styleable.Keyboard);
                            // The colour falls back to the same grey the workspace sets in its
                            // constructor. The height may be a dimension or a fraction of the
                            // screen height; with neither it is a quarter, so a 1920 px screen
                            // gives 480 px.
                            keyboardBgColor = attributes.getColor(
                                    R.styleable.Keyboard_keyboardBgColor,
                                    0xffaaaaaa);

                            //keyboardHeight
                            keyboardHeight = getDimensionOrFraction(attributes,
                                    R.styleable.Keyboard_keyboardHeight, screenHeight, screenHeight / 4);
                            keyRoundEnable = attributes.getBoolean(R.styleable.Keyboard_keyroundEnable, false);
                            attributes.recycle();
                            // keyRoundEnable picks the round or the plain shared background, and
                            // later also decides whether a key's own colour becomes a
                            // RoundColorDrawable.
                            if (keyRoundEnable) {
                                keyBackground = appRes.getDrawable(R.drawable.kds_keyboard_v2_key_round_bg);
                            } else {
                                keyBackground = appRes.getDrawable(R.drawable.kds_keyboard_v2_key_bg);
                            }
                        } else if ("Row".equals(tagName)) {
                            TypedArray attributes = applicationResources.obtainAttributes(
                                    Xml.asAttributeSet(parser), R.styleable.Keyboard_Row);
                            // A fraction is taken of the screen width and defaults to a fifth.
                            // Height defaults to a quarter of the keyboard height, so 800 px gives
                            // 200 px.
                            // The height of the previous row is added before this row's height
                            // is read.
                            if (row >= 0) {
                                rowAddY += row_keyCellHeight;
                            }
                            // On a 1080 px wide screen with no keyCellWidth the cell is 216 px
                            // wide; a fraction of 25% would give 270.
                            row_keyCellWidth = getDimensionOrFraction(attributes,
                                    R.styleable.Keyboard_Row_keyCellWidth, screenWidth, screenWidth / 5);
                            row_keyCellHeight = getDimensionOrFraction(attributes,
                                    R.styleable.Keyboard_Row_keyCellHeight, keyboardHeight, keyboardHeight / 4);
                            // column resets so the first key of each row starts at x = 0.
                            column = 0;
                            attributes.recycle();
                            row++;
                        } else if ("Key".equals(tagName)) {
                            TypedArray attributes = applicationResources.obtainAttributes(
                                    Xml.asAttributeSet(parser), R.styleable.Keyboard_Row_Key);
                            // -1 marks a key without its own background colour; the choice of
                            // drawable further down depends on it.
                            int backgroundColor = attributes.getColor(
                                    R.styleable.Keyboard_Row_Key_yt_search_backgroundColor, -1);

                            // statePressed is passed to setEnabled and stateClickEnable to
                            // setClickEnable; both default to true.
                            boolean statePressed = attributes.getBoolean(R.styleable.Keyboard_Row_Key_statePressed,
                                    true);
                            boolean stateClickEnable = attributes.getBoolean(R.styleable.Keyboard_Row_Key_stateClickEnable,
                                    true);
                            // A key with no codes attribute gets KeyCodes.KEYCODE_LABEL_NULL.
                            int codes = attributes.getInt(R.styleable.Keyboard_Row_Key_codes, KeyCodes.KEYCODE_LABEL_NULL);
                            String label = attributes
                                    .getString(R.styleable.Keyboard_Row_Key_keyLabel);
                            Drawable icon = attributes
                                    .getDrawable(R.styleable.Keyboard_Row_Key_keyIcon);
                            // The width is based on the screen width and the height on the
                            // keyboard height; both are -1 when absent, so the row's cell size is
                            // used later.
                            int cellWidth = getDimensionOrFraction(attributes,
                                    R.styleable.Keyboard_Row_Key_cellWidth, screenWidth, -1);
                            int cellHeight = getDimensionOrFraction(attributes,
                                    R.styleable.Keyboard_Row_Key_cellHeight, keyboardHeight, -1);
                            int padding = 0;
                            int paddingLeft = 0;
                            int paddingTop = 0;
                            int paddingRight = 0;
                            int paddingBottom = 0;

                            padding = attributes.getDimensionPixelOffset(
                                    R.styleable.Keyboard_Row_Key_padding, 0);
                            paddingLeft = attributes.getDimensionPixelOffset(
                                    R.styleable.Keyboard_Row_Key_paddingLeft, 0);
                            paddingTop = attributes.getDimensionPixelOffset(
                                    R.styleable.Keyboard_Row_Key_paddingTop, 0);
                            paddingRight = attributes.getDimensionPixelOffset(
                                    R.styleable.Keyboard_Row_Key_paddingRight, 0);
                            paddingBottom = attributes.getDimensionPixelOffset(
                                    R.styleable.Keyboard_Row_Key_paddingBottom, 0);
                            // When paddingLeft reads as 0, all five values are read again with
                            // getDimensionPixelSize, which rounds and turns any nonzero size into
                            // at least one pixel, while getDimensionPixelOffset truncates; a 0.4
                            // px padding is 0 on the first read and 1 on the second.
                            if (paddingLeft == 0) {
                                padding = attributes.getDimensionPixelSize(
                                        R.styleable.Keyboard_Row_Key_padding, 0);
                                paddingLeft = attributes.getDimensionPixelSize(
                                        R.styleable.Keyboard_Row_Key_paddingLeft, 0);
                                paddingTop = attributes.getDimensionPixelSize(
                                        R.styleable.Keyboard_Row_Key_paddingTop, 0);
                                paddingRight = attributes.getDimensionPixelSize(
                                        R.styleable.Keyboard_Row_Key_paddingRight, 0);
                                paddingBottom = attributes.getDimensionPixelSize(
                                        R.styleable.Keyboard_Row_Key_paddingBottom, 0);
                            }
                            int keyTextColor = attributes.getColor(R.styleable.Keyboard_Row_Key_keyTextColor, 0xff252525);
                            int keyTextSize = attributes.getDimensionPixelOffset(
                                    R.styleable.Keyboard_Row_Key_keyTextSize, 0);
                            boolean textBold = attributes.getBoolean(R.styleable.Keyboard_Row_Key_keyTextBold, false);
                            attributes.recycle();
                            // A new view is made for every Key tag, so each parse yields a fresh
                            // set of views.
                            key = new KeyboardKeyView(context);
                            key.codes = codes;
                            key.keyLabel = label;
                            key.setTextColor(keyTextColor);
                            key.setTextSize(keyTextSize);
                            key.setTextBold(textBold);
                            key.keyIcon = icon;
                            key.setEnabled(statePressed);
                            key.setClickEnable(stateClickEnable);
                            if (backgroundColor != -1) { // 统一设置某一种背景色
                                // A key's own colour becomes a drawable of its own, rounded when
                                // the Keyboard tag enabled round keys; otherwise the shared
                                // background is used.
                                if (keyRoundEnable) {
                                    key.keyBackground = new RoundColorDrawable(backgroundColor);
                                } else {
                                    key.keyBackground = new ColorDrawable(backgroundColor);
                                }
                            } else {
                                key.keyBackground = keyBackground;
                            }
                            // The MATCH_PARENT values are overwritten below with sizes worked out
                            // from the cell and its padding.
                            KeyLayoutParams keyParams = new KeyLayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                            );

                            // Each side with no positive value of its own falls back to the
                            // general padding, which is itself 0 when absent.
                            if (paddingLeft <= 0) {
                                paddingLeft = padding;
                            }
                            keyParams.paddingLeft = paddingLeft;


                            if (paddingTop <= 0) {
                                paddingTop = padding;
                            }
                            keyParams.paddingTop = paddingTop;


                            if (paddingRight <= 0) {
                                paddingRight = padding;
                            }
                            keyParams.paddingRight = paddingRight;


                            if (paddingBottom <= 0) {
                                paddingBottom = padding;
                            }
                            keyParams.paddingBottom = paddingBottom;


                            // The cell size falls back to the current row's size when the key
                            // gives none.
                            if (cellWidth <= 0) {
                                cellWidth = row_keyCellWidth;
                            }
                            keyParams.cellWidth = cellWidth;

                            if (cellHeight <= 0) {
                                cellHeight = row_keyCellHeight;
                            }
                            keyParams.cellHeight = cellHeight;


                            // The key is its cell minus the padding: a 216 px cell with 8 px on
                            // each side gives a 200 px wide key.
                            keyParams.width = keyParams.cellWidth - keyParams.paddingLeft
                                    - keyParams.paddingRight;
                            keyParams.height = keyParams.cellHeight - keyParams.paddingTop
                                    - keyParams.paddingBottom;

                            // The cell width, not the key width, advances column: three default
                            // 216 px keys get x = 0, 216 and 432, and with 120 px rows all keys of
                            // the second row get y = 120.
                            keyParams.x = column;
                            column += keyParams.cellWidth;
                            keyParams.y = rowAddY;
                            key.setLayoutParams(keyParams);
                            keys.add(key);
                        }
                        break;
                    case XmlPullParser.END_TAG:

                    default:
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            // A malformed or unreadable resource is logged, and the keys parsed up to that point
            // are returned, so the keyboard may be partial.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return keys;
    }

    /**
     * Reads a size written either as a dimension or as a fraction of base; an absent attribute or
     * any other value type gives defValue. A fraction of 25% with base 1920 gives 480.
     */
    private static int getDimensionOrFraction(TypedArray a, int index, int base, int defValue) {
        TypedValue value = a.peekValue(index);
        if (value == null) {
            return defValue;
        }
        if (value.type == TypedValue.TYPE_DIMENSION) {
            // Dimension values such as 48dp are converted to pixels and truncated.
            return a.getDimensionPixelOffset(index, defValue);
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            // Round it to avoid values like 47.9999 from getting truncated
            return Math.round(a.getFraction(index, base, base, defValue));
        }
        return defValue;
    }

}
